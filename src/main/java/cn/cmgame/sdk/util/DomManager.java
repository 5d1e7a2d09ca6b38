/*
 * Flattens XML into an Element. Only children directly under the root (depth 2) are recorded, each
 * under its tag name with its trimmed text.
 */
package cn.cmgame.sdk.util;

import android.util.Xml;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

public class DomManager {

    /** The root element of the XML text with its children's text. */
    public static Element parseData(String xml) throws Exception {
        Element root = new Element();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        String child = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            // Deeper start tags leave child unchanged, so their text overwrites the current
            // depth-2 child's value. Any end tag clears child, so text after a nested element is
            // dropped. A repeated child name keeps its last text.
            if (event == XmlPullParser.START_TAG && parser.getDepth() == 2) {
                child = parser.getName();
            } else if (event == XmlPullParser.TEXT && child != null) {
                root.put(child, parser.getText().trim());
            } else if (event == XmlPullParser.END_TAG) {
                child = null;
            }
        }
        return root;
    }
}
