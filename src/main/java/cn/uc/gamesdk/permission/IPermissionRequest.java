/*
 * Contract for requesting runtime permissions with a callback and for checking a single
 * permission.
 */
package cn.uc.gamesdk.permission;

import cn.uc.gamesdk.param.SDKParams;

public interface IPermissionRequest {

    void requestPermissionsForResult(String[] permissions, PermissionResultCallBack callBack, SDKParams params);

    boolean hasPermission(String permission);

}
