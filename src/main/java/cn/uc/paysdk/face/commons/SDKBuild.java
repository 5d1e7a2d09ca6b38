/*
 * Exposes the SDK version string as a compile-time constant.
 */
package cn.uc.paysdk.face.commons;

public interface SDKBuild {
    public static final String VERSION = "4.9.5.4";
}
