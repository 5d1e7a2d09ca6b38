package cn.uc.gamesdk.log.type;

public enum LogLevel {
    /**
     * Reordering these changes their ordinal() values and compareTo order.
     */
    DEBUG, INFO, WARN, ERROR, STAT, ANAL
}
