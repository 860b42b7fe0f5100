/*
 * Base class for list items: holderType holds a view-type code (default 0, the same value as
 * VIEW_TYPE_LOADMORE_ELEC), and expanded and expandedSize hold per-item expansion state.
 */
package com.example.yyt_directly_plugin.data;

public class ActivityListBase {
    public static final int VIEW_TYPE_ACTIVITY = 2;
    public static final int VIEW_TYPE_ELEC_CARD = 1;
    public static final int VIEW_TYPE_ENVELOPE_WALL = 4;
    public static final int VIEW_TYPE_GROUP_EXERCISE = 7;
    public static final int VIEW_TYPE_LOADMORE_ACTIVITY = 3;
    public static final int VIEW_TYPE_LOADMORE_ELEC = 0;
    public static final int VIEW_TYPE_LOADMORE_ENVELOPE_WALL = 5;
    public static final int VIEW_TYPE_LOADMORE_GROUP_EXERCISE = 6;
    /**
     * This field is static, so one flag is shared by every item rather than kept per item.
     */
    public static boolean isJumpData = false;
    public boolean expanded;
    public int holderType = 0;
    public int expandedSize = 0;

    public ActivityListBase() {
    }

    public ActivityListBase(int holderType){
        this.holderType = holderType;
    }
}
