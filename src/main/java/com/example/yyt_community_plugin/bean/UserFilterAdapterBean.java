/*
 * Backs a row of a multi-type adapter: getItemType returns the stored itemType so the adapter can
 * pick the row's layout, check holds the row's selection, and the remaining strings describe the
 * member or title.
 */
package com.example.yyt_community_plugin.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A row of the operator filter: an identity title row (type 1) or a member (type 2).
 */
public class UserFilterAdapterBean implements MultiItemEntity {
    private boolean check;
    private String remark;
    private String userName;
    private String id;
    private String grheadUrl;
    /**
     * colour is stored as given, with no parsing or checks.
     */
    private String colour;
    /**
     * itemType defaults to 0 and check to false, so a row built without setItemType matches
     * neither row type until it is set.
     */
    private int itemType;

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGrheadUrl() {
        return grheadUrl;
    }

    public void setGrheadUrl(String grheadUrl) {
        this.grheadUrl = grheadUrl;
    }

    public String getColour() {
        return colour;
    }

    public void setColour(String colour) {
        this.colour = colour;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
