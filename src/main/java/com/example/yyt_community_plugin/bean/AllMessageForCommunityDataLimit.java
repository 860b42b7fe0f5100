/*
 * Serializable data holder for one user's settings within a community: avatar, ids, permission
 * flags, name color, identity name, sub-community details and a list of menu entries. Every scalar
 * value, including counts and yes/no permissions, is a String behind a plain getter and setter
 * that do no validation, so unset values read as null. Being Serializable lets an instance travel
 * in an Intent or Bundle, as long as every object it references can be serialized too.
 */
package com.example.yyt_community_plugin.bean;

import com.example.yyt_community_plugin.bean.subcommunity.AllMessageForCommunityBeanDataMenuDTOS;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class's shape; adding,
 * removing or retyping a field makes data serialized under the old shape fail to deserialize.
 */
public class AllMessageForCommunityDataLimit implements Serializable {
    private String grheadUrl;//头像
    private String userid;//用户id
    private String userName;//用户名
    private String sqid;//社区id
    private String ktsq;//开通社区
    private String cjsq;//建立社区
    /**
     * Permission flags such as ktsq, cjsq and ftqx are plain Strings; this class does not decide
     * which values grant a permission, so the callers' comparisons do.
     */
    private String ftqx;//发贴权限
    private String gfyy;//屏蔽原因
    private String remark;//社区备注
    private String sqSetting;//社区设置
    private String blackmail;//黑名单
    private String global;
    private String manageSfz;//管理社区成员
    private String manageZsqnr;//管理者区内容
    private String managementLog;//管理着日志
    private String manageZsqfz;//管理者区负责人
    private String nameColour;//名字颜色
    private String sfzName;//身份名字
    private String isAllSee;//社区公告 所有人都能看到
    private String isAllSpeak;//所有人都能发言
    /**
     * seeCount and speakCount hold thresholds as text; parse them before comparing, because as
     * Strings "10" sorts before "9".
     */
    private String seeCount;//浏览权限设置 几句以上查看
    private String speakCount;//活动评价精华 权限设置

    private String zsqName;//子社区公告名字
    private String zsqFzName;//子社区负责人
    private String fzId;

    private String sort;
    private String essence;//精华可显示
    private String zsqMangeDelete;//删除权限
    /**
     * A count kept as text; null until set, and Integer.parseInt throws on null.
     */
    private String zsqCount;//子社区数量

    public String getManageZsqnr() {
        return manageZsqnr;
    }

    public void setManageZsqnr(String manageZsqnr) {
        this.manageZsqnr = manageZsqnr;
    }

    public String getZsqMangeDelete() {
        return zsqMangeDelete;
    }

    public void setZsqMangeDelete(String zsqMangeDelete) {
        this.zsqMangeDelete = zsqMangeDelete;
    }

    public String getEssence() {
        return essence;
    }

    public void setEssence(String essence) {
        this.essence = essence;
    }

    public String getZsqName() {
        return zsqName;
    }

    public void setZsqName(String zsqName) {
        this.zsqName = zsqName;
    }

    public String getZsqFzName() {
        return zsqFzName;
    }

    public void setZsqFzName(String zsqFzName) {
        this.zsqFzName = zsqFzName;
    }

    public String getFzId() {
        return fzId;
    }

    public void setFzId(String fzId) {
        this.fzId = fzId;
    }

    public String getZsqCount() {
        return zsqCount;
    }

    public void setZsqCount(String zsqCount) {
        this.zsqCount = zsqCount;
    }

    public String getIsAllSee() {
        return isAllSee;
    }

    public void setIsAllSee(String isAllSee) {
        this.isAllSee = isAllSee;
    }

    public String getIsAllSpeak() {
        return isAllSpeak;
    }

    public void setIsAllSpeak(String isAllSpeak) {
        this.isAllSpeak = isAllSpeak;
    }

    public String getSeeCount() {
        return seeCount;
    }

    public void setSeeCount(String seeCount) {
        this.seeCount = seeCount;
    }

    public String getSpeakCount() {
        return speakCount;
    }

    public void setSpeakCount(String speakCount) {
        this.speakCount = speakCount;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getSqSetting() {
        return sqSetting;
    }

    public void setSqSetting(String sqSetting) {
        this.sqSetting = sqSetting;
    }

    public String getGlobal() {
        return global;
    }

    public void setGlobal(String global) {
        this.global = global;
    }

    public String getManageZsqfz() {
        return manageZsqfz;
    }

    public void setManageZsqfz(String manageZsqfz) {
        this.manageZsqfz = manageZsqfz;
    }

    public String getManagementLog() {
        return managementLog;
    }

    public void setManagementLog(String managementLog) {
        this.managementLog = managementLog;
    }

    public String getManageSfz() {
        return manageSfz;
    }

    public void setManageSfz(String manageSfz) {
        this.manageSfz = manageSfz;
    }

    public String getBlackmail() {
        return blackmail;
    }

    public void setBlackmail(String blackmail) {
        this.blackmail = blackmail;
    }

    /**
     * Returns the stored list itself, so changes the caller makes alter this object's menu
     * entries.
     */
    public ArrayList<AllMessageForCommunityBeanDataMenuDTOS> getMenuDTOS() {
        return menuDTOS;
    }

    /**
     * Keeps the caller's list, not a copy; the list is serialized with this object, so its element
     * type must be serializable too.
     */
    public void setMenuDTOS(ArrayList<AllMessageForCommunityBeanDataMenuDTOS> menuDTOS) {
        this.menuDTOS = menuDTOS;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
    /**
     * Null until setMenuDTOS is called; getMenuDTOS does not substitute an empty list.
     */
    private ArrayList<AllMessageForCommunityBeanDataMenuDTOS> menuDTOS;

    public String getGrheadUrl() {
        return grheadUrl;
    }

    public void setGrheadUrl(String grheadUrl) {
        this.grheadUrl = grheadUrl;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getSqid() {
        return sqid;
    }

    public void setSqid(String sqid) {
        this.sqid = sqid;
    }

    public String getKtsq() {
        return ktsq;
    }

    public void setKtsq(String ktsq) {
        this.ktsq = ktsq;
    }

    public String getCjsq() {
        return cjsq;
    }

    public void setCjsq(String cjsq) {
        this.cjsq = cjsq;
    }

    public String getFtqx() {
        return ftqx;
    }

    public void setFtqx(String ftqx) {
        this.ftqx = ftqx;
    }

    public String getGfyy() {
        return gfyy;
    }

    public void setGfyy(String gfyy) {
        this.gfyy = gfyy;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSfzName() {
        return sfzName;
    }

    public void setSfzName(String sfzName) {
        this.sfzName = sfzName;
    }

    public String getNameColour() {
        return nameColour;
    }

    public void setNameColour(String nameColour) {
        this.nameColour = nameColour;
    }

}
