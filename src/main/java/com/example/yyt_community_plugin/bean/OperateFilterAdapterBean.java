/*
 * Feeds a multi-type RecyclerView adapter: getItemType reports the stored itemType so the adapter
 * can pick each row's layout, while check holds whether the row is selected and id, msg, childId
 * and childMsg carry its strings.
 */
package com.example.yyt_community_plugin.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A row of the operation filter: a title row (type 1) or an operation (type 2).
 */
public class OperateFilterAdapterBean implements MultiItemEntity {
    private boolean check;
    private String id;
    private String msg;
    private String childId;
    private String childMsg;
    /**
     * Defaults to 0 when setItemType is never called, which is neither of the two row types, so
     * set it before the row is handed to the adapter.
     */
    private int itemType;

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getChildId() {
        return childId;
    }

    public void setChildId(String childId) {
        this.childId = childId;
    }

    public String getChildMsg() {
        return childMsg;
    }

    public void setChildMsg(String childMsg) {
        this.childMsg = childMsg;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
