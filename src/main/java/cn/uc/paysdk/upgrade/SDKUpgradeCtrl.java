/*
 * Moves a downloaded upgrade into the core folder. When the upgrade folder holds an entry XML, the
 * jar it names is renamed into the core folder first, then the XML itself. A failed rename or an
 * unreadable entry is logged with its own error code.
 */
package cn.uc.paysdk.upgrade;

import android.app.Activity;

import cn.uc.paysdk.SDKErrorCode;
import cn.uc.paysdk.dex.DexLoader;
import cn.uc.paysdk.utils.SDKLog;

import java.io.File;
import java.util.Map;

/**
 * Puts a downloaded upgrade of the core in place: the core's CheckAndDownload leaves the new
 * entry XML and jar in the core folder's "upgrade" folder.
 */
public class SDKUpgradeCtrl {

    private static final String TAG = "SDKUpgradeCtrl";

    private final Activity mActivity;

    public SDKUpgradeCtrl(Activity activity) {
        mActivity = activity;
    }

    /**
     * Returns at once when no entry XML is waiting. The || stops at the first failed rename, so
     * when the jar cannot move, the XML stays in the upgrade folder.
     */
    public void checkDownloaded() {
        File coreDir = DexLoader.getCoreDir(mActivity);
        File upgradeDir = new File(coreDir, "upgrade");
        File entryXml = new File(upgradeDir, DexLoader.ENTRY_XML);
        if (!entryXml.exists()) {
            return;
        }
        try {
            Map<String, String> entry = DexLoader.readEntry(entryXml);
            // A missing jar key gives a null child name, which makes the File constructor throw
            // NullPointerException; the catch below then handles it like a parse failure.
            File jar = new File(upgradeDir, entry.get("jar"));
            if (!jar.renameTo(new File(coreDir, entry.get("jar")))
                    || !entryXml.renameTo(new File(coreDir, DexLoader.ENTRY_XML))) {
                SDKLog.e(TAG, SDKErrorCode.UPGRADE_CTRL_FAILED_TO_CHECK_UPGRADE, "升级文件替换失败!");
            }
        } catch (Exception e) {
            SDKLog.e(TAG, SDKErrorCode.UPGRADE_CTRL_FAILED_TO_PARSE_XML, "升级配置解析失败:" + e);
            // Deleting the unreadable entry makes later checks return early at the exists test.
            entryXml.delete();
        }
    }
}
