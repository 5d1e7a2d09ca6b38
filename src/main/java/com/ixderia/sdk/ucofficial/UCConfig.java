/*
 * Reads the channel's game id and channel id from the SDK params JSON that SGProxy loads. Each
 * read fetches the JSON again and falls back to "" when the JSON or the key is absent. The sign-in
 * parameters are then built from the game id.
 */
package com.ixderia.sdk.ucofficial;

import android.content.Context;

import com.cynevel.sdk.SGProxy;
import com.cynevel.sdk.utils.json.KJSONObject;

import cn.uc.gamesdk.open.GameParamInfo;

/**
 * The game's ids on this channel, from sg_sdk_params.json (ucGameId, ucChannelId).
 */
class UCConfig {

    static String getGameId(Context context) {
        KJSONObject params = SGProxy.getInstance().getSDKParamsJSON(context);
        return params == null ? "" : params.getString("ucGameId", "");
    }

    static String getChannelId(Context context) {
        KJSONObject params = SGProxy.getInstance().getSDKParamsJSON(context);
        return params == null ? "" : params.getString("ucChannelId", "");
    }

    static GameParamInfo getGameParams(Context context) {
        GameParamInfo game = new GameParamInfo();
        try {
            // A game id that is empty or non-numeric, such as "" or "abc", becomes 0 instead of
            // throwing.
            game.setGameId(Integer.parseInt(getGameId(context)));
        } catch (NumberFormatException e) {
            game.setGameId(0);
        }
        return game;
    }
}
