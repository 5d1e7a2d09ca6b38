/*
 * Reports storage and memory sizes. getFileAvailableSize and getFileTotalSize ask StatFs about the
 * volume that holds a path. The SD card, external app-files and internal files methods pass their
 * directories to them and return 0 when the directory is unavailable. getRamSize reads
 * /proc/meminfo and formats the result with formatSize.
 */
package cn.uc.paysdk.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * 存储util
 * 
 * 
 */
public class StorageUtil {

    /**
     * 格式化文件大小
     * 
     * @param size
     *            传进来的字节
     * @return 格式化的文件大小
     */
    public static String formatSize(long size) {
        String suffix = null;

        // Divides by 1024 at most twice with truncation, so MB is the largest unit: 5,000,000
        // becomes 4882 and then "4MB". Values under 1024 get no suffix, for example "512".
        if (size >= 1024) {
            suffix = "KB";
            size /= 1024;
            if (size >= 1024) {
                suffix = "MB";
                size /= 1024;
            }
        }

        StringBuilder resultBuffer = new StringBuilder(Long.toString(size));

        if (suffix != null) {
            resultBuffer.append(suffix);
        }

        return resultBuffer.toString();
    }

    /**
     * 获取SD卡剩余容量
     * 
     * @return 存储空间大小
     */
    public static long getAvailableSdCardSize() {
        // Requires a mounted, writable external storage root; otherwise reports 0 without calling
        // StatFs.
        if (!isSDCardAvaliable()) {
            return 0;
        }
        return getFileAvailableSize(Environment.getExternalStorageDirectory().getPath());
    }

    /**
     * 获取外部存储可用大小
     */
    public static long getExternalStorageAvaliableSize(Context context) {
        // Uses the app's own external files directory, and a null or missing directory yields 0.
        File dataDirectory = context.getExternalFilesDir(null);
        if (dataDirectory == null || !dataDirectory.exists()) {
            return 0;
        }
        return getFileAvailableSize(dataDirectory.getAbsolutePath());
    }

    /**
     * 获取指定文件所在的存储器可用大小
     */
    @SuppressLint("NewApi")
    public static long getFileAvailableSize(String path) {
        try {
            StatFs mStatFs = new StatFs(path);
            // Before API 18 only the block getters exist. Their results are held as long before
            // multiplying, so the product is computed in 64 bits.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                long blockSize = mStatFs.getBlockSize();
                long blockCount = mStatFs.getAvailableBlocks();
                return blockCount * blockSize;
            } else {
                return mStatFs.getAvailableBytes();
            }
        } catch (Exception e) {
        }
        // Any failure, such as a path StatFs rejects, ends up here and reports 0.
        return 0;
    }

    /**
     * 获取指定文件所在的存储器总大小
     */
    @SuppressLint("NewApi")
    public static long getFileTotalSize(String path) {
        try {
            StatFs mStatFs = new StatFs(path);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                long blockSize = mStatFs.getBlockSize();
                long blockCount = mStatFs.getBlockCount();
                return blockCount * blockSize;
            } else {
                return mStatFs.getTotalBytes();
            }
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * 获取内部存储可用大小
     */
    public static long getInternalStorageAvaliableSize(Context context) {
        return getFileAvailableSize(context.getFilesDir().getAbsolutePath());
    }

    /**
     * 获取RAM的总大小
     */
    public static String getRamSize() {
        String memInfoPath = "/proc/meminfo";
        String firstLine;
        long totalMemory = 0;

        try {
            FileReader fileReader = new FileReader(memInfoPath);
            BufferedReader reader = new BufferedReader(fileReader, 8192);

            firstLine = reader.readLine();
            // The first line has the form "MemTotal: <n> kB", so fields[1] is the kilobyte count.
            // It is converted to bytes for formatSize, so 2048000 kB gives "2000MB".
            String[] fields = firstLine.split("\\s+");
            totalMemory = Long.valueOf(fields[1]) * 1024;

            reader.close();

            return formatSize(totalMemory);
        } catch (IOException e) {
            // An unreadable file yields an empty string rather than a size.
            return "";
        }
    }

    /**
     * 判断当前机器是否存在SDCARD
     * 
     * @return 是否存在SDCARD
     */
    public static boolean isSDCardAvaliable() {
        // Being mounted is not enough; the storage root must also be writable.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
            && Environment.getExternalStorageDirectory().canWrite();
    }

}
