/*
 * Because one class serves several reply shapes, any given row fills only the fields its reply
 * sends and leaves the rest at their defaults. The JSON parser matches keys to the field and
 * accessor names as written, and there are no mapping annotations, so renaming one stops that key
 * being filled. Rows can nest through appRoleColorVoList. The class is Serializable, so a row can
 * be passed whole inside an Intent or Bundle.
 */
package com.example.yyt_community_plugin.bean.createoffice;

import java.io.Serializable;
import java.util.List;

/**
 * A member, identity group or community row of the community server (filled by fastjson/Gson).
 */
public class OfficalData implements Serializable {
    /**
     * Text values, counts included, are kept as Strings. A key absent from the JSON leaves its
     * field null, so read these with a null check.
     */
    private String id;
    private String userName;
    private String grheadUrl;
    private String remark;
    private String remarkJs;
    private String choose;
    private String roleName;
    private String roleCoclor;
    private String coclor;
    private String sfzId;
    private String roleId;
    /**
     * count and postCount are text, so numeric use needs Integer.parseInt or similar, which throws
     * on null or on non-digit text.
     */
    private String count;
    private String userNameToCg;
    private String supperMangeUrl;
    private String sort;
    private String sqJoinMethod;
    private String sqid;
    private String gfSq;
    private String headUrl;
    private String sqName;
    private String postCount;
    /**
     * The primitive flags cannot hold null. An absent key reads as false, the same as a sent
     * false, so the two cases cannot be told apart.
     */
    private boolean charge;
    private boolean paixu;
    /**
     * In the same way, an absent key leaves 0 here.
     */
    private int paixuNumbers;
    private boolean showOrNot;
    /**
     * Children of the same type, so a row can carry a list of further rows, each of which may nest
     * again. It is null, not empty, when the key is absent. Serializing a row walks this list too,
     * so the list's implementation must itself be Serializable.
     */
    private List<OfficalData> appRoleColorVoList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getGrheadUrl() {
        return grheadUrl;
    }

    public void setGrheadUrl(String grheadUrl) {
        this.grheadUrl = grheadUrl;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemarkJs() {
        return remarkJs;
    }

    public void setRemarkJs(String remarkJs) {
        this.remarkJs = remarkJs;
    }

    public String getChoose() {
        return choose;
    }

    public void setChoose(String choose) {
        this.choose = choose;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleCoclor() {
        return roleCoclor;
    }

    public void setRoleCoclor(String roleCoclor) {
        this.roleCoclor = roleCoclor;
    }

    public String getCoclor() {
        return coclor;
    }

    public void setCoclor(String coclor) {
        this.coclor = coclor;
    }

    public String getSfzId() {
        return sfzId;
    }

    public void setSfzId(String sfzId) {
        this.sfzId = sfzId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getUserNameToCg() {
        return userNameToCg;
    }

    public void setUserNameToCg(String userNameToCg) {
        this.userNameToCg = userNameToCg;
    }

    public String getSupperMangeUrl() {
        return supperMangeUrl;
    }

    public void setSupperMangeUrl(String supperMangeUrl) {
        this.supperMangeUrl = supperMangeUrl;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getSqJoinMethod() {
        return sqJoinMethod;
    }

    public void setSqJoinMethod(String sqJoinMethod) {
        this.sqJoinMethod = sqJoinMethod;
    }

    public String getSqid() {
        return sqid;
    }

    public void setSqid(String sqid) {
        this.sqid = sqid;
    }

    public String getGfSq() {
        return gfSq;
    }

    public void setGfSq(String gfSq) {
        this.gfSq = gfSq;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getSqName() {
        return sqName;
    }

    public void setSqName(String sqName) {
        this.sqName = sqName;
    }

    public String getPostCount() {
        return postCount;
    }

    public void setPostCount(String postCount) {
        this.postCount = postCount;
    }

    public boolean isCharge() {
        return charge;
    }

    public void setCharge(boolean charge) {
        this.charge = charge;
    }

    public boolean isPaixu() {
        return paixu;
    }

    public void setPaixu(boolean paixu) {
        this.paixu = paixu;
    }

    public int getPaixuNumbers() {
        return paixuNumbers;
    }

    public void setPaixuNumbers(int paixuNumbers) {
        this.paixuNumbers = paixuNumbers;
    }

    public boolean isShowOrNot() {
        return showOrNot;
    }

    public void setShowOrNot(boolean showOrNot) {
        this.showOrNot = showOrNot;
    }

    /**
     * Hands out the stored list itself, not a copy, so edits made through the result change this
     * row.
     */
    public List<OfficalData> getAppRoleColorVoList() {
        return appRoleColorVoList;
    }

    /**
     * Keeps the caller's list as it is, so the caller's later edits show in this row.
     */
    public void setAppRoleColorVoList(List<OfficalData> appRoleColorVoList) {
        this.appRoleColorVoList = appRoleColorVoList;
    }
}
