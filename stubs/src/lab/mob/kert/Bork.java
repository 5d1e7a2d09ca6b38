/*
 * Stand-in for the outside Bork library, which is not in this repository. It keeps only what
 * SGProxy calls: one instance per process, startInit registering its broadcast receiver, and
 * cancelBraodcast unregistering it.
 */
package lab.mob.kert;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

public class Bork {

    private static Bork instance;

    private final Context context;
    private BroadcastReceiver receiver;

    private Bork(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized Bork getInstance(Context context) {
        if (instance == null) {
            instance = new Bork(context);
        }
        return instance;
    }

    public synchronized void startInit() {
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    Log.d("Bork", "received " + intent.getAction());
                }
            };
            context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_USER_PRESENT));
        }
    }

    public synchronized void cancelBraodcast(Context context) {
        if (receiver != null) {
            this.context.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
