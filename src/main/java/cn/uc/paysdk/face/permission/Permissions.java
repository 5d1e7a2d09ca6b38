/*
 * The three outcomes of a permission lookup: granted, denied, or not found.
 */
package cn.uc.paysdk.face.permission;

enum Permissions {
    /**
     * 权限已经被授予
     */
    GRANTED,
    /**
     * 权限已经被拒绝
     */
    DENIED,
    /**
     * 搜索不到权限
     */
    NOT_FOUND;
}
