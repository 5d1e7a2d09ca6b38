/*
 * Declares an empty configuration class with no fields or methods.
 */
package com.ixderia.analytics;

public class AnalyticsConfig {

}
