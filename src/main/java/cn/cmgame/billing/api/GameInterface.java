package cn.cmgame.billing.api;

import android.app.Activity;

import java.lang.reflect.Method;

/**
 * The SMS billing SDK's calls for a game: they load the billing core (GameLibAssist), hand it the
 * game's callbacks and call it. The core answers by broadcasts that GameLibAssist relays.
 */
public class GameInterface {

    /**
     * Result codes passed to IPayCallback.onResult. doBilling reports BILLING_FAILED itself when
     * no core runs.
     */
    public static final int BILLING_SUCCESS = 1;
    public static final int BILLING_FAILED = 2;
    public static final int BILLING_CANCELLED = 3;

    public interface ILaunchCallback {
        void onAnimationCompleted(boolean success);
    }

    public interface IPayCallback {
        void onResult(int resultCode, String billingIndex, Object data);
    }

    public interface ILoginCallback {
        void onResult(int resultCode, String userId, Object data);
    }

    public interface GameExitCallback {
        void onConfirmExit();

        void onCancelExit();
    }

    /** Loads the core from its lib once, listens for its answers and lets it start. */
    public static void initializeApp(Activity activity) {
        // If loading leaves sKlassMain null, every later call tries loading again.
        if (GameLibAssist.sKlassMain == null) {
            GameLibAssist.setDefaultLib(activity);
            GameLibAssist.loadDynamicLib(activity);
        }
        // Runs on every call, not only the first.
        GameLibAssist.registerCallback(activity);
        callCore("initializeApp", new Class<?>[] {Activity.class}, activity);
    }

    /** Bills the point billingIndex; the answer reaches callback. Without a core it fails. */
    public static void doBilling(Activity activity, String billingIndex, String cpParam, IPayCallback callback) {
        initializeApp(activity);
        // This is one static slot, so a second doBilling before the answer replaces the first
        // callback.
        GameLibAssist.sCallback = callback;
        if (!callCore("doBilling", new Class<?>[] {Activity.class, String.class, String.class}, activity,
                billingIndex, cpParam)) {
            // Called at once on the caller's thread, with null data.
            callback.onResult(BILLING_FAILED, billingIndex, null);
        }
    }

    /** Asks the player through the core's exit dialog; without a core the game exits. */
    public static void exit(Activity activity, GameExitCallback callback) {
        initializeApp(activity);
        GameLibAssist.sExitCallback = callback;
        if (!callCore("exit", new Class<?>[] {Activity.class}, activity)) {
            callback.onConfirmExit();
        }
    }

    public static void viewMoreGames(Activity activity) {
        initializeApp(activity);
        callCore("viewMoreGames", new Class<?>[] {Activity.class}, activity);
    }

    /** Calls a static method of the loaded core; false when there is no core or it failed. */
    private static boolean callCore(String name, Class<?>[] types, Object... args) {
        if (GameLibAssist.sKlassMain == null) {
            return false;
        }
        try {
            // getMethod finds only public methods with exactly these parameter types. An exception
            // thrown inside the core also ends up in the catch and counts as failure.
            Method method = GameLibAssist.sKlassMain.getMethod(name, types);
            method.invoke(null, args);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
