package com.ixderia.sdk.ads.util;

/**
 * 根据触摸点坐标不同，获得不同的屏幕区域
 * 如果要改为2x2的数字
 * 把屏幕区域划分为如下:
 * 0 1
 * 2 3
 *  看等于3的地方，另外return index 要改
 */
public class ScreenXYToScreenAreaNum {
    /**
     * Returns 0-8, numbered row by row, and 0 when the screen size is not positive. For example,
     * 1080x1920 with a touch at (700,1500) gives 360x640 cells, column 1, row 2, index 7.
     */
    public int getScreenAreaNum(int touchX, int touchY, int screenWidth, int screenHeight) {
        if(screenWidth <= 0 || screenHeight <= 0){
            return 0;
        }
        // 分摸屏幕成3x3九个区域 每份大小
        int sw = screenWidth / 3;
        int sh = screenHeight / 3;
        // 按行index 变化
        int indexX = touchX / sw;
        // 按列index 变化
        int indexY = touchY / sh;
        // >= 3 时候为2
        indexX = indexX >= 3 ? 2 : indexX;
        indexY = indexY >= 3 ? 2 : indexY;
        // 最后算出一个 索引
        int index = indexY * 3 + indexX;
        return index;
    }
}
