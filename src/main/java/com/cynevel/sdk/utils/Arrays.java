/*
 * Linear search reporting whether an array holds an element equal to the target.
 */
package com.cynevel.sdk.utils;

/**
 * 数组操作辅助类
 */

public class Arrays {

    /**
     * 判断数组内是否包含某个值
     *
     * @param pArrays
     * @param pTarget
     * @return
     */
    public static boolean contain(Object[] pArrays, Object pTarget) {
        if (pArrays == null || pArrays.length == 0) {
            return false;
        }
        for (Object item : pArrays) {
            // Each element must be non-null, since equals is called on the element.
            if (item.equals(pTarget)) {
                return true;
            }
        }
        return false;
    }
}
