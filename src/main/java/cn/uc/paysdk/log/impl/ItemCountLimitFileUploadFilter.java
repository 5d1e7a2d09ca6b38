package cn.uc.paysdk.log.impl;

import cn.uc.paysdk.log.utils.LogUtil;

/**
 * True once the file holds more records than the limit.
 */
public class ItemCountLimitFileUploadFilter implements UploadFilter {

    private final int mMaxCount;

    public ItemCountLimitFileUploadFilter(int maxCount) {
        mMaxCount = maxCount;
    }

    @Override
    public boolean filter(String path) {
        // Strictly greater: a file with exactly maxCount records does not pass.
        return LogUtil.getLogCount(path) > mMaxCount;
    }
}
