package com.ixderia.sdk.cmgame;

import android.app.Activity;

import com.cynevel.sdk.plugin.user.IExitListener;
import com.cynevel.sdk.plugin.user.UserPluginAdapter;

import cn.cmgame.billing.api.GameInterface;

import java.util.Arrays;
import java.util.Map;

/**
 * The SMS billing platform's account part (plugin type 102): its exit dialog and its more games.
 */
public class CMUserPlugin extends UserPluginAdapter {

    @Override
    public boolean isSupportMethod(String methodName) {
        return Arrays.asList("exit", "moreGame").contains(methodName);
    }

    /** The game hears of the exit only when the player confirms it. */
    @Override
    public void exit(Activity pActivity, final Map<String, String> customParams, final IExitListener pExitListener) {
        GameInterface.exit(pActivity, new GameInterface.GameExitCallback() {
            @Override
            public void onConfirmExit() {
                // customParams goes back to the game's listener unchanged.
                pExitListener.onExit(customParams);
            }

            // A cancel needs no answer: the player simply stays in the game.
            @Override
            public void onCancelExit() {
            }
        });
    }

    @Override
    public void moreGame(Activity pActivity) {
        GameInterface.viewMoreGames(pActivity);
    }
}
