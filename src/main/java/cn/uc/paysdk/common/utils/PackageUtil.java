/*
 * Queries the package manager and activity manager about installed apps, APK archives and the
 * running task, and starts the system installer for an APK file. Lookups catch failures and return
 * fixed markers: INVALID_VERSION_CODE (-1) for version codes, "-1" for version names, "unKnown"
 * for names, false for installation checks and 0 for the target SDK. The two public installAPK
 * overloads route to one private method, which chooses between a plain start and a start for a
 * result.
 */
package cn.uc.paysdk.common.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.List;

public class PackageUtil {

    private static final String TAG = "PackageUtil";
    public static final int INVALID_VERSION_CODE = -1;
    public static final String WEIXIN_PACKAGE_NAME = "com.tencent.mm";
    public static final String QQ_APP_PKG_NAME = "com.tencent.mobileqq";
    public static final String ALIPAY_APP_PKG_NAME = "com.eg.android.AlipayGphone";

    public static String getTopActivity(Context context) {
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(android.content.Context.ACTIVITY_SERVICE);
            // Asks for one task; the list is ordered most recent first, and the top activity of
            // that entry is returned in short form. An empty list or any exception gives
            // "unKnown".
            List<ActivityManager.RunningTaskInfo> runningTaskInfo = activityManager.getRunningTasks(1);
            ActivityManager.RunningTaskInfo cinfo = runningTaskInfo.get(0);

            return cinfo.topActivity.toShortString();
        } catch (Exception ex) {
            return "unKnown";
        }
    }

    /**
     * 获得指定文件对应的程序版本号
     * 
     * @param archiveFilePath 指定的需要查看的文件
     * @return 该文件对应的版本号
     */
    public static int getPackageVersionCode(Context context, String archiveFilePath) {
        if (context == null || TextUtils.isEmpty(archiveFilePath)) {
            return INVALID_VERSION_CODE;
        }

        // getPackageArchiveInfo parses the file without installing it; a null result for an
        // unreadable or non-APK file maps to INVALID_VERSION_CODE.
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(archiveFilePath, 0);
        if (info == null) {
            return INVALID_VERSION_CODE;
        }

        Log.d(TAG, "获取apk " + archiveFilePath + "版本号成功 versionCode:" + info.versionCode);
        return info.versionCode;
    }

    /**
     * 获取指定包名的版本名称
     * 
     * @param context context
     * @param packageName 包名
     * @return 指定包名的版本名称，"-1" 表示获取失败
     */
    public static String getPackageVersionName(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return "-1";
        }

        try {
            // A package that is not installed throws NameNotFoundException, which is caught here,
            // so the method falls through to "-1". A package without a versionName returns null.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            if (packageInfo != null) {
                return packageInfo.versionName;
            }
        } catch (Exception e) {
        }

        return "-1";
    }

    /**
     * 获取指定包名的版本号
     * 
     * @param context context
     * @param packageName 包名
     * @return 如果包名未安装,返回 {@link #INVALID_VERSION_CODE}
     */
    public static int getPackageVersionCodeByName(Context context, String packageName) {
        // Unlike the version-name lookup, an empty or null name is not rejected up front; any
        // exception from the lookup is caught and gives INVALID_VERSION_CODE.
        if (context == null) {
            return INVALID_VERSION_CODE;
        }

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            if (packageInfo != null) {
                return packageInfo.versionCode;
            }
        } catch (Exception e) {
        }

        return INVALID_VERSION_CODE;
    }

    /**
     * 获取当前应用程序版本号
     * 
     * @param context context
     * @return 当前应用程序版本号
     */
    public static int getPackageVersionCode(Context context) {
        // context must be non-null here, because getPackageName is called before the delegate's
        // null check.
        return getPackageVersionCodeByName(context, context.getPackageName());
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            // An absent package throws, and any failure gives false.
            return info.packageName.equals(packageName);
        } catch (Exception e) {
            return false;
        }
    }

    public static void installAPK(Activity activity, String apkPath) {
        installAPK(activity, apkPath, false, 0);
    }

    public static void installAPK(Activity activity, String apkPath, int requestCode) {
        installAPK(activity, apkPath, true, requestCode);
    }

    /**
     * 安装程序
     * 
     * @param activity activity
     * @param apkpath apk的绝对路径
     */
    private static void installAPK(Activity activity, String apkpath, boolean requestResult, int requestCode) {

        // Without an activity or path nothing starts; a relative or missing file also returns
        // silently below, so the caller gets no signal.
        if (activity == null || TextUtils.isEmpty(apkpath)) {
            return;
        }

        Intent intent = new Intent();
        // A new task would answer startActivityForResult at once with a cancel.
        if (!requestResult) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setAction("android.intent.action.VIEW");
        String type = "application/vnd.android.package-archive";

        File path = new File(apkpath);
        if (!path.exists() || !path.isAbsolute()) {
            return;
        }

        Uri uri = Uri.fromFile(path);
        intent.setDataAndType(uri, type);
        try {
            // requestResult comes from the public overload used. The three-argument one delivers
            // the installer's outcome to onActivityResult with requestCode, while the two-argument
            // one starts without waiting.
            if (requestResult) {
                activity.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivity(intent);
            }
        } catch (Exception e) {
            Log.e(TAG, "安装APK " + apkpath + " 失败!  原因:" + e.toString());
            return;
        }
    }

    public static int getTargetSDKVersion(Context activity) {
        try {
            // Reads targetSdkVersion from this app's own ApplicationInfo; a return of 0 means the
            // lookup failed.
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).applicationInfo.targetSdkVersion;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static String getPkgName(Context activity) {
        try {
            return activity.getPackageName();
        } catch (Exception ex) {
        }
        return "unKnown";
    }
}
