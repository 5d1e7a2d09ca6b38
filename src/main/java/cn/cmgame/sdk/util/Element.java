package cn.cmgame.sdk.util;

import java.util.HashMap;
import java.util.Map;

/**
 * The text of an XML element's children, by child name.
 */
public class Element {

    private final Map<String, String> children = new HashMap<String, String>();

    /**
     * Package-private, so only this package fills the map. A repeated name keeps the last text.
     */
    void put(String name, String text) {
        children.put(name, text);
    }

    /** The child's text, or null when there is no such child. */
    public String get(String name) {
        return children.get(name);
    }
}
