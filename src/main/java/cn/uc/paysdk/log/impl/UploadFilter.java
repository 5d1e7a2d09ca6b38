package cn.uc.paysdk.log.impl;

/**
 * @Description :定义上传策略
 */
public interface UploadFilter {

    /**
     * 上传策略判断，满足过滤条件时返回true
     * @param path 日志文件路径
     */
    boolean filter(String path);
}
