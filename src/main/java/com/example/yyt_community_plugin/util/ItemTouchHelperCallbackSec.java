/*
 * Adds no behaviour; it only narrows the constructor to a list of OfficalData rows.
 */
package com.example.yyt_community_plugin.util;

import com.example.yyt_community_plugin.bean.createoffice.OfficalData;

import java.util.List;

/**
 * Drag-to-sort for the list of identity groups.
 */
public class ItemTouchHelperCallbackSec extends ItemTouchHelperCallback {
    public ItemTouchHelperCallbackSec(List<OfficalData> list) {
        super(list);
    }
}
