/*
 * Declares the native entry points of the SDK library: signing and verifying data with a random
 * number, encoding, decoding, messages, version and initialisation. It also adds helpers to place
 * that library on disk. getLoadSDKPath picks the asset path of the packaged library for the
 * device's CPU ABI, copyFileFromAssets writes an asset to a destination file, and getSoFullPath
 * names the target file in the app's private libs directory.
 */
package cn.uc.paysdk.common.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import cn.uc.paysdk.common.security.StreamUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class NativeApi {
    private static final String TAG = "NativeApi";
    public static final String SDK_FILE_PATH = "libugpsdk"; // 安全包文件路径
    public static final String SDK_FILE_NAME = "libugpsdk.sdk"; // 文件名称
    public static final String SO_FILE_NAME = "libugpsdk.so";

    /**
     * Two-argument verification form; LogUploadUtil calls it only when the three-argument
     * validData is missing from the loaded library.
     */
    public static native byte[] vaildData(int random, byte[] data);

    public static native byte[] validData(int random, byte[] data, int fail);

    public static native byte[] signData(int random, byte[] data, int fail);

    public static native byte[] m9encode(byte[] data);

    public static native byte[] m9decode(byte[] data);

    public static native int writeMessage(String labelInfo, String Message, String SecretKey);

    public static native String getVersion();

    public static native byte[] encode(byte[] data);

    public static native byte[] decode(byte[] data);

    /**
     * 初始化
     */
    public static native int Initialize(Context context, Bundle sdkConfig, AssetManager assetMgr, String jarPath);

    /**
     * 获得库加密包文件的路径。
     * 
     * @return 库文件路径
     */
    public static String getLoadSDKPath() {
        // Build.CPU_ABI is the primary ABI. For example, "arm64-v8a" gives
        // libugpsdk/arm64-v8a/libugpsdk.sdk, while an empty value or any ABI other than arm64-v8a
        // or x86 keeps the armeabi path.
        String cpuAbi = Build.CPU_ABI;
        String path = SDK_FILE_PATH + File.separator + "armeabi" + File.separator + SDK_FILE_NAME;
        if (TextUtils.isEmpty(cpuAbi)) {
            return path;
        }
        if (cpuAbi.trim().equalsIgnoreCase("arm64-v8a")) {
            path = SDK_FILE_PATH + File.separator + "arm64-v8a" + File.separator + SDK_FILE_NAME;
        } else if (cpuAbi.trim().equalsIgnoreCase("x86")) {
            path = SDK_FILE_PATH + File.separator + "x86" + File.separator + SDK_FILE_NAME;
        }
        return path;
    }

    /**
     * 复制assets目录下文件到指定路径中
     * 
     * @param srcPath assets中文件路径
     */
    public static boolean copyFileFromAssets(Context context, String srcPath, String desPath) {
        boolean succ = true;
        InputStream in = null;
        FileOutputStream out = null;
        try {
            File dest = new File(desPath);
            // A destination that already holds data counts as done, so its contents are never
            // compared with the asset.
            if (dest.exists() && dest.length() > 0) {
                return true;
            }
            // The destination is created before the asset is opened. A failed copy removes it
            // below, and the next call will retry it.
            out = new FileOutputStream(dest);
            byte[] buffer = new byte[1024];
            int count;
            in = context.getAssets().open(srcPath);
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
            succ = false;
        } finally {
            StreamUtil.close(out);
            StreamUtil.close(in);
        }
        if (!succ) {
            new File(desPath).delete();
        }
        return succ;
    }

    public static String getSoFullPath(Context context) {
        // getDir creates the private directory if it is absent; on Android its folder name carries
        // an "app_" prefix, here giving app_libs under the app's data folder.
        String fullPath = context.getDir("libs", Context.MODE_PRIVATE).getAbsolutePath() + File.separator + SO_FILE_NAME;
        return fullPath;
    }
}
