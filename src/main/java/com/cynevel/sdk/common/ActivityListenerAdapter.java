/*
 * Gives every IActivityListener callback an empty body. A subclass then overrides only the
 * lifecycle events it cares about, and the other calls do nothing. The class is abstract, so it is
 * used only through such subclasses.
 */
package com.cynevel.sdk.common;

import android.content.Intent;
import android.os.Bundle;

/**
 * IActivityListener with nothing done on each call: listeners override what they need.
 */
public abstract class ActivityListenerAdapter implements IActivityListener {

    @Override
    public void onCreate(Bundle savedInstanceState) { }

    @Override
    public void onDestroy() { }

    @Override
    public void onStart() { }

    @Override
    public void onStop() { }

    @Override
    public void onPause() { }

    @Override
    public void onResume() { }

    @Override
    public void onNewIntent(Intent pIntent) { }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) { }

    @Override
    public void onAttachedToWindow() { }

    @Override
    public void onBackPressed() { }

    @Override
    public void onRestart() { }
}
