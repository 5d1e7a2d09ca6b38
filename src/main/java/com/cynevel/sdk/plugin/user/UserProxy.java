/*
 * Singleton front for the user plugins: init asks PluginFactory for a channel plugin and an SMS
 * plugin and keeps those that load in a map keyed by plugin type. Login, switch and logout go only
 * to the channel plugin, exit chains the channel plugin before the SMS plugin, and moreGame,
 * pauseGame and submitExtraData reach every loaded plugin. Each call is posted through
 * SGProxy.runOnUiThread, and init must run before any other method because the map is only created
 * there.
 */
package com.cynevel.sdk.plugin.user;

import android.app.Activity;

import com.cynevel.sdk.SGProxy;
import com.cynevel.sdk.constants.Constants;
import com.cynevel.sdk.plugin.PluginFactory;
import com.cynevel.sdk.utils.SGDebug;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 操作相关
 */

public class UserProxy {
    private static UserProxy instance;
    /**
     * Holds at most two entries, one per plugin type; a type whose plugin failed to load has no
     * key, so lookups for it return null.
     */
    private Map<Integer, IUserPlugin> mUserPluginMap;

    //添加当前是否有确认退出框，false:没有，true:有
    private boolean isHasExitDialog = false;

    /**
     * Only stored and returned here; none of UserProxy's own methods, exit included, reads the
     * flag.
     */
    public boolean isHasExitDialog() {
        return isHasExitDialog;
    }

    public void setHasExitDialog(boolean hasExitDialog) {
        isHasExitDialog = hasExitDialog;
    }

    private UserProxy() {
    }

    public static UserProxy getInstance() {
        if (instance == null) {
            instance = new UserProxy();
        }
        return instance;
    }

    public void init() {
        // A fresh map means a second init drops the earlier plugins and loads both types again.
        mUserPluginMap = new HashMap<>();

        // 101: 渠道用户插件
        IUserPlugin channelUserPlugin = (IUserPlugin) PluginFactory.getInstance().initPlugin(Constants.PLUGIN_TYPE_CHANNEL_USER);
        if (channelUserPlugin != null) {
            mUserPluginMap.put(Constants.PLUGIN_TYPE_CHANNEL_USER, channelUserPlugin);
        }

        // 102: 短信用户插件
        IUserPlugin smsUserPlugin = (IUserPlugin) PluginFactory.getInstance().initPlugin(Constants.PLUGIN_TYPE_SMS_USER);
        if (smsUserPlugin != null) {
            mUserPluginMap.put(Constants.PLUGIN_TYPE_SMS_USER, smsUserPlugin);
        }

        // Logs the concrete class of each plugin that loaded, showing which implementation
        // PluginFactory chose.
        if (channelUserPlugin != null) {
            SGDebug.i(this, "channelUserPlugin \u6210\u529f\u521d\u59cb\u5316:" + channelUserPlugin.getClass().getName());
        }
        if (smsUserPlugin != null){
            SGDebug.i(this, "smsUserPlugin \u6210\u529f\u521d\u59cb\u5316:" + smsUserPlugin.getClass().getName());
        }
    }

    /**
     * True only if init loaded a plugin of that type, e.g. false for the SMS type when
     * PluginFactory returned null for it.
     */
    public boolean isSupportUserPlugin(int pPluginType){
        return mUserPluginMap.containsKey(pPluginType);
    }

    private IUserPlugin getUserPlugin(Integer pPluginType){
        return mUserPluginMap.get(pPluginType);
    }

    /**
     * 登陆账号
     *
     * @param pActivity
     */
    public void login(Activity pActivity) {
        // Delegates with null parameters, which reach the channel plugin unchanged.
        login(pActivity, null);
    }

    /**
     * 登陆账号
     *
     * @param pActivity
     * @param customParams
     */
    public void login(final Activity pActivity, final Map<String, String> customParams) {
        final IUserPlugin channelUserPlugin = getUserPlugin(Constants.PLUGIN_TYPE_CHANNEL_USER);
        // Without a channel plugin the request is dropped silently and nothing is posted.
        if(channelUserPlugin == null){
            return;
        }

        SGProxy.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                channelUserPlugin.login(pActivity, customParams);
            }
        });
    }

    /**
     * 切换账号
     *
     * @param pActivity
     * @param customParams
     */
    public void switchLogin(final Activity pActivity, final Map<String, String> customParams) {
        final IUserPlugin channelUserPlugin = getUserPlugin(Constants.PLUGIN_TYPE_CHANNEL_USER);
        // Switching, like login, is handled by the channel plugin alone; without one this is a
        // no-op.
        if(channelUserPlugin == null){
            return;
        }

        SGProxy.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                channelUserPlugin.switchLogin(pActivity, customParams);
            }
        });
    }

    public void switchLogin(final Activity pActivity) {
        switchLogin(pActivity, null);
    }

    /**
     * 注销
     *
     * @param pActivity
     */
    public void logout(final Activity pActivity) {
        final IUserPlugin channelUserPlugin = getUserPlugin(Constants.PLUGIN_TYPE_CHANNEL_USER);
        if(channelUserPlugin == null){
            return;
        }

        SGProxy.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                channelUserPlugin.logout(pActivity);
            }
        });
    }

    /**
     * 退出登陆
     *
     * @param pActivity
     * @param customParams
     */
    public void exit(final Activity pActivity, final Map<String, String> customParams, final IExitListener pExitListener) {
        // Both plugins are resolved on the calling thread, before posting, and the Runnable works
        // with those references.
        final IUserPlugin channelUserPlugin = getUserPlugin(Constants.PLUGIN_TYPE_CHANNEL_USER);
        final IUserPlugin smsUserPlugin = getUserPlugin(Constants.PLUGIN_TYPE_SMS_USER);

        SGProxy.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (channelUserPlugin != null) {
                    // With both loaded the channel plugin exits first and the SMS plugin runs only
                    // when the channel plugin calls back, so the caller's listener hears only the
                    // SMS plugin's result.
                    if (smsUserPlugin != null){
                        channelUserPlugin.exit(pActivity, customParams, new IExitListener() {
                            @Override
                            public void onExit(Map<String, String> paramsMap) {
                                // A channel plugin that reports null falls back to the caller's
                                // parameters, e.g. exit(a, {"k":"v"}, l) followed by onExit(null)
                                // passes {"k":"v"} on to the SMS plugin.
                                if(paramsMap == null){
                                    paramsMap = customParams;
                                }
                                smsUserPlugin.exit(pActivity, paramsMap, pExitListener);
                            }
                        });
                    }else {
                        // Only the channel plugin is loaded, so it reports straight to the
                        // caller's listener, which may be null.
                        channelUserPlugin.exit(pActivity, customParams, pExitListener);
                    }

                } else {
                    if (smsUserPlugin != null) {
                        smsUserPlugin.exit(pActivity, customParams, pExitListener);
                    } else if (pExitListener != null) {
                        // no user plugin asks the player, so the game may exit at once
                        pExitListener.onExit(customParams);
                    }
                }
            }
        });
    }

    public void moreGame(final Activity pActivity) {
        SGProxy.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Every loaded plugin gets the call in HashMap iteration order, which is not
                // insertion order; with no plugins loaded nothing happens.
                Iterator<IUserPlugin> iterator =  mUserPluginMap.values().iterator();
                while(iterator.hasNext()){
                    IUserPlugin plugin  = iterator.next();
                    plugin.moreGame(pActivity);
                }
            }
        });
    }

    public void pauseGame(final Activity pActivity) {
        SGProxy.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Iterator<IUserPlugin> iterator =  mUserPluginMap.values().iterator();
                while(iterator.hasNext()){
                    IUserPlugin plugin  = iterator.next();
                    plugin.pauseGame(pActivity);
                }
            }
        });
    }

    public void submitExtraData(final UserExtraData pExtraData) {
        SGProxy.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Every plugin receives the same UserExtraData reference, so a change one plugin
                // makes to it is seen by the plugins after it.
                Iterator<IUserPlugin> iterator =  mUserPluginMap.values().iterator();
                while(iterator.hasNext()){
                    IUserPlugin plugin  = iterator.next();
                    plugin.submitExtraData(pExtraData);
                }
            }
        });
    }
}
