package cn.uc.gamesdk.permission;

import android.os.Bundle;

/**
 * onGranted and onDenied report one permission each. finished carries a Bundle.
 */
public interface PermissionResultCallBack {
    void finished(Bundle bundle);

    /**
     * 权限同意
     * @param permission
     */
    void onGranted(String permission);

    /**
     * 权限被拒绝
     * @param permission
     */
    void onDenied(String permission);
}
