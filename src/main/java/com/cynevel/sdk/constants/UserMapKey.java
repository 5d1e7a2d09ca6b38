/*
 * Holds one key for whether to show an exit-game dialog, plus two channel identifier strings.
 */
package com.cynevel.sdk.constants;

public class UserMapKey {
	
	/**
	 * 是否显示退出游戏dialog的key
	 */
	public static final String IS_CONTAIN_EXIT_DIALOG = "isExit";
	/**
	 * 咪咕
	 */
	public static final String CHANNEL_MIGU = "jidi";
	/**
	 * Egame.
	 */
	public static final String CHANNEL_EGAME = "egame";
	
}
