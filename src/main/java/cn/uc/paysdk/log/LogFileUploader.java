/*
 * Uploads one log file, given its absolute path.
 */
package cn.uc.paysdk.log;

public interface LogFileUploader {
    public void upload(String filePath);
}
