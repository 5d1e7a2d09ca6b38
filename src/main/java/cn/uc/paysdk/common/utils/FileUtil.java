package cn.uc.paysdk.common.utils;

import android.content.Context;

import com.cynevel.sdk.utils.SDKTools;

public class FileUtil {

    private static final String VERSION_ASSET = "UCPaySDK/version";

    /** The shell's version as its assets give it, or "" when they hold none. */
    public static String getVersionFromAssetsFile(Context context) {
        String version = SDKTools.getAssetConfigs(context, VERSION_ASSET);
        // A null from the assets becomes "". Trimming keeps a trailing newline in the asset file
        // out of the version.
        return version == null ? "" : version.trim();
    }
}
