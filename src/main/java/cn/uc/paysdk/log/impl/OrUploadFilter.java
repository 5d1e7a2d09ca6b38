/*
 * Combines the filters in mFilters with logical OR, stopping at the first that returns true; with
 * no filters the result is false.
 */
package cn.uc.paysdk.log.impl;

/**
 * @Description :复合的上传过滤器，只要其中一个上传过滤器返回true，那么这个复合过滤器的返回值就是true
 */
public class OrUploadFilter extends CompositeUploadFilter {

    @Override
    public boolean filter(String path) {
        for (UploadFilter filter : mFilters) {
            if (filter.filter(path)) {
                return true;
            }
        }
        return false;
    }
}
