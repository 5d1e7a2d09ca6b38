/*
 * Flags a file whose length is strictly over the limit: with a limit of 1024, 1024 bytes gives
 * false and 1025 gives true.
 */
package cn.uc.paysdk.log.impl;

import java.io.File;

/**
 * @Description :文件大小限制的过滤器，文件大小超过限制的，返回true
 */
public class SizeLimitFileUploadFilter implements UploadFilter {

    private final long mSize;

    public SizeLimitFileUploadFilter(long size) {
        this.mSize = size;
    }
    /**
     * @param path 需要上传的日志文件路径，在filter方法中使用
     * @return true/false
     */
    @Override
    public boolean filter(String path) {
        return new File(path).length() > mSize;
    }
}
