/*
 * Holds a response that combines the viewer's display details (names, name color, avatar, level,
 * identity, unread count) with a status, code and message. Fields are reached only through getter
 * and setter pairs that do no checks, so an unset field reads as null. Counts and dates are kept
 * as Strings, and callers parse them. Two fields nest AllMessageForCommunityDataLimit objects and
 * two nest ChapItem objects.
 */
package com.example.yyt_community_plugin.bean;

public class AllMessageForCommunityBeanData {
    private String createName;//自己名字
    private String userName;//业主名字
    private String coclor;//名字颜色
    private String headUrl;//头像
    private String global;//级别
    private String identity;//身份
    private String qjPv;//全局身份权利
    private String createDate;//创建时间
    /**
     * Kept as text; a caller must parse it, and Integer.parseInt throws on null or on a value that
     * is not a number, such as an empty string.
     */
    private String totalUnReadTzCount;//未读帖子总数
    /**
     * Same type as data below, but a separate reference; setting one leaves the other unchanged.
     */
    private AllMessageForCommunityDataLimit appSfzListMenuMaxRole;//权限
    private String sqName;//消息显示名称
    private String zsqId;
    private String zsqName;

    /**
     * status, code and msg are stored exactly as given; this class attaches no meaning to their
     * values.
     */
    private String status;
    private String code;
    private String msg;
    private AllMessageForCommunityDataLimit data;
    private ChapItem appSqSyVO;//return 首页
    private ChapItem appSqVO;//return 小区

    public String getCreateName() {
        return createName;
    }

    public void setCreateName(String createName) {
        this.createName = createName;
    }

    public String getUserName() {
        return userName;
    }

    public String getCoclor() {
        return coclor;
    }

    public void setCoclor(String coclor) {
        this.coclor = coclor;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getGlobal() {
        return global;
    }

    public void setGlobal(String global) {
        this.global = global;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getQjPv() {
        return qjPv;
    }

    public void setQjPv(String qjPv) {
        this.qjPv = qjPv;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getTotalUnReadTzCount() {
        return totalUnReadTzCount;
    }

    public void setTotalUnReadTzCount(String totalUnReadTzCount) {
        this.totalUnReadTzCount = totalUnReadTzCount;
    }

    public AllMessageForCommunityDataLimit getAppSfzListMenuMaxRole() {
        return appSfzListMenuMaxRole;
    }

    public void setAppSfzListMenuMaxRole(AllMessageForCommunityDataLimit appSfzListMenuMaxRole) {
        this.appSfzListMenuMaxRole = appSfzListMenuMaxRole;
    }

    public String getSqName() {
        return sqName;
    }

    public void setSqName(String sqName) {
        this.sqName = sqName;
    }

    public String getZsqId() {
        return zsqId;
    }

    public void setZsqId(String zsqId) {
        this.zsqId = zsqId;
    }

    public String getZsqName() {
        return zsqName;
    }

    public void setZsqName(String zsqName) {
        this.zsqName = zsqName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public AllMessageForCommunityDataLimit getData() {
        return data;
    }

    /**
     * Stores the passed reference without copying, so later changes to that object show through
     * getData.
     */
    public void setData(AllMessageForCommunityDataLimit data) {
        this.data = data;
    }

    public ChapItem getAppSqSyVO() {
        return appSqSyVO;
    }

    /**
     * appSqSyVO and appSqVO are independent ChapItem references; each is null until its own setter
     * is called.
     */
    public void setAppSqSyVO(ChapItem appSqSyVO) {
        this.appSqSyVO = appSqSyVO;
    }

    public ChapItem getAppSqVO() {
        return appSqVO;
    }

    public void setAppSqVO(ChapItem appSqVO) {
        this.appSqVO = appSqVO;
    }
}
