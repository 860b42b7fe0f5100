/*
 * Holds a code, a message and a DataDTO of string settings. Unlike most beans in this package,
 * both levels have public setters, so an instance can be built or changed in code as well as
 * filled by reflection. The setters store values with no checks, and the getters return them
 * unchanged.
 */
package com.example.yyt_community_plugin.bean;

public class QxBean {

    private Integer code;
    private String msg;
    private DataDTO data;

    public Integer getCode() {
        return code;
    }

    /**
     * Stores the value as given; every setter in this file works the same way, so null or any
     * other value is accepted and simply replaces the previous one.
     */
    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataDTO getData() {
        return data;
    }

    /**
     * Replaces the nested object by reference, with no merge. A caller that keeps the DataDTO and
     * mutates it later also changes what getData returns.
     */
    public void setData(DataDTO data) {
        this.data = data;
    }

    /**
     * All twenty-one fields are Strings, including those named like flags and counts. Any flag
     * test or arithmetic on them needs string comparison or parsing by the caller.
     */
    public static class DataDTO {
        private String ktsq;
        private String cjsq;
        private String ftqx;
        private String gfyy;
        private String sqSetting;
        private String global;
        private String manageZsqfz;
        private String manageZsqnr;
        private String essence;
        private String manageSfz;
        private String managementLog;
        private String blackmail;
        private String groupList;
        /**
         * Named like booleans but typed String, so there is no false default; an unset value reads
         * back as null.
         */
        private String isSpeak;
        private String isSee;
        private String sfzId;
        private String sort;
        /**
         * Counts held as text. Integer.parseInt throws on null or non-numeric content, so a caller
         * must guard that case before doing arithmetic.
         */
        private String seeCount;
        private String speakCount;
        private String remark;
        private String sfzName;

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

        public String getManageSfz() {
            return manageSfz;
        }

        public void setManageSfz(String manageSfz) {
            this.manageSfz = manageSfz;
        }

        public String getManagementLog() {
            return managementLog;
        }

        public void setManagementLog(String managementLog) {
            this.managementLog = managementLog;
        }

        public String getBlackmail() {
            return blackmail;
        }

        public void setBlackmail(String blackmail) {
            this.blackmail = blackmail;
        }

        public String getGroupList() {
            return groupList;
        }

        public void setGroupList(String groupList) {
            this.groupList = groupList;
        }

        public String getIsSpeak() {
            return isSpeak;
        }

        public void setIsSpeak(String isSpeak) {
            this.isSpeak = isSpeak;
        }

        public String getIsSee() {
            return isSee;
        }

        public void setIsSee(String isSee) {
            this.isSee = isSee;
        }

        public String getSfzId() {
            return sfzId;
        }

        public void setSfzId(String sfzId) {
            this.sfzId = sfzId;
        }

        public String getSort() {
            return sort;
        }

        public void setSort(String sort) {
            this.sort = sort;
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
    }
}
