/*
 * Mutable data holder for one entry of community list state: identifiers, display text, counts,
 * nested lists and Android Drawables, each reached through a plain getter and setter with no
 * validation or derived logic. Nothing is computed here. Every getter returns what the last
 * matching setter stored, or the Java default (null, false or 0) when that setter was never
 * called. Setters keep the passed reference itself, so lists and Drawables are shared with whoever
 * supplied them, and later changes to those objects show through this instance. String fields and
 * image objects sit side by side, so one instance can carry both the data and the images used to
 * show it.
 */
package com.example.yyt_community_plugin.bean;

import android.graphics.drawable.Drawable;

import com.example.yyt_community_plugin.bean.createoffice.Offical;
import com.example.yyt_community_plugin.bean.createoffice.OfficalData;

import java.util.ArrayList;
import java.util.List;

public class Chapter {
    /**
     * fzlist and chapterItemList hold the same element type, ChapterItem, but they are independent
     * fields. Setting one leaves the other untouched, so a reader must use whichever one was
     * filled.
     */
    private List<ChapterItem> fzlist;
    /**
     * Elements are ChapItem_Record, not ChapterItem, so this list cannot stand in for fzlist
     * without conversion.
     */
    private List<ChapItem_Record> zsqlist;
    /**
     * The identifiers and sort are all Strings, so matching goes through equals and any numeric
     * ordering needs parsing first. As text, sort "10" comes before "9".
     */
    private String sort,fzid,sqid,zsqid,grheadurl,username,color;
    /**
     * These Drawables have no access modifier, so code in the same package can read or replace
     * them directly without the setters. They are held by reference, not copied.
     */
    Drawable drawable,drawablex,drawableSec,drawableCenter;
    /**
     * Defaults to 0 when never set, which looks the same as an explicitly stored first position.
     */
    int position_img;
    private String id;
    private List<ChapterItem>chapterItemList;
    private String headurl;
    private String gfsq,manageZsqfz,manageZsqnr,essence;
    private String name;
    private String gender,day,age,provName,cityName,hunt;
    /**
     * Counts such as zsqCount, unreadcount, seeCount and speakCount are Strings. A null or
     * non-numeric value must be handled before arithmetic, because Integer.parseInt(null) throws
     * NumberFormatException.
     */
    private String sqJoinMethod,keep,sqName,allSee,zsqCount,global,groupList,unreadcount,seeCount,speakCount;
    /**
     * Defaults to false. It is exposed through isSelect() and setSelect, so JavaBeans
     * introspection names the property select, not isSelect.
     */
    private boolean isSelect;

    /**
     * Declared as ArrayList rather than List, so setAppUserTXVoList accepts only ArrayList
     * arguments at compile time.
     */
    private ArrayList<OfficalData> appUserTXVoList;
    private Offical appUserGlListVO;
    private String sfzName;
    private String sqSetting;
    private String managementLog,manageSfz,blackmail;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getProvName() {
        return provName;
    }

    public void setProvName(String provName) {
        this.provName = provName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getHunt() {
        return hunt;
    }

    public void setHunt(String hunt) {
        this.hunt = hunt;
    }

    public String getSqJoinMethod() {
        return sqJoinMethod;
    }

    public void setSqJoinMethod(String sqJoinMethod) {
        this.sqJoinMethod = sqJoinMethod;
    }

    public String getKeep() {
        return keep;
    }

    public void setKeep(String keep) {
        this.keep = keep;
    }

    public String getSqName() {
        return sqName;
    }

    public void setSqName(String sqName) {
        this.sqName = sqName;
    }

    public String getAllSee() {
        return allSee;
    }

    public void setAllSee(String allSee) {
        this.allSee = allSee;
    }

    public String getZsqCount() {
        return zsqCount;
    }

    public void setZsqCount(String zsqCount) {
        this.zsqCount = zsqCount;
    }

    public String getGlobal() {
        return global;
    }

    public void setGlobal(String global) {
        this.global = global;
    }

    public String getGroupList() {
        return groupList;
    }

    public void setGroupList(String groupList) {
        this.groupList = groupList;
    }

    public String getUnreadcount() {
        return unreadcount;
    }

    public void setUnreadcount(String unreadcount) {
        this.unreadcount = unreadcount;
    }

    public String getSeeCount() {
        return seeCount;
    }

    public Drawable getDrawablex() {
        return drawablex;
    }

    public void setDrawablex(Drawable drawablex) {
        this.drawablex = drawablex;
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

    /**
     * Returns the stored list itself, so a caller that adds or removes entries changes this
     * object's contents.
     */
    public ArrayList<OfficalData> getAppUserTXVoList() {
        return appUserTXVoList;
    }

    public void setAppUserTXVoList(ArrayList<OfficalData> appUserTXVoList) {
        this.appUserTXVoList = appUserTXVoList;
    }

    public Offical getAppUserGlListVO() {
        return appUserGlListVO;
    }

    public void setAppUserGlListVO(Offical appUserGlListVO) {
        this.appUserGlListVO = appUserGlListVO;
    }

    public String getSfzName() {
        return sfzName;
    }

    public void setSfzName(String sfzName) {
        this.sfzName = sfzName;
    }

    public String getSqSetting() {
        return sqSetting;
    }

    public void setSqSetting(String sqSetting) {
        this.sqSetting = sqSetting;
    }

    public String getManageZsqfz() {
        return manageZsqfz;
    }

    public void setManageZsqfz(String manageZsqfz) {
        this.manageZsqfz = manageZsqfz;
    }

    public String getManageZsqnr() {
        return manageZsqnr;
    }

    public void setManageZsqnr(String manageZsqnr) {
        this.manageZsqnr = manageZsqnr;
    }

    public String getEssence() {
        return essence;
    }

    public void setEssence(String essence) {
        this.essence = essence;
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

    public List<ChapItem_Record> getZsqlist() {
        return zsqlist;
    }

    public void setZsqlist(List<ChapItem_Record> zsqlist) {
        this.zsqlist = zsqlist;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public List<ChapterItem> getFzlist() {
        return fzlist;
    }

    public void setFzlist(List<ChapterItem> fzlist) {
        this.fzlist = fzlist;
    }

    public String getFzid() {
        return fzid;
    }

    public void setFzid(String fzid) {
        this.fzid = fzid;
    }

    public String getSqid() {
        return sqid;
    }

    public void setSqid(String sqid) {
        this.sqid = sqid;
    }

    public String getZsqid() {
        return zsqid;
    }

    public void setZsqid(String zsqid) {
        this.zsqid = zsqid;
    }

    public String getGrheadurl() {
        return grheadurl;
    }

    public void setGrheadurl(String grheadurl) {
        this.grheadurl = grheadurl;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public Drawable getDrawableCenter() {
        return drawableCenter;
    }

    public void setDrawableCenter(Drawable drawableCenter) {
        this.drawableCenter = drawableCenter;
    }

    public Drawable getDrawableSec() {
        return drawableSec;
    }

    public void setDrawableSec(Drawable drawableSec) {
        this.drawableSec = drawableSec;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public int getPosition_img() {
        return position_img;
    }

    public void setPosition_img(int position_img) {
        this.position_img = position_img;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHeadurl() {
        return headurl;
    }

    public void setHeadurl(String headurl) {
        this.headurl = headurl;
    }

    public String getGfsq() {
        return gfsq;
    }

    public void setGfsq(String gfsq) {
        this.gfsq = gfsq;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ChapterItem> getChapterItemList() {
        return chapterItemList;
    }

    public void setChapterItemList(List<ChapterItem> chapterItemList) {
        this.chapterItemList = chapterItemList;
    }
}
