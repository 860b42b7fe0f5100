/*
 * Adds nothing to ListView. Having only the attribute constructor, it suits inflation from XML,
 * not new MyListView(context).
 */
package com.example.yyt_community_plugin.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The member list of the @ popup (popup_at): a plain ListView.
 */
public class MyListView extends ListView {

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
