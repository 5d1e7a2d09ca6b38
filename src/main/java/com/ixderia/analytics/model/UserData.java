/*
 * Plain holder of a player's account, server and progress values, all kept as strings. Each field
 * has one getter and one setter, with no checks on what is set.
 */
package com.ixderia.analytics.model;

/**
 * The player's data that SGAgent reports; a game fills what it knows.
 */
public class UserData {
	/**
	 * Every field starts as an empty string except gender, which starts as Gender.UNKNOWN. A game
	 * that fills only some fields leaves the rest at these defaults, not null, unless it sets null
	 * itself.
	 */
	private String accountId = "";
	private String serverAccountId = "";
	private String server = "";
	private String level = "";
	private String money = "";
	private String coin = "";
	private String score = "";
	private String gender = Gender.UNKNOWN;

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getServerAccountId() {
		return serverAccountId;
	}

	public void setServerAccountId(String serverAccountId) {
		this.serverAccountId = serverAccountId;
	}

	public String getServer() {
		return server;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getCoin() {
		return coin;
	}

	public void setCoin(String coin) {
		this.coin = coin;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	/**
	 * One of the Gender values.
	 */
	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}
}
