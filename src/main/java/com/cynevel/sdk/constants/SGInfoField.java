/*
 * Key strings for the player's role, zone, VIP level, balance and party fields. Each value is the
 * literal key text, so renaming one changes the key itself.
 */
package com.cynevel.sdk.constants;

public class SGInfoField {
	public static final String GAME_BALANCE_NAME = "balanceName";
	public static final String GAME_BALANCE_NUM = "balanceNum";
	public static final String GAME_VIP_LEVEL = "vipLevel";
	public static final String GAME_PARTY_NAME = "partyName";
	public static final String GAME_ROLE_ID = "roleId";
	public static final String GAME_ROLE_NAME = "roleName";
	public static final String GAME_ROLE_LEVEL = "roleLevel";
	public static final String GAME_ZONE_NAME = "zoneName";
	public static final String GAME_ZONE_ID = "zoneId";
}
