/*
 * String constants for the boy, girl and unknown gender values.
 */
package com.ixderia.analytics.model;

public class Gender {
    public static final String BOY = "boy";
    public static final String GIRL = "girl";
    public static final String UNKNOWN = "unknown";
}
