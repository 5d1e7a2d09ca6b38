/*
 * A process-wide singleton that forwards permission calls to whichever implementation was set
 * last. Until setRequestImpl is called, requests are dropped silently and hasPermission returns
 * false.
 */
package cn.uc.gamesdk.permission;

import cn.uc.gamesdk.param.SDKParams;

public class PermissionProxy implements IPermissionRequest {


    private IPermissionRequest requestImpl;

    private PermissionProxy() {

    }

    /**
     * Null is ignored, so once an implementation is set it can be replaced but never cleared.
     */
    public void setRequestImpl(IPermissionRequest requestImpl) {
        if (requestImpl == null) {
            return;
        }
        this.requestImpl = requestImpl;
    }

    public IPermissionRequest getRequestImpl() {
        return requestImpl;
    }

    public final static PermissionProxy getInstance() {
        return SingleInstance.INSTANCE;
    }

    //权限申请请求代理
    @Override
    public void requestPermissionsForResult(String[] permissions, PermissionResultCallBack callBack, SDKParams params) {
        if (null != requestImpl) {
            requestImpl.requestPermissionsForResult(permissions, callBack, params);
        }
    }

    @Override
    public boolean hasPermission(String permission) {
        if (null != requestImpl) {
            return requestImpl.hasPermission(permission);
        }
        return false;
    }

    /**
     * Holder class: INSTANCE is created on the first getInstance call, and the JVM's class
     * initialization makes that creation thread-safe.
     */
    private static class SingleInstance {
        private static final PermissionProxy INSTANCE = new PermissionProxy();
    }

}
