package cn.cmgame.billing.util;

public class Const {

    /** The SIM's IMSI as the billing SDK knows it; the stored platform id is kept per IMSI. */
    public static String sIMSI = "";
}
