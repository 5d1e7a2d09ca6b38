/*
 * Reads and writes whole files and assets as byte arrays held in memory. Each stream opened here
 * is closed through StreamUtil.close in a finally block, so a failure still releases it.
 */
package cn.cmgame.sdk.util;

import android.content.Context;

import cn.uc.paysdk.common.security.StreamUtil;

import com.cynevel.sdk.utils.SDKTools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

    /**
     * The whole source is read before the target is opened. If the read fails, the target is never
     * opened and is not truncated.
     */
    public static void copyFile(File from, File to) throws IOException {
        writeFile(to, readFile(from));
    }

    public static void copyAssets(Context context, String assetPath, File to) throws IOException {
        writeFile(to, readFileFromAssets(context, assetPath));
    }

    public static byte[] readFile(File file) throws IOException {
        return readAll(new FileInputStream(file));
    }

    /**
     * FileOutputStream opened without append truncates the file, so existing contents are
     * replaced.
     */
    public static void writeFile(File file, byte[] data) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
        } finally {
            StreamUtil.close(out);
        }
    }

    public static byte[] readFileFromAssets(Context context, String assetPath) throws IOException {
        // The asset path is relative to the app's assets; a missing asset throws IOException from
        // open.
        return readAll(context.getAssets().open(assetPath));
    }

    /** Reads the stream to its end and closes it. */
    private static byte[] readAll(InputStream in) throws IOException {
        try {
            return SDKTools.inputStreamToBytes(in);
        } finally {
            StreamUtil.close(in);
        }
    }
}
