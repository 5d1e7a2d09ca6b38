/*
 * Holds one private string field fixed by its field initializer.
 */
package com.ixderia.sdk.ads.tools;

public class VersionInfo {
    private String mVersionDate = "2018-1-20";
}
