/*
 * Tracks phone signal strength as a level from 0 to 4. startListen registers one shared
 * PhoneStateListener whose callback runs each SignalStrength through getLevel and stores the
 * result in the static sSignalLevel. getSignalLevel returns the last stored level, and stopListen
 * unregisters the listener. getLevel chooses the GSM or CDMA path, and the helper methods map raw
 * readings onto the level constants by thresholds.
 */
package cn.uc.paysdk.common.utils;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import cn.uc.paysdk.common.CommonVars;

public class TeleSignalStrengthUtils {
    /**
     * The number of levels, matching the five constants 0 to 4 below.
     */
    public static final int NUM_SIGNAL_STRENGTH_BINS = 5;
    public static final int SIGNAL_STRENGTH_NONE_OR_UNKNOWN = 0;
    public static final int SIGNAL_STRENGTH_POOR = 1;
    public static final int SIGNAL_STRENGTH_MODERATE = 2;
    public static final int SIGNAL_STRENGTH_GOOD = 3;
    public static final int SIGNAL_STRENGTH_GREAT = 4;
    
    
    private static int getLevel(SignalStrength signalStrength) {
        int level;

        if (signalStrength.isGsm()) {
        	// The network subtype is read from the shared CommonVars.context, not from the
        	// SignalStrength.
        	String mNetWorkType = NetWorkInfoUtil.getSubTypeName(CommonVars.context);
            if (mNetWorkType.equalsIgnoreCase("LTE")) {
                // LTE is always reported as the top level
                level = SIGNAL_STRENGTH_GREAT;
            } else {
                level = SIGNAL_STRENGTH_NONE_OR_UNKNOWN;
            }
            // At this point level is either GREAT or NONE_OR_UNKNOWN, so this branch runs only for
            // non-LTE networks.
            if (level == SIGNAL_STRENGTH_NONE_OR_UNKNOWN) {
                int asu = signalStrength.getGsmSignalStrength();
                level = getGsmLevel(asu);
            }
        } else {
            int cdmaLevel = getCdmaLevel(signalStrength.getCdmaDbm(), signalStrength.getCdmaEcio());
            int evdoLevel = getEvdoLevel(signalStrength.getEvdoDbm(), signalStrength.getEvdoSnr());
            // An unknown reading on one side defers to the other. When both are known the weaker
            // wins, so CDMA 3 and EVDO 2 give 2.
            if (evdoLevel == SIGNAL_STRENGTH_NONE_OR_UNKNOWN) {
                // We don't know evdo, use cdma
                level = cdmaLevel;
            } else if (cdmaLevel == SIGNAL_STRENGTH_NONE_OR_UNKNOWN) {
                // We don't know cdma, use evdo
                level = evdoLevel;
            } else {
                // We know both, use the lowest level
                level = cdmaLevel < evdoLevel ? cdmaLevel : evdoLevel;
            }
        }
        return level;
    }

    /**
     * Get cdma as level 0..4
     */
    private static int getCdmaLevel(int cdmaDbm, int cdmaEcio) {
        int cdmaIconLevel;
        int ecioIconLevel;

        // Thresholds are in dBm, so -80 falls into GOOD.
        if (cdmaDbm >= -75) {
            cdmaIconLevel = SIGNAL_STRENGTH_GREAT;
        } else if (cdmaDbm >= -85) {
            cdmaIconLevel = SIGNAL_STRENGTH_GOOD;
        } else if (cdmaDbm >= -95) {
            cdmaIconLevel = SIGNAL_STRENGTH_MODERATE;
        } else if (cdmaDbm >= -100) {
            cdmaIconLevel = SIGNAL_STRENGTH_POOR;
        } else {
            cdmaIconLevel = SIGNAL_STRENGTH_NONE_OR_UNKNOWN;
        }

        // Ec/Io are in dB*10
        if (cdmaEcio >= -90) {
            ecioIconLevel = SIGNAL_STRENGTH_GREAT;
        } else if (cdmaEcio >= -110) {
            ecioIconLevel = SIGNAL_STRENGTH_GOOD;
        } else if (cdmaEcio >= -130) {
            ecioIconLevel = SIGNAL_STRENGTH_MODERATE;
        } else if (cdmaEcio >= -150) {
            ecioIconLevel = SIGNAL_STRENGTH_POOR;
        } else {
            ecioIconLevel = SIGNAL_STRENGTH_NONE_OR_UNKNOWN;
        }

        // The weaker of signal power and Ec/Io decides, so -80 dBm (GOOD, 3) with Ec/Io -120
        // (MODERATE, 2) returns 2.
        return (cdmaIconLevel < ecioIconLevel) ? cdmaIconLevel : ecioIconLevel;
    }

    /**
     * Get Evdo as level 0..4
     */
    private static int getEvdoLevel(int evdoDbm, int evdoSnr) {
        int levelEvdoDbm;
        int levelEvdoSnr;

        if (evdoDbm >= -65) {
            levelEvdoDbm = SIGNAL_STRENGTH_GREAT;
        } else if (evdoDbm >= -75) {
            levelEvdoDbm = SIGNAL_STRENGTH_GOOD;
        } else if (evdoDbm >= -90) {
            levelEvdoDbm = SIGNAL_STRENGTH_MODERATE;
        } else if (evdoDbm >= -105) {
            levelEvdoDbm = SIGNAL_STRENGTH_POOR;
        } else {
            levelEvdoDbm = SIGNAL_STRENGTH_NONE_OR_UNKNOWN;
        }

        // SNR thresholds: 8 gives GREAT, and 0 or below gives NONE_OR_UNKNOWN.
        if (evdoSnr >= 7) {
            levelEvdoSnr = SIGNAL_STRENGTH_GREAT;
        } else if (evdoSnr >= 5) {
            levelEvdoSnr = SIGNAL_STRENGTH_GOOD;
        } else if (evdoSnr >= 3) {
            levelEvdoSnr = SIGNAL_STRENGTH_MODERATE;
        } else if (evdoSnr >= 1) {
            levelEvdoSnr = SIGNAL_STRENGTH_POOR;
        } else {
            levelEvdoSnr = SIGNAL_STRENGTH_NONE_OR_UNKNOWN;
        }

        // As with CDMA the lower level wins, so -70 dBm (GOOD) and SNR 8 (GREAT) return GOOD, 3.
        return (levelEvdoDbm < levelEvdoSnr) ? levelEvdoDbm : levelEvdoSnr;
    }

    /**
     * Get Gsm as level 0..4
     * 
     * @param level
     *        or ASU - 0..31 as per 27.007 Sec 8.5 - 99 - Unknown
     *        dbm Conversion 2 * level - 113
     */
    private static int getGsmLevel(int level) {
        // ASU 0 to 2 and the unknown marker 99 map to 0. Otherwise 3 to 4 is POOR, 5 to 7
        // MODERATE, 8 to 11 GOOD, and 12 and up GREAT. ASU 10 is 2*10-113 = -93 dBm and returns
        // GOOD.
        if ((level > 2) && (level != 99)) {
            if (level >= 12) {
                level = SIGNAL_STRENGTH_GREAT;
            } else if (level >= 8) {
                level = SIGNAL_STRENGTH_GOOD;
            } else if (level >= 5) {
                level = SIGNAL_STRENGTH_MODERATE;
            } else {
                level = SIGNAL_STRENGTH_POOR;
            }
        } else {
            level = SIGNAL_STRENGTH_NONE_OR_UNKNOWN;
        }
        return level;
    }
    
    /**
     * Written from the listener callback and read by getSignalLevel; it stays 0 until the first
     * callback arrives.
     */
    private static int sSignalLevel;
	private static PhoneStateListener mListener;
    
    public static int getSignalLevel() {
    	return sSignalLevel;
    }
    
    public static void startListen(Context context){
    	try {
			// The listener is created once and reused, so repeated calls re-register the same
			// instance, which stopListen can then remove.
			if (mListener == null) {
				mListener = new PhoneStateListener() {
					@Override
					public void onSignalStrengthsChanged(SignalStrength signalStrength) {
						sSignalLevel = getLevel(signalStrength);
					}
				};
			}
			((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).listen(mListener,
					PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
			
			
		} catch (Throwable e) {
			// Any failure, including a missing telephony service, is only printed, and no level
			// updates follow.
			e.printStackTrace();
		}
    }
    
    /**
     * Passing LISTEN_NONE unregisters the listener but leaves sSignalLevel at its last value.
     */
    public static void stopListen(Context context){
    	try {
			((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).listen(mListener,
					PhoneStateListener.LISTEN_NONE);
		} catch (Throwable e) {
			e.printStackTrace();
		}
    }

}
