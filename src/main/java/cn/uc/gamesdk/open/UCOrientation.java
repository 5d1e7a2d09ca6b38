/*
 * Two screen orientations. valueOf(int) treats only 1 as LANDSCAPE.
 */
package cn.uc.gamesdk.open;

public enum UCOrientation {

    PORTRAIT,      //竖屏
    LANDSCAPE;      //横屏


    public static UCOrientation valueOf(int value) {
        return value == 1 ? LANDSCAPE : PORTRAIT;
    }

}
