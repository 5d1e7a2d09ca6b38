/*
 * Gives every IUserPlugin method declared here an empty body, so a plugin overrides only what its
 * SDK supports. The exit here never calls its listener, so a plugin that keeps it leaves
 * UserProxy's exit chain without a callback.
 */
package com.cynevel.sdk.plugin.user;

import android.app.Activity;

import java.util.Map;

/**
 * SDK插件的父类，提供空实现
 */

public abstract class UserPluginAdapter implements IUserPlugin{

    @Override
    public void login(Activity pActivity, Map<String, String> customParams) { }

    @Override
    public void switchLogin(Activity pActivity, Map<String, String> customParams) { }

    @Override
    public void logout(Activity pActivity) { }

    @Override
    public void moreGame(Activity pActivity) { }

    @Override
    public void pauseGame(Activity pActivity) {}

    @Override
    public void submitExtraData(UserExtraData pExtraData) { }

    @Override
    public void exit(Activity pActivity, Map<String, String> customParams, IExitListener pExitListener) { }
}
