/*
 * Stand-in for the channel's sign-in service, whose account SDK is not in this repository. It
 * signs this install's guest account in at once, with no screen, and keeps the role data a game
 * submits. Signing in needs a known game: a game id above 0.
 */
package cn.uc.gamesdk.open;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class SignInService {

    public interface Callback {
        void onSignedIn(String accountId, String nickName, String session);

        void onFailed(String message);
    }

    private static String sAccountId;
    private static final Map<String, String> sRoleData = new HashMap<String, String>();

    public static void signIn(Context context, GameParamInfo game, Callback callback) {
        if (game.getGameId() <= 0) {
            callback.onFailed("unknown game " + game.getGameId());
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("uc_sign_in", Context.MODE_PRIVATE);
        String guest = prefs.getString("guest", null);
        if (guest == null) {
            guest = UUID.randomUUID().toString().substring(0, 8);
            prefs.edit().putString("guest", guest).apply();
        }
        sAccountId = "uc_" + game.getGameId() + "_" + guest;
        callback.onSignedIn(sAccountId, "guest " + guest, UUID.randomUUID().toString());
    }

    public static void signOut() {
        sAccountId = null;
    }

    /** The signed-in account, or null. */
    public static String getAccountId() {
        return sAccountId;
    }

    public static void submitRoleData(Map<String, String> roleData) {
        sRoleData.putAll(roleData);
    }

    public static Map<String, String> getRoleData() {
        return sRoleData;
    }
}
