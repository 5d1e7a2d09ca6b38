/*
 * Tests two device features the SDK provides: registering the device with the push service during
 * init, and the broadcast receiver that turns an ad-notify broadcast into a notification. The
 * receiver is found from the manifest through the package manager, created by reflection and
 * called directly. The posted notification is then read back from the shadow NotificationManager.
 */
package com.ixderia.sdk.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.ixderia.example.MainActivity;
import com.ixderia.sgsdkproject.sgtool.DeviceUtil;
import com.ixderia.sgsdkproject.sgtool.IxdeRiaAdNotifyReceiver;
import com.ixderia.test.TestSupport;
import com.qq.e.comm.util.Md5Util;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushAndNotifyTest {

    @Rule
    public final TestSupport.Sdk sdk = new TestSupport.Sdk();

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void theSdksInitRegistersTheDeviceForPush() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // The registration key is the MD5 of the package name and phone token joined by "#", and
        // it maps to the package name.
        String token = Md5Util.encode(app.getPackageName() + "#" + DeviceUtil.getPhoneToken(app));
        assertEquals(app.getPackageName(), PushService.getRegistered().get(token));
    }

    @Test
    public void anAdNotifyBroadcastPostsANotificationThatOpensTheNamedActivity() throws Exception {
        // Title, text, icon and the activity to open travel as extras. The index extra becomes the
        // notification id, which is why the notification is read back under 7 below.
        Intent broadcast = new Intent(IxdeRiaAdNotifyReceiver.actionIxdeRiaSendAdNotify).setPackage(app.getPackageName())
                .putExtra("title", "New level").putExtra("text", "Come back and play").putExtra("index", 7)
                .putExtra("icon", android.R.drawable.ic_dialog_info)
                .putExtra("activityname", MainActivity.class.getName());
        // delivered as the system does, to the receivers the manifest names for the action
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(broadcast, 0);
        // Exactly one manifest receiver must match both the action and the package.
        assertEquals(1, receivers.size());
        // Creating the receiver from its declared class name checks the manifest entry as well as
        // the receiver code.
        for (ResolveInfo receiver : receivers) {
            ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance()).onReceive(app, broadcast);
        }

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(7);
        assertEquals("New level", shadowOf(notification).getContentTitle().toString());
        assertEquals("Come back and play", shadowOf(notification).getContentText().toString());
        // The saved intent of the content PendingIntent must name the activity given in the
        // activityname extra.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
    }
}
