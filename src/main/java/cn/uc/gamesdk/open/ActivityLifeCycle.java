/*
 * Names the Activity lifecycle callbacks, plus onNewIntent, as constants, one per callback, so the
 * current stage can be passed around as a value.
 */
package cn.uc.gamesdk.open;

public enum ActivityLifeCycle {
    /** Activity的onCreate */
    LIFE_ON_CREATE,
    /** Activity的onStart */
    LIFE_ON_START,
    /** Activity的onRestart */
    LIFE_ON_RESTART,
    /** Activity的onResume */
    LIFE_ON_RESUME,
    /** Activity的onPause */
    LIFE_ON_PAUSE,
    /** Activity的onStop */
    LIFE_ON_STOP,
    /** Activity的onDestroy */
    LIFE_ON_DESTROY,
    /** Activity的onNewIntent */
    LIFE_ON_NEW_INTENT
}
