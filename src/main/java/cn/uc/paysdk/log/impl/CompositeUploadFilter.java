package cn.uc.paysdk.log.impl;

import java.util.ArrayList;
import java.util.List;

/**
 * A filter made of others; subclasses decide how their answers combine.
 */
public abstract class CompositeUploadFilter implements UploadFilter {

    protected final List<UploadFilter> mFilters = new ArrayList<UploadFilter>();

    /**
     * Returns this so calls chain, as in of(a).of(b). Filters keep the order they were added in.
     */
    public CompositeUploadFilter of(UploadFilter filter) {
        mFilters.add(filter);
        return this;
    }
}
