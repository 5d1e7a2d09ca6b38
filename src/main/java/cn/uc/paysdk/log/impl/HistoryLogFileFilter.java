package cn.uc.paysdk.log.impl;

import cn.uc.paysdk.log.utils.LogUtil;

import java.io.File;
import java.io.FileFilter;
import java.util.Date;

/**
 * Accepts the log files of earlier days: dated before the start of the day the given number of
 * days before today.
 */
public class HistoryLogFileFilter implements FileFilter {

    private final String mFirstKeptDay;

    public HistoryLogFileFilter(Date today, int days) {
        // Cut-off day as yyyyMMdd text, which sorts like the date, so compareTo orders days. 24L
        // keeps the product in long, so a large days does not overflow int.
        mFirstKeptDay = LogUtil.formatDate(new Date(today.getTime() - days * 24L * 60 * 60 * 1000), "yyyyMMdd");
    }

    @Override
    public boolean accept(File file) {
        Date date = LogUtil.getDateFromFileName(file.getName());
        // Names with no date are never accepted. A file dated exactly on the cut-off day is kept.
        return date != null && LogUtil.formatDate(date, "yyyyMMdd").compareTo(mFirstKeptDay) < 0;
    }
}
