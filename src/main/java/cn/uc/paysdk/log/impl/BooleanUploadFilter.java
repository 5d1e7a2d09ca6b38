package cn.uc.paysdk.log.impl;

/**
 * Answers the same for every file, such as an event's sendNow.
 */
public class BooleanUploadFilter implements UploadFilter {

    private final boolean mValue;

    public BooleanUploadFilter(boolean value) {
        mValue = value;
    }

    @Override
    public boolean filter(String path) {
        // The path is ignored. True uploads the file after every write; false never uploads.
        return mValue;
    }
}
