/*
 * One shared instance keeps the latest GRANTED or DENIED answer for each permission name; a name
 * asked again overwrites its earlier answer.
 */
package cn.uc.paysdk.face.permission;

import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps what the system answered for each permission the SDK's screens asked for.
 */
public class PermissionsManager {

    private static final PermissionsManager INSTANCE = new PermissionsManager();

    private final Map<String, Permissions> mPermissions = new HashMap<String, Permissions>();

    public static PermissionsManager getInstance() {
        return INSTANCE;
    }

    /**
     * Names and results are paired by index; a results array shorter than the names throws
     * ArrayIndexOutOfBoundsException.
     */
    public synchronized void notifyPermissionsChange(String[] permissions, int[] results) {
        for (int i = 0; i < permissions.length; i++) {
            // Any result other than PERMISSION_GRANTED is stored as DENIED.
            mPermissions.put(permissions[i], results[i] == PackageManager.PERMISSION_GRANTED ? Permissions.GRANTED : Permissions.DENIED);
        }
    }
}
