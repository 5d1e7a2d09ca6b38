package com.ixderia.sdk.ads.base;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class anim {
        public static final int sg_load_animation=0x7f010002;
    }
    public static final class attr {
        public static final int layoutManager=0x7f020000;
        public static final int reverseLayout=0x7f020001;
        public static final int spanCount=0x7f020002;
        public static final int stackFromEnd=0x7f020003;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f040000;
        public static final int activity_vertical_margin=0x7f040001;
        public static final int item_touch_helper_max_drag_scroll_per_frame=0x7f040002;
        public static final int item_touch_helper_swipe_escape_max_velocity=0x7f040003;
        public static final int item_touch_helper_swipe_escape_velocity=0x7f040004;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f050001;
        public static final int sg_loading_dialog_img=0x7f050027;
        public static final int splash_img=0x7f050028;
    }
    public static final class id {
        public static final int item_touch_helper_previous_elevation=0x7f060000;
        public static final int sg_loading_dialog_img=0x7f060031;
        public static final int sg_loading_dialog_tipTextView=0x7f060032;
        public static final int sg_loading_dialog_view=0x7f060033;
        public static final int welcome=0x7f060039;
    }
    public static final class layout {
        public static final int sg_loading_dialog=0x7f07000a;
        public static final int sg_splash=0x7f07000b;
    }
    public static final class string {
        public static final int action_settings=0x7f090000;
        public static final int app_name=0x7f090001;
        public static final int hello_world=0x7f090003;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0a0000;
        public static final int AppTheme=0x7f0a0001;
        public static final int sg_and_loading_dialog=0x7f0a0005;
    }
    public static final class styleable {
        /** 
        Attributes that can be used with a RecyclerView.
         */
        public static final int[] RecyclerView={
            0x010100c4, 0x010100f1, 0x7f020000, 0x7f020001,
            0x7f020002, 0x7f020003
        };
        /**  
            <p>This symbol is the offset where the {@link android.R.attr#orientation}
            attribute's value can be found in the {@link #RecyclerView} array.
         */
        public static final int RecyclerView_android_orientation=0;
        /**  
            <p>This symbol is the offset where the {@link android.R.attr#descendantFocusability}
            attribute's value can be found in the {@link #RecyclerView} array.
         */
        public static final int RecyclerView_android_descendantFocusability=1;
        /** <p>This symbol is the offset where the {@link com.ixderia.sdk.ads.base.R.attr#layoutManager}
            attribute's value can be found in the {@link #RecyclerView} array.
         */
        public static final int RecyclerView_layoutManager=2;
        /** <p>This symbol is the offset where the {@link com.ixderia.sdk.ads.base.R.attr#reverseLayout}
            attribute's value can be found in the {@link #RecyclerView} array.
         */
        public static final int RecyclerView_reverseLayout=3;
        /** <p>This symbol is the offset where the {@link com.ixderia.sdk.ads.base.R.attr#spanCount}
            attribute's value can be found in the {@link #RecyclerView} array.
         */
        public static final int RecyclerView_spanCount=4;
        /** <p>This symbol is the offset where the {@link com.ixderia.sdk.ads.base.R.attr#stackFromEnd}
            attribute's value can be found in the {@link #RecyclerView} array.
         */
        public static final int RecyclerView_stackFromEnd=5;
    };
}
