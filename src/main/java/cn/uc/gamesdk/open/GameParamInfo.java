/*
 * Carries a game's launch settings: game, CP and server ids, a server name, an orientation, a
 * debug host and two feature switches. Plain setters fill it in. toBundleObject copies only the
 * three ids and the two switches into an Android Bundle, so the server name, orientation and debug
 * host stay only in the object. Because it is Serializable, the whole object can also be passed
 * where a Bundle is not used.
 */
package cn.uc.gamesdk.open;

import android.os.Bundle;

import java.io.Serializable;

public class GameParamInfo implements Serializable {

    private static final long serialVersionUID = -764793689144915374L;
    /**
     * Stays PORTRAIT unless setOrientation is called.
     */
    private UCOrientation mOrientation = UCOrientation.PORTRAIT;
    private int mGameId;
    private int mCpId;
    private int mServerId;
    private String _ServerName;

    private boolean mEnablePayHistory;
    private boolean mEnableUserChange;
    private String mDebugHost = "";

    public int getGameId() {
        return mGameId;
    }
    public void setGameId(int mGameId) {
        this.mGameId = mGameId;
    }
    public int getCpId() {
        return mCpId;
    }
    public void setCpId(int mCpId) {
        this.mCpId = mCpId;
    }
    public int getServerId() {
        return mServerId;
    }
    public void setServerId(int mServerId) {
        this.mServerId = mServerId;
    }

    /**
     * Returns an empty string instead of null when no name has been set, so callers never need a
     * null check.
     */
    public String getServerName() {
        return _ServerName == null ? "" : _ServerName;
    }

    public void setServerName(String serverName) {
        this._ServerName = serverName;
    }

    public boolean isEnablePayHistory() {
        return mEnablePayHistory;
    }
    public void setEnablePayHistory(boolean mEnablePayHistory) {
        this.mEnablePayHistory = mEnablePayHistory;
    }
    public boolean isEnableUserChange() {
        return mEnableUserChange;
    }
    public void setEnableUserChange(boolean mEnableUserChange) {
        this.mEnableUserChange = mEnableUserChange;
    }

    /**
     * Builds a new Bundle on each call, so later setter calls do not change a Bundle that has
     * already been handed out.
     */
    public Bundle toBundleObject(){
        Bundle gameParamBun = new Bundle();
        gameParamBun.putInt("cpId", mCpId);
        gameParamBun.putInt("gameId", mGameId);
        gameParamBun.putInt("serverId", mServerId);
        gameParamBun.putBoolean("enablePayHistory", mEnablePayHistory);
        gameParamBun.putBoolean("enableUserChange", mEnableUserChange);
        return gameParamBun;
    }
    public UCOrientation getOrientation() {
        return mOrientation;
    }
    public void setOrientation(UCOrientation mOrientation) {
        this.mOrientation = mOrientation;
    }

    public String getDebugHost() {
        return mDebugHost;
    }

    public void setDebugHost(String mDebugHost) {
        this.mDebugHost = mDebugHost;
    }

}
