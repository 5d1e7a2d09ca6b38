/*
 * Finds, decrypts and loads a billing library stored as a file named "Android.Sdk.Lib_<5-char
 * version>_<MD5 plus four more characters>", and relays result broadcasts to the game's callbacks.
 * setDefaultLib must run first, because it records the asset library name and version that every
 * later search compares against. loadDynamicLib prefers the newest valid copy in an
 * external-storage folder, copying it into the app's files dir. Failing that, it uses the newest
 * valid copy already in the files dir, and otherwise the asset copy. It decrypts the chosen file
 * to a temporary jar, loads one entry class into sKlassMain and deletes the temporary files.
 * loadingThread runs this off the caller's thread and posts LOAD_CLASS_COMPLETE, while
 * registerCallback wires one receiver that dispatches pay, exit and login results to the static
 * callback fields.
 */
package cn.cmgame.billing.api;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import cn.cmgame.sdk.util.FileUtil;
import cn.cmgame.sdk.util.RSAUtils;
import cn.cmgame.sdk.util.Util;

import com.qq.e.comm.util.Md5Util;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.IOException;

public class GameLibAssist {
    /**
     * Message.what posted by loadingThread when loading ends, whether it succeeded or not, so the
     * handler must check sKlassMain.
     */
    public static final int LOAD_CLASS_COMPLETE = 1;
    /**
     * Appended to the canonical external-storage root by getLibDirFromSd, which creates the folder
     * if it is missing.
     */
    public static final String CACHE_DIR_LIB = "/Download/data/cn.cmgame.sdk/";
    /**
     * Required first "_"-separated field of every library file name that checkFileName accepts.
     */
    private static final String SDK_LIB = "Android.Sdk.Lib";
    private static final String SDK_LIB_DEX = "temp.dex";
    /**
     * The decrypted library bytes are written to this files-dir name, handed to DexClassLoader,
     * then deleted in loadDynamicLib's finally block.
     */
    private static final String SDK_LIB_JAR = "temp.jar";
    /**
     * Asset name under CMGC picked by setDefaultLib and the starting baseline in findSdkLib; it
     * stays null until setDefaultLib finds a well-formed asset.
     */
    private static String sDefaultLib;
    /**
     * Second name field of sDefaultLib; candidate libraries must share its first two characters.
     */
    private static String sDefaultVersion;
    /**
     * Entry class from loadClass, reset to null when any loading step throws.
     */
    public static Class sKlassMain;
    public static GameInterface.IPayCallback sCallback;
    public static GameInterface.ILoginCallback sLoginCallback;
    public static GameInterface.GameExitCallback sExitCallback;
    public static final String INTENT_KEY_RESULT_CODE = "result_code";
    public static final String INTENT_KEY_RESULT_MESSAGE = "result_message";
    public static final String INTENT_KEY_MY_SCORE = "my_score";
    public static final String INTENT_KEY_PLAYER_SCORE = "player_score";
    public static final String INTENT_KEY_CURRENT_PAGE = "current_page";
    public static final String INTENT_KEY_PAGE_COUNT = "page_count";
    public static final String INTENT_KEY_LOGIN_RESULT = "login_result";
    public static final String INTENT_KEY_LOGIN_UID = "login_uid";
    public static final String INTENT_KEY_LOGIN_DESCN = "login_descn";
    public static boolean sPayReceiverRunning;
    public static final String ACTION_LOGIN_RESULT = "cn.cmgame.sdk.intent.action.LOGIN_RESULT";
    public static final String ACTION_PAY_RESULT = "cn.cmgame.sdk.intent.action.PAY_RESULT";
    public static final String ACTION_EXIT_RESULT = "cn.cmgame.sdk.intent.action.EXIT_RESULT";
    public static final String ACTION_BEFRIEND_RESULT = "cn.cmgame.sdk.intent.action.BEFRIEND_RESULT";
    public static final String ACTION_INVITEFRIEND_RESULT = "cn.cmgame.sdk.intent.action.INVITEFRIEND_RESULT";
    public static final String ACTION_LEADERBOARD_RESULT = "cn.cmgame.sdk.intent.action.LEADERBOARD_RESULT";
    public static final String ACTION_START_RESULT = "cn.cmgame.sdk.intent.action.START_RESULT";
    public static final String ACTION_SUBMIT_RESULT = "cn.cmgame.sdk.intent.action.SUBMIT_RESULT";
    public static final String INTENT_KEY_DATA = "billing_data";
    public static final String INTENT_KEY_BILLING_INDEX = "billing_index";
    public static final String TAG = "GameLibAssist";
    /**
     * Handles only pay, exit and login results; the other five actions in registerCallback's
     * filter arrive and are ignored. Missing int extras read as 0, missing strings as null, and a
     * null callback field drops that result.
     */
    static BroadcastReceiver CallbackReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_PAY_RESULT.equals(intent.getAction())) {
                if (GameLibAssist.sCallback != null) {
                    int code = intent.getIntExtra(INTENT_KEY_RESULT_CODE, 0);
                    String index = intent.getStringExtra(INTENT_KEY_BILLING_INDEX);
                    String[] ds = intent.getStringArrayExtra(INTENT_KEY_DATA);
                    GameLibAssist.sCallback.onResult(code, index, ds);
                }
            }
            if (ACTION_EXIT_RESULT.equals(intent.getAction())) {
                if (GameLibAssist.sExitCallback != null) {
                    int resultCode = intent.getIntExtra(INTENT_KEY_RESULT_CODE, 0);
                    // A code of 1 confirms the exit; the receiver is unregistered first so no
                    // later result reaches a game that is exiting. Any other code, including the
                    // default 0, counts as a cancel.
                    if (resultCode == 1) {
                        GameLibAssist.unRegisterCallback(context);
                        GameLibAssist.sExitCallback.onConfirmExit();
                    } else {
                        GameLibAssist.sExitCallback.onCancelExit();
                    }
                }
            }
            if (ACTION_LOGIN_RESULT.equals(intent.getAction()) && GameLibAssist.sLoginCallback != null) {
                int login_result = intent.getIntExtra(INTENT_KEY_LOGIN_RESULT, 0);
                String login_uid = intent.getStringExtra(INTENT_KEY_LOGIN_UID);
                String login_descn = intent.getStringExtra(INTENT_KEY_LOGIN_DESCN);
                GameLibAssist.sLoginCallback.onResult(login_result, login_uid, login_descn);
            }
        }
    };

    /**
     * Registers on the application context so the receiver outlives the passed activity. It does
     * nothing when already registered or when no context is available; exceptions are printed and
     * swallowed, leaving sPayReceiverRunning false.
     */
    public static void registerCallback(Context context) {
        try {
            if (GameLibAssist.sPayReceiverRunning) {
                return;
            }
            if (context == null || context.getApplicationContext() == null) {
                return;
            }
            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_LOGIN_RESULT);
            filter.addAction(ACTION_PAY_RESULT);
            filter.addAction(ACTION_EXIT_RESULT);
            filter.addAction(ACTION_BEFRIEND_RESULT);
            filter.addAction(ACTION_INVITEFRIEND_RESULT);
            filter.addAction(ACTION_LEADERBOARD_RESULT);
            filter.addAction(ACTION_START_RESULT);
            filter.addAction(ACTION_SUBMIT_RESULT);

            context.getApplicationContext().registerReceiver(CallbackReceiver, filter);
            // Set only after registerReceiver returned, so a failed registration can be retried.
            GameLibAssist.sPayReceiverRunning = true;
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must reach the same application context used for registration; if unregisterReceiver throws,
     * the flag stays true.
     */
    public static void unRegisterCallback(Context context) {
        try {
            if (!GameLibAssist.sPayReceiverRunning) {
                return;
            }
            if (context == null || context.getApplicationContext() == null) {
                return;
            }
            context.getApplicationContext().unregisterReceiver(CallbackReceiver);
            GameLibAssist.sPayReceiverRunning = false;
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadDynamicLib(Context context) {
        File dxF = null;
        File dxFT = null;
        try {
            File fPath = context.getFilesDir();
            // This exception is caught by the generic catch below, so the method ends with
            // sKlassMain null rather than crashing.
            if (fPath == null) {
                throw new RuntimeException("No available memory to load this app:" + context.getPackageName());
            }
            String cachePath = fPath.getAbsolutePath();
            File libPath = getLibDirFromSd();
            File sdkLibFile = null;
            File cacheLib = null;

            if (libPath != null && libPath.exists()) {
                Util.log(GameLibAssist.TAG, libPath.getAbsolutePath() + " is exist");
                sdkLibFile = findSdkLib(context, libPath);
            }

            if (sdkLibFile != null && sdkLibFile.exists()) {
                Util.log(GameLibAssist.TAG, "Exist newest SDK_LIB in sd card:" + sdkLibFile.getAbsolutePath());
                // The file name carries both version and MD5, so an existing files-dir file with
                // the same name is taken as an identical copy and is not copied again.
                cacheLib = new File(cachePath, sdkLibFile.getName());

                if (cacheLib != null && !cacheLib.exists()) {
                    Util.log(GameLibAssist.TAG, "Copy lib file from sd card to:" + cacheLib.getAbsolutePath());
                    FileUtil.copyFile(sdkLibFile, cacheLib);
                }
            }

            // Still null only when no external library newer than the default was found.
            if (cacheLib == null) {
                Util.log(GameLibAssist.TAG, "No SDK_LIB file in SD card, then try find it from /data/data/ directory.");
                // Besides searching, isNewSdk deletes files-dir libraries that are not newer or
                // whose MD5 does not match.
                cacheLib = findSdkLib(context, fPath);

                if (cacheLib == null) {
                    Util.log(GameLibAssist.TAG, "No SDK_LIB file in /data/data directory, then copy from assets.");
                    // A copy carrying the default's own version is deleted by isNewSdk on the next
                    // search, since its version equals the baseline. The asset copy is therefore
                    // written again on each load while no newer library exists.
                    cacheLib = new File(cachePath, sDefaultLib);
                    FileUtil.copyAssets(context, "CMGC/" + sDefaultLib, cacheLib);
                }
            }

            if (cacheLib == null) {
                sKlassMain = null;
                return;
            }

            byte encoded[] = FileUtil.readFile(cacheLib);
            Util.log(GameLibAssist.TAG, "encoded data len=" + encoded.length);

            byte[] decoded = RSAUtils.decryptData(context, null, encoded);
            Util.log(GameLibAssist.TAG, "decoded data len=" + decoded.length);

            dxF = new File(cachePath, SDK_LIB_JAR);
            FileUtil.writeFile(dxF, decoded);

            // The files dir also serves as the optimized-dex output directory for the class
            // loader.
            sKlassMain = loadClass(context, dxF.getAbsolutePath(), cachePath);

            // Set only so the finally block can remove temp.dex if it exists; it stays null when
            // an earlier step threw.
            dxFT = new File(cachePath, SDK_LIB_DEX);
            Util.log(GameLibAssist.TAG, "main class=" + sKlassMain);
        } catch (NullPointerException e) {
            e.printStackTrace();
            sKlassMain = null;
        } catch (Exception e) {
            e.printStackTrace();
            sKlassMain = null;
        } finally {
            // Runs on success and failure alike, so the decrypted jar does not remain on disk once
            // loadClass has used it.
            if (dxF != null && dxF.exists()) {
                if (dxF.delete()) {
                    Util.log(GameLibAssist.TAG, "dxF has been deleted...", true);
                }
            }
            if (dxFT != null && dxFT.exists()) {
                if (dxFT.delete()) {
                    Util.log(GameLibAssist.TAG, "dxF Tmp has been deleted...", true);
                }
            }
        }
    }

    /**
     * Copying, decrypting and dex loading are kept off the caller's thread; the context travels as
     * the message's obj.
     */
    public static void loadingThread(final Handler sHandler, final Context context) {
        new Thread() {
            public void run() {
                loadDynamicLib(context);
                sHandler.obtainMessage(LOAD_CLASS_COMPLETE, context).sendToTarget();
            }
        }.start();
    }

    /**
     * Deletes every well-formed library file from the files dir and the external folder, so the
     * reload that follows falls back to the asset library. Delete results are ignored.
     */
    public static void recoverySdkLib(final Handler handler, final Context context) {
        File fileDir = context.getFilesDir();
        if (fileDir != null && fileDir.exists() && fileDir.isDirectory()) {
            File[] files = fileDir.listFiles();
            for (final File library : files) {
                if (library != null && library.exists() && checkFileName(library.getName())) {
                    library.delete();
                }
            }
        }
        File sd = getLibDirFromSd();
        if (sd != null && sd.exists() && sd.isDirectory()) {
            File[] files = sd.listFiles();
            for (final File library : files) {
                if (library != null && library.exists() && checkFileName(library.getName())) {
                    library.delete();
                }
            }
        }
        loadingThread(handler, context);
    }

    /**
     * Returns null when external storage is not mounted or the canonical path fails; mkdirs is not
     * checked, so callers test exists().
     */
    private static File getLibDirFromSd() {
        if (!Environment.getExternalStorageState().equals
                (Environment.MEDIA_MOUNTED)) {//判断sd卡是否存在
            return null;
        }
        try {
            File libPath = Environment.getExternalStorageDirectory();//获取根目录

            File dataDir = new File(libPath.getCanonicalPath() + CACHE_DIR_LIB);
            if (!dataDir.exists()) {
                dataDir.mkdirs();
            }
            return dataDir;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @SuppressLint("NewApi")
    public static Class loadClass(Context context, String dexPathAbs, String libPath) {
        try {
            DexClassLoader dclassLoader;
            dclassLoader = new DexClassLoader(dexPathAbs, libPath, null, context.getClassLoader());
            Class klassMain = dclassLoader.loadClass("cn.cmgame.billing.internal.GameBilling");
            return klassMain;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Finds the newest valid library in a folder. name starts as sDefaultLib and becomes each
     * accepted file's name, so a file must beat both the default and the best so far. With default
     * "10002" and files 10003 then 10005, both are accepted and 10005 wins. In the reverse order,
     * 10003 loses to 10005 and is deleted, so the directory listing order decides which losers are
     * removed.
     */
    private static File findSdkLib(final Context context, final File libPath) {
        Util.log(GameLibAssist.TAG, "findSdkLib....");
        if (context != null && libPath != null && libPath.exists()) {
            Util.log(GameLibAssist.TAG, "findSdkLib " + libPath.getAbsolutePath());

            File[] files = libPath.listFiles();
            if (files == null || files.length == 0) {
                return null;
            }
            Util.log(GameLibAssist.TAG, "findSdkLib CONTEXT,FILES....");
            File result = null;
            String name = sDefaultLib;
            for (File tmp : files) {
                if (isNewSdk(tmp, name)) {
                    result = tmp;

                    name = tmp.getName();
                }
            }
            Util.log(GameLibAssist.TAG, "findSdkLib CONTEXT,FILES,NEWEST=" + result);
            return result;
        }
        return null;
    }

    /**
     * True only for a well-formed name whose version shares its first two characters with
     * sDefaultVersion and is strictly greater than defName's version, and whose contents match the
     * MD5 in its name.
     */
    private static boolean isNewSdk(File f, String defName) {
        Util.log(GameLibAssist.TAG, "isNewSdk....");
        if (f == null) {
            return false;
        }
        Util.log(GameLibAssist.TAG, "isNewSdk...." + f.getAbsolutePath());
        if (!checkFileName(f.getName())) {
            return false;
        }
        if (!checkFileName(defName)) {
            return false;
        }
        final String[] args = f.getName().split("_");
        String v1 = args[1], v2 = defName.split("_")[1];
        // A library whose version starts differently is neither used nor deleted.
        final String prf2 = sDefaultVersion.substring(0, 2);
        Util.log(GameLibAssist.TAG, "v1=" + v1 + ", v2=" + v2 + ", default=" + sDefaultVersion, true);
        if (!prf2.equals(v1.substring(0, 2))) {
            return false;
        }
        if (!prf2.equals(v2.substring(0, 2))) {
            return false;
        }
        // Versions compare as strings; both have exactly five characters, so "10010" beats "10009"
        // character by character. Equal or older files are deleted.
        if (v1.compareTo(v2) <= 0) {
            if (f.delete()) {
                Util.log(GameLibAssist.TAG, "file lib " + f.getAbsolutePath() + " has been deleted, LOW VER...", true);
            }
            return false; // 版本号不大于待选的版本号则删除

        }

        Util.log(GameLibAssist.TAG, "isNewSdk v1>v2....");
        // The last four characters of the third field are dropped and the rest is the expected
        // MD5, so a 36-character field yields a 32-character hash.
        if (args[2].length() <= 4) {
            return false;
        }
        String MD5 = args[2].substring(0, (args[2].length() - 4));
        String f_MD5 = Md5Util.encode(f);
        Util.log(GameLibAssist.TAG, "isNewSdk v1>v2 MD5(f)=" + f_MD5 + ",args[2]=" + MD5);
        // Exact string comparison, so the letter case in the name must match what Md5Util.encode
        // returns; a mismatching file is deleted.
        if (!MD5.equals(f_MD5)) {
            if (f.delete()) {
                Util.log(GameLibAssist.TAG, "file " + f.getName() + " has been deleted, UN AVAIL...", true);
            }
            return false;
        }
        return true;
    }

    /**
     * Takes the first asset under CMGC that passes checkFileName. If none does, or listing fails,
     * the fields keep their previous values.
     */
    public static void setDefaultLib(final Context context) {
        try {
            final String[] libraries = context.getAssets().list("CMGC");
            if (libraries == null || libraries.length == 0) {
                return;
            }
            for (final String lib : libraries) {
                if (checkFileName(lib)) {
                    sDefaultLib = lib;
                    sDefaultVersion = lib.split("_")[1];
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Accepts a non-empty name that splits on "_" into at least three fields: exactly
     * "Android.Sdk.Lib", a version of exactly five characters, and a non-empty third field.
     * "Android.Sdk.Lib_10003_x" passes, while "Android.Sdk.Lib_1003_x" fails.
     */
    private static boolean checkFileName(final String f_name) {
        Util.log(GameLibAssist.TAG, "checkFileName...." + f_name);
        if (TextUtils.isEmpty(f_name)) {
            return false;
        }
        // A quick substring filter; the exact first-field match follows below.
        if (!f_name.contains(GameLibAssist.SDK_LIB)) {
            return false;
        }
        final String[] args = f_name.split("_");
        if (args == null || args.length < 3) {
            return false;
        }
        if (TextUtils.isEmpty(args[0]) || !GameLibAssist.SDK_LIB.equals(args[0])) {
            return false;
        }
        if (TextUtils.isEmpty(args[1]) || TextUtils.isEmpty(args[2])) {
            return false;
        }
        if (args[1].length() != 5) {
            return false;
        }
        Util.log(GameLibAssist.TAG, "checkFileName Y contains SDK_LIB, LEN, NAME, VER, MD5....");
        return true;
    }
}
