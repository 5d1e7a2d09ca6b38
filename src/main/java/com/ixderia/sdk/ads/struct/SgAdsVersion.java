/*
 * Holds two private string fields fixed by their field initializers.
 */
package com.ixderia.sdk.ads.struct;

public class SgAdsVersion {
    private String mVersion = "2.0";
    private String mUpdateDate = "2018-1-20";
}
