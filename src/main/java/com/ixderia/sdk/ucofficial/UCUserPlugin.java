package com.ixderia.sdk.ucofficial;

import android.app.Activity;

import com.cynevel.sdk.SGProxy;
import com.cynevel.sdk.Version;
import com.cynevel.sdk.constants.ResultCode;
import com.cynevel.sdk.plugin.user.IExitListener;
import com.cynevel.sdk.plugin.user.UserExtraData;
import com.cynevel.sdk.plugin.user.UserInfos;
import com.cynevel.sdk.plugin.user.UserPluginAdapter;

import cn.uc.gamesdk.AppContext;
import cn.uc.gamesdk.log.InitLog;
import cn.uc.gamesdk.log.LogManager;
import cn.uc.gamesdk.log.LogRemote;
import cn.uc.gamesdk.open.SignInService;
import cn.uc.paysdk.SDKCore;

import java.util.Arrays;
import java.util.Map;

/**
 * The channel's account (plugin type 101): sign-in through the channel's sign-in service, whose
 * start the game SDK's logs record; stats that earlier sends left in files go again then.
 */
public class UCUserPlugin extends UserPluginAdapter {

    @Override
    public boolean isSupportMethod(String methodName) {
        return Arrays.asList("login", "switchLogin", "logout", "exit", "submitExtraData").contains(methodName);
    }

    @Override
    public void login(Activity pActivity, final Map<String, String> customParams) {
        // Taken first, so the init stats measure sign-in time from this call.
        final long start = System.currentTimeMillis();
        // Context and log manager are set before any stat or recorder call below uses them.
        AppContext.setContext(pActivity);
        LogManager.init(pActivity, Version.VER);
        // Runs on every login, before the new start stat is recorded.
        LogRemote.uploadLogFromFile();
        InitLog.statInitStart();
        SignInService.signIn(pActivity, UCConfig.getGameParams(pActivity), new SignInService.Callback() {
            @Override
            public void onSignedIn(String accountId, String nickName, String session) {
                InitLog.statInitSucc(start);
                LogManager.getRecorder().i("UCUserPlugin", "login", "signed in " + accountId);
                SGProxy.getInstance().notifyLoginSuccess(new UserInfos(accountId, nickName, session), customParams);
            }

            @Override
            public void onFailed(String message) {
                InitLog.statInitFail(start);
                LogManager.getRecorder().e("UCUserPlugin", "login", message, null, 0);
                SGProxy.getInstance().notifyLoginFail(ResultCode.CODE_LOGIN_FAIL, customParams);
            }
        });
    }

    @Override
    public void switchLogin(Activity pActivity, Map<String, String> customParams) {
        // Sign out and tell the proxy first, then sign in again with the same params.
        SignInService.signOut();
        // true here and false in logout, which tells a switch from a plain logout.
        SGProxy.getInstance().notifyLogout(true);
        login(pActivity, customParams);
    }

    @Override
    public void logout(Activity pActivity) {
        SignInService.signOut();
        SGProxy.getInstance().notifyLogout(false);
    }

    /**
     * The channel asks nothing more on exit: the pay SDK is let go and the game told at once. If
     * the exit is then cancelled, the next payment initialises the pay SDK again.
     */
    @Override
    public void exit(Activity pActivity, Map<String, String> customParams, IExitListener pExitListener) {
        SDKCore.exitSDK(pActivity);
        // Cleared after exitSDK so the next pay runs initSDK again.
        UCPayPlugin.sInited = false;
        pExitListener.onExit(customParams);
    }

    @Override
    public void submitExtraData(UserExtraData pExtraData) {
        SignInService.submitRoleData(pExtraData);
    }
}
