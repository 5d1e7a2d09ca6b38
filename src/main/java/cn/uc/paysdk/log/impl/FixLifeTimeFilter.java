package cn.uc.paysdk.log.impl;

import java.util.Date;

/**
 * Accepts the log files past their storage time: dated more than the given number of days before
 * today.
 */
public class FixLifeTimeFilter extends HistoryLogFileFilter {

    /**
     * Same cut-off as HistoryLogFileFilter; the class adds no rule of its own.
     */
    public FixLifeTimeFilter(Date today, int days) {
        super(today, days);
    }
}
