package com.ixderia.sgsdkutils_library;

/**
 * 自动生成资源id
 *
 */
public final class R {
    public static final class attr {
        public static final int layoutManager = 0x7f020000;
        public static final int reverseLayout = 0x7f020001;
        public static final int spanCount = 0x7f020002;
        public static final int stackFromEnd = 0x7f020003;
    }
    public static final class dimen {
        public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f040002;
        public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f040003;
        public static final int item_touch_helper_swipe_escape_velocity = 0x7f040004;
    }
    public static final class id {
        public static final int item_touch_helper_previous_elevation = 0x7f060000;
    }
    public static final class styleable {
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_android_descendantFocusability = 1;
        public static final int RecyclerView_layoutManager = 2;
        public static final int RecyclerView_reverseLayout = 3;
        public static final int RecyclerView_spanCount = 4;
        public static final int RecyclerView_stackFromEnd = 5;
        /**
         * Attributes that can be used with a RecyclerView.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #RecyclerView_android_orientation com.ixderia.sgsdkutils_library:android_orientation}</code></td><td></td></tr>
         * <tr><td><code>{@link #RecyclerView_android_descendantFocusability com.ixderia.sgsdkutils_library:android_descendantFocusability}</code></td><td></td></tr>
         * <tr><td><code>{@link #RecyclerView_layoutManager com.ixderia.sgsdkutils_library:layoutManager}</code></td><td></td></tr>
         * <tr><td><code>{@link #RecyclerView_reverseLayout com.ixderia.sgsdkutils_library:reverseLayout}</code></td><td></td></tr>
         * <tr><td><code>{@link #RecyclerView_spanCount com.ixderia.sgsdkutils_library:spanCount}</code></td><td></td></tr>
         * <tr><td><code>{@link #RecyclerView_stackFromEnd com.ixderia.sgsdkutils_library:stackFromEnd}</code></td><td></td></tr>
         * </table>
         * @see #RecyclerView_android_orientation
         * @see #RecyclerView_android_descendantFocusability
         * @see #RecyclerView_layoutManager
         * @see #RecyclerView_reverseLayout
         * @see #RecyclerView_spanCount
         * @see #RecyclerView_stackFromEnd
         */
        public static final int[] RecyclerView = {
            0x010100c4, 0x010100f1, 0x7f020000, 0x7f020001,
            0x7f020002, 0x7f020003
        };
    };
}
