package com.ixderia.analytics.manager;

/**
 * Receives sendInstall's outcome: true only when the server replied with code 2000.
 */
public interface SendInstallCallback {
	
	public void onCallback(boolean success);

}
