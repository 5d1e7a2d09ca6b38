package cn.uc.gamesdk.log.type;

public enum StorageType {
    /**
     * Reordering these changes their ordinal() values and compareTo order.
     */
    SDCARD, INTERNAL
}
