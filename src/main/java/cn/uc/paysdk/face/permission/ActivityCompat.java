package cn.uc.paysdk.face.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;

import cn.uc.paysdk.face.annotation.NonNull;

/**
 * Helper for accessing features in {@link Activity}.
 */
class ActivityCompat {

    /**
     * Checks the given permission is granted by the current process.
     * <p/>
     * <strong>Note:</strong> Please use with caution. The method can return false
     * even if the permission is granted for your UID. This happens because the
     * permission is granted to your package and a different package sharing
     * your UID. If there is an Activity calling into your code, you really have
     * to check that it has the permission being granted. Otherwise, another
     * application can have your permissions and request your data via your app.
     * This practice is basically a permission leakage.
     *
     * @param permission The permission to check.
     * @return Whether the calling process has the given permission.
     */
    public static int checkSelfPermission(@NonNull Context context, @NonNull String permission) {
        // @NonNull alone does not stop a null argument, so a null permission is rejected here. A
        // null context fails with NullPointerException on the call below.
        if (permission == null) {
            throw new IllegalArgumentException("permission is null");
        }
        // The check uses this process's own pid and uid. The result is
        // PackageManager.PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1), not a boolean.
        return context.checkPermission(permission, android.os.Process.myPid(),
                android.os.Process.myUid());
    }

    /**
     * Requests permissions to be granted to this application. If the activity
     * implements {@link RequestPermissionsRequestCodeValidator}, it is asked to
     * validate the request code first.
     * <p>
     * Note that requesting a permission does not guarantee it will be granted and
     * your app should be able to run without having this permission.
     * </p>
     *
     * @param activity    The target activity.
     * @param permissions The requested permissions.
     * @param requestCode Application specific request code to match with a result.
     * @see #checkSelfPermission(android.content.Context, String)
     * @see #shouldShowRequestPermissionRationale(android.app.Activity,
     * String)
     */
    @TargetApi(23)
    public static void requestPermissions(Activity activity, String[] permissions,
                                          int requestCode) {
        // The validator runs first, so it can throw on a bad request code before any request is
        // made.
        if (activity instanceof RequestPermissionsRequestCodeValidator) {
            ((RequestPermissionsRequestCodeValidator) activity).validateRequestPermissionsRequestCode(requestCode);
        }
        // Activity.requestPermissions exists only from API 23. @TargetApi only silences lint, so
        // callers must check the SDK level before calling this.
        activity.requestPermissions(permissions, requestCode);
    }

    /**
     * Gets whether you should show UI with rationale for requesting a permission.
     * You should do this only if you do not have the permission and the context in
     * which the permission is requested does not clearly communicate to the user
     * what would be the benefit from grating this permission.
     * <p>
     * For example, if you write a camera app, requesting the camera permission
     * would be expected by the user and no rationale for why it is requested is
     * needed. If however, the app needs location for tagging photos then a non-tech
     * savvy user may wonder how location is related to taking photos. In this case
     * you may choose to show UI with rationale of requesting this permission.
     * </p>
     *
     * @param activity   The target activity.
     * @param permission A permission your app wants to request.
     * @return Whether you can show permission rationale UI.
     * @see #checkSelfPermission(android.content.Context, String)
     * @see #requestPermissions(android.app.Activity, String[], int)
     */
    @TargetApi(23)
    public static boolean shouldShowRequestPermissionRationale(Activity activity,
                                                               String permission) {
        // This also requires API 23; callers on older platforms must not reach this call.
        return activity.shouldShowRequestPermissionRationale(permission);
    }

    /**
     * Lets an activity validate the request code before permissions are requested.
     *
     * @see Activity#requestPermissions(String[], int)
     */
    public interface RequestPermissionsRequestCodeValidator {
        /**
         * @see Activity#requestPermissions(String[], int)
         */
        void validateRequestPermissionsRequestCode(int requestCode);
    }
}
