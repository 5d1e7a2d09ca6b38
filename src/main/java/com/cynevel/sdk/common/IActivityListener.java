package com.cynevel.sdk.common;

import android.content.Intent;
import android.os.Bundle;

/**
 * Class description: 对应Activity的生命周期方法
 */
public interface IActivityListener {

    /**
     * Activity#onCreate(Bundle).
     *
     * @param savedInstanceState
     */
    void onCreate(Bundle savedInstanceState);

    /**
     * Activity#onDestroy()
     */
    void onDestroy();

    /**
     * Activity.onStart().
     */
    void onStart();

    /**
     * Activity.onStop().
     */
    void onStop();

    /**
     * Activity#onPause()
     */
    void onPause();

    /**
     * Activity.onResume().
     */
    void onResume();

    /**
     * Activity#onNewIntent(Intent)
     *
     * @param pIntent Intent
     */
    void onNewIntent(Intent pIntent);

    /**
     * Activity#onActivityResult(int, int, Intent).
     *
     * @param requestCode
     * @param resultCode
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Activity#onAttachedToWindow()
     */
    void onAttachedToWindow();

    /**
     * Activity.onBackPressed().
     */
    void onBackPressed();

    /**
     * Activity#onRestart().
     */
    void onRestart();
}
