/*
 * Holds the community service's request paths as static strings, each read through a static getter
 * that returns the field's current value. There are two kinds of path. The fields declared before
 * UrlAppPostNew are bare paths such as "/sys/AppUser/qx/". Many fields from UrlAppPostNew on are
 * built as URL plus a path when the class initialises, giving for example
 * "/javaapi/community-service/sys/AppPosts". A caller must know which kind a getter returns before
 * adding any base. A path ending in "/" expects the caller to append an id or another segment. The
 * class also holds shared ids and a flag as public mutable statics.
 */
package com.example.yyt_community_plugin.bean;

//存放url和id
public class Model {
    /**
     * Base prefix joined onto the later URL+... fields. Those fields copy it once, when the class
     * initialises, so assigning Model.URL afterwards changes none of them; only code that reads
     * Model.URL directly sees the new value. It must stay declared above them, because Java
     * rejects reading a static field by its simple name in an initialiser placed before that
     * field's declaration.
     */
    public static String URL = "/javaapi/community-service";

    /**
     * Kept as a String: this 19-digit value is beyond the int range, so any code that needs it as
     * a number must parse it as a long. Like SPID and USERID it is public and non-final, so any
     * class can overwrite it at run time, and every later reader sees the new value.
     */
    public static String UID = "1705050951392440321";
    public static String SPID = "1705051372260581377";
    public static String USERID = "46387";

    /**
     * Public mutable flag that stays true unless some caller assigns it. Nothing in this class
     * reads it, so its whole effect lies in the code that checks it.
     */
    public static boolean useAliOss = true;

    /**
     * Returns a bare path with a trailing slash. The caller adds its own base in front and a
     * segment behind; with URL as the base and "7" as the segment, the request path is
     * "/javaapi/community-service/sys/AppUser/qx/7".
     */
    public static String getUrlLogin() {
        return UrlLogin;
    }

    /**
     * 头像列表
     * 公务消息
     */
    public static String getUrlIconList() {
        return UrlIconList;
    }
    public static String getUrlOfficeMsg() {
        return UrlOfficeMsg;
    }

    public static String getUrlCommunityAndDevList() {
        return UrlCommunityAndDevList;
    }

    //获取全局公告
    public static String getUrlGetAllMsgToCommunity() {
        return UrlGetAllMsgToCommunity;
    }
    //创建社区
    public static String getUrlCreateModel() {
        return UrlCreateModel;
    }
    /**
     * UrlCreateCommunity is the shared stem "/sys/AppShequ". The two dev variants below add "/zsq"
     * and "/zsqmb", and UrlCreateModel adds "/template", so only the last segment tells these four
     * paths apart.
     */
    public static String getUrlCreateCommunity() {
        return UrlCreateCommunity;
    }
    public static String getUrlCreateDevCommunity() {
        return UrlCreateDevCommunity;
    }
    public static String getUrlCreateCommunity_dev() {
        return UrlCreateCommunity_dev;
    }
    /**限定身份相关界面*/
    /**
     * 创建身份
     */
    public static String getUrlSetCheckLimitDevOffical() {
        // Returns "/sys/AppShequ/sfz/", whose trailing slash leaves room for an appended segment.
        // The companion getter below returns "/sys/AppShequ/sfzcy", which has no slash.
        return UrlSetCheckLimitDevOffical;
    }
    public static String getUrlSetCheckLimitDevMembersOfOffical() {
        return UrlSetCheckLimitDevMembersOfOffical;
    }
    //获取成员列表
    public static String getUrlgetAllMembersList() {
        // Returns the same bare path as getUrlCheckMembersOflistItem, minus that getter's trailing
        // slash, and peoUrl is this path with URL in front. Pick the form that matches two things:
        // whether an id follows, and whether the caller adds a base itself.
        return UrlgetAllMembersList;
    }
    //获取默认加入的子社区信息
    public static String getUrlgetDevComm() {
        return UrlgetDevComm;
    }
    public static String getUrlcreateIdentityMembers() {
        return UrlcreateIdentityMembers;
    }
    public static String getUrldeleteIdentityMembers() {
        return UrldeleteIdentityMembers;
    }

    /**
     * 可发言的社区界面
     */
    //调取所有可发言社区
    public static String getUrlSendWordSubCommunityList() {
        return UrlSendWordSubCommunityList;
    }
    //获取单个身份的社区列表 sfzList
    public static String getUrlIdentitySubCommunityList() {
        return UrlIdentitySubCommunityList;
    }


    //根据身份设置发言/浏览社区
    public static String getUrlCommunityChangeWays() {
        return UrlCommunityChangeWays;
    }


    //拉取所有的身份列表,初始页面
    public static String getUrlHaveLimitIdentityAndMembersList() {
        return UrlHaveLimitIdentityAndMembersList;
    }

    // 编辑/查看指定身份弹窗列表  参数 id  zsqSaveSpeakOrSeeList
    public static String getUrlCheckIdentityPopList() {
        return UrlCheckIdentityPopList;
    }

    public static String getUrlDeleteIdentityItem() {
        return UrlDeleteIdentityItem;
    }

    public static String getUrlSaveIdentityLists() {
        return UrlSaveIdentityLists;
    }

    public static String getUrlCheckDeleteUsers() {
        return UrlCheckDeleteUsers;
    }

    public static String getUrlCheckAddPeopleOfList() {
        return UrlCheckAddPeopleOfList;
    }

    public static String getUrlCheckSavePeopleList() {
        return UrlCheckSavePeopleList;
    }

    /**
     * 免发言身份设置界面
     */
    public static String getUrlLimitIdentityCanCheckList() {
        return UrlLimitIdentityCanCheckList;
    }

    public static String getUrlLimitIdentityCanCheckListSave() {
        return UrlLimitIdentityCanCheckListSave;
    }

    /*社区管理界面*/
    public static String getUrlDeleteSubCommunity() {
        return UrlDeleteSubCommunity;
    }
    public static String getUrlSubCommListShow() {
        return UrlSubCommListShow;
    }
    //编辑社区分组名称 传修改后的名称
    public static String getUrlEditSubCommName() {
        return UrlEditSubCommName;
    }
    //社区分组
    public static String getUrlCutFenZuSubComm() {
        return UrlCutFenZuSubComm;
    }

    /**
     * This getter and getUrlEnjoyMethodList differ only by the final "/". Only the list form takes
     * an appended segment without the caller adding a separator, e.g. "/sys/AppShequ/ss/" + "5"
     * gives "/sys/AppShequ/ss/5".
     */
    public static String getUrlEnjoyMethod() {
        return UrlEnjoyMethod;
    }
    public static String getUrlEnjoyMethodList() {
        return UrlEnjoyMethodList;
    }
    //点击黑名单里边带+号的,删除后拉黑   userid
    public static String getUrlRemoveInBlack() {
        return UrlRemoveInBlack;
    }
    //查询指定身份所有成员列表 参数是身份id
    public static String getUrlCheckMembersOflistItem() {
        // The trailing slash separates the identity id the caller appends, e.g.
        // "/sys/AppUser/cyxx/" + "3" gives "/sys/AppUser/cyxx/3".
        return UrlCheckMembersOflistItem;
    }
    //查看黑名单
    public static String getUrlShowBlackListSure() {
        return UrlShowBlackListSure;
    }
    //移除黑名单的接口，点弹窗的×   body为
                                    /*{
                                      "id": 0,
                                      "grid": 0,
                                      "flag": "string",
                                      "isUserOrZsq": "string",
                                      "reason": "string"
                                    } */
    public static String getUrlRemoveBlackListSure() {
        return UrlRemoveBlackListSure;
    }
    //搜索所有社区
    public static String getUrlSearchAllSubCommunity() {
        return UrlSearchAllSubCommunity;
    }
    //加入社区  zsqid
    public static String getUrlJoinTheCommunity() {
        return UrlJoinTheCommunity;
    }
    //解散社区  zsqid
    public static String getUrlDismissTheCommunity() {
        return UrlDismissTheCommunity;
    }
    //修改各社区未读消息状态
    public static String getUrlUpdateZsqMsgReadorNot() {
        return UrlUpdateZsqMsgReadorNot;
    }
    public static String getUrlUpdateGuangchangMsgReadorNot() {
        return UrlUpdateGuangchangMsgReadorNot;
    }
    //删除全局公告    参数 id
    public static String getUrlRemoveGlobalAnnouncement() {
        // Bare path with a trailing slash, so the caller appends the announcement id. deleteGlobal
        // reaches the same "/sys/AppShequ/delete" path, already prefixed with URL but with no
        // trailing slash.
        return UrlRemoveGlobalAnnouncement;
    }
    //查看全局公告详情 id
    public static String getUrlSearchDetailGlobalAnnouncement() {
        // The bare path has a trailing slash for the id. selectGlobal holds the same
        // "/sys/AppShequ/selectGlobal" path with URL in front and no slash, so the two getters are
        // not interchangeable.
        return UrlSearchDetailGlobalAnnouncement;
    }
    //删除历史搜索记录
    public static String getUrlDeleteHistorySearch() {
        return UrlDeleteHistorySearch;
    }

    //更新消息记录的最后查看时间
    public static String getUrlUpdateMsg() {
        return UrlUpdateMsg;
    }

    //分享后跳转的地址
    public static String getUrlJumpFromShare() {
        // Unlike the URL-based fields, this value carries its own "/community-service" segment and
        // no "/javaapi" part. It does not follow changes to URL, and putting URL in front of it
        // would repeat the community-service segment.
        return UrlJumpFromShare;
    }
    /**
     * First of the getters that return a full path. UrlAppPostNew is URL + "/sys/AppPosts/new/",
     * i.e. "/javaapi/community-service/sys/AppPosts/new/", and its trailing slash is there for an
     * appended segment.
     */
    public static String getUrlAppPostNew() {
        return UrlAppPostNew;
    }

    public static String getTopicListAtPlaza() {
        return topicListAtPlaza;
    }

    public static String getTopicListAtMine() {
        return topicListAtMine;
    }

    public static String getAppPost() {
        return appPost;
    }

    public static String getLongPost() {
        return longPost;
    }

    /**
     * Returns the bare "/sys/AppContent", even though neighbours such as getAppPost and
     * getLongPost return URL-prefixed paths, so callers cannot treat this group of getters alike.
     */
    public static String getSavePost() {
        return savePost;
    }

    public static String getSubPeoList() {
        return subPeoList;
    }

    /**
     * getSubPeoList returns a URL-prefixed path. This getter and every other AppSfz and AppSfzLb
     * getter down to getUrlDeleteIdentity return bare paths with no base.
     */
    public static String getSubCommunity_Show() {
        return subCommunity_Show;
    }

    public static String getSubchangeCommunity_Show() {
        return subchangeCommunity_Show;
    }

    public static String getSubcreateNewCommunity() {
        return subcreateNewCommunity;
    }

    public static String getSubCommunityFenzuList() {
        return subCommunityFenzuList;
    }

    public static String getSubCommunityFenzuPaixu() {
        return subCommunityFenzuPaixu;
    }

    /**
     * subDeleteCommunityandDev ends in "/qb/", while subDeleteCommunityOnly is just
     * "/sys/AppSfz/". Both expect an appended id. The second shares its stem with
     * subcreateNewCommunity and differs from it only by the trailing slash.
     */
    public static String getSubDeleteCommunityandDev() {
        return subDeleteCommunityandDev;
    }

    public static String getSubDeleteCommunityOnly() {
        return subDeleteCommunityOnly;
    }

    public static String getUrlIdentityListShow() {
        return UrlIdentityListShow;
    }

    public static String getUrlIdentityCreateNew() {
        return UrlIdentityCreateNew;
    }

    public static String getUrlSubCommMemberListShow() {
        return UrlSubCommMemberListShow;
    }

    public static String getUrlCheckIdentityPage() {
        return UrlCheckIdentityPage;
    }

    public static String getUrlIdentityAddMembers() {
        return UrlIdentityAddMembers;
    }

    public static String getUrlIdentityAddMembersListShow() {
        return UrlIdentityAddMembersListShow;
    }

    public static String getUrlBesidePlusIconMembers() {
        return UrlBesidePlusIconMembers;
    }

    public static String getUrlIdentityCheckFayanAndCheckSubComm() {
        return UrlIdentityCheckFayanAndCheckSubComm;
    }

    public static String getUrlgetIdentityHighestLimit() {
        return UrlgetIdentityHighestLimit;
    }

    public static String getUrlNewListOfIdentityPaixu() {
        return UrlNewListOfIdentityPaixu;
    }

    public static String getUrlDeleteIdentity() {
        return UrlDeleteIdentity;
    }

    /**
     * zanCaiUrl and every getter after it in this class return URL-prefixed paths, so a caller
     * must not add a base again. Doing so would double the "/javaapi/community-service" part.
     */
    public static String getZanCaiUrl() {
        return zanCaiUrl;
    }

    public static String getPeoUrl() {
        return peoUrl;
    }

    public static String getCgUrl() {
        return cgUrl;
    }

    public static String getEmojiListUrl() {
        return emojiListUrl;
    }

    public static String getSubPeoListUrl() {
        return subPeoListUrl;
    }

    /**
     * ZDUrl and ZDListUrl hold the identical string URL + "/sys/AppPosts/zd/", so getZDUrl and
     * getZDListUrl name one path. Appending "12/1" to either gives
     * "/javaapi/community-service/sys/AppPosts/zd/12/1". Any difference lies only in what the
     * caller appends or how it sends the request.
     */
    public static String getZDUrl() {
        return ZDUrl;
    }

    public static String getYTUrl() {
        return YTUrl;
    }

    public static String getDelUrl() {
        return delUrl;
    }

    /**
     * The trailing slash takes the post id, e.g. appending 42 gives
     * "/javaapi/community-service/sys/AppPosts/info/42".
     */
    public static String getPostDetailUrl() {
        return postDetailUrl;
    }

    public static String getGgUrl() {
        return ggUrl;
    }

    public static String getJbUrl() {
        return jbUrl;
    }

    public static String getZDListUrl() {
        return ZDListUrl;
    }

    public static String getPostCommunityAddMemberSearchUrl() {
        return PostCommunityAddMemberSearchUrl;
    }

    public static String getSeeAndSpeakUrl() {
        return seeAndSpeakUrl;
    }

    public static String getCreateGgnr() {
        return createGgnr;
    }

    public static String getSelectGlobal() {
        return selectGlobal;
    }

    public static String getDeleteGlobal() {
        return deleteGlobal;
    }

    /**
     * sqzlUrl ends in "/" for an appended segment, while modifySqzlUrl is the same path without
     * the slash. Reading and updating therefore use "/sys/AppShequ/sqzl" in two forms, and
     * swapping them loses or adds the separator.
     */
    public static String getSqzlUrl() {
        return sqzlUrl;
    }

    public static String getModifySqzlUrl() {
        return modifySqzlUrl;
    }

    public static String getSqNickAndHeadUrl() {
        return sqNickAndHeadUrl;
    }

    public static String getModifySqNickAndHeadUrl() {
        return modifySqNickAndHeadUrl;
    }

    public static String getQuitSqUrl() {
        return quitSqUrl;
    }

    public static String getSqSearchUrl() {
        return sqSearchUrl;
    }

    public static String getSqSearchHistoryUrl() {
        return sqSearchHistoryUrl;
    }

    public static String getUserInfoUrl() {
        return userInfoUrl;
    }

    public static String getMsgNotifyListUrl() {
        return msgNotifyListUrl;
    }

    public static String getPersonalInfoUrl() {
        return personalInfoUrl;
    }

    public static String getModifyPersonalInfoUrl() {
        return modifyPersonalInfoUrl;
    }

    public static String getUpdateNoticeStatusUrl() {
        return updateNoticeStatusUrl;
    }

    public static String getShareQrcodeUrl() {
        return shareQrcodeUrl;
    }

    /**
     * getSqShareUrl, getTzShareUrl and getZsqShareUrl return the same strings as
     * getShareUrlForSocialUrl, getShareUrlForTopicUrl and getShareUrlForSubSocialUrl respectively.
     * Each pair is built from one path, but each is a separate field, so reassigning one leaves
     * its twin unchanged.
     */
    public static String getSqShareUrl() {
        return sqShareUrl;
    }

    public static String getTzShareUrl() {
        return tzShareUrl;
    }

    public static String getZsqShareUrl() {
        return zsqShareUrl;
    }

    public static String getManagerLogUrl() {
        return managerLogUrl;
    }

    public static String getOperateFilterUrl() {
        return operateFilterUrl;
    }

    public static String getUndoUrl() {
        return undoUrl;
    }

    public static String getUserFilterUrl() {
        return userFilterUrl;
    }

    public static String getUserAndSocialIllegal() {
        return userAndSocialIllegal;
    }

    public static String getPostSaveEmojiUrl() {
        return postSaveEmojiUrl;
    }

    public static String getPostTopicComment() {
        return postTopicComment;
    }

    public static String getPostTopicCommentPraise() {
        return postTopicCommentPraise;
    }

    public static String getPostTopicCommentWarningUrl() {
        return postTopicCommentWarningUrl;
    }

    /**
     * Returns URL + "/sys/AppContent/", which is savePost's bare path in prefixed form plus a
     * trailing slash for an appended id. Appending 9 gives
     * "/javaapi/community-service/sys/AppContent/9".
     */
    public static String getPostTopicDeleteCommentUrl() {
        return postTopicDeleteCommentUrl;
    }

    public static String getZsqMembersAndNotifySwitchUrl() {
        return zsqMembersAndNotifySwitchUrl;
    }

    /**
     * Ends with "/" for an appended segment. Likewise, getPostSocialInfoUrl returns
     * sqNickAndHeadUrl's path plus a trailing slash, so the two differ only in whether a segment
     * follows.
     */
    public static String getQueryInfoWithZsqIdUrl() {
        return queryInfoWithZsqIdUrl;
    }

    public static String getShareUrlForSubSocialUrl() {
        return shareUrlForSubSocialUrl;
    }

    public static String getShareUrlForSocialUrl() {
        return shareUrlForSocialUrl;
    }

    public static String getShareUrlForTopicUrl() {
        return shareUrlForTopicUrl;
    }

    public static String getPostSocialInfoUrl() {
        return postSocialInfoUrl;
    }

    /**
     * The path fields are package-private and non-final. Classes in this package can reassign
     * them, and each getter then returns the new value; classes outside the package can only read
     * them through the getters.
     */
    static String UrlLogin ="/sys/AppUser/qx/";
    static String UrlIconList ="/sys/AppUser/sqtx";
    static String UrlOfficeMsg ="/sys/AppUser/sqcy";
    static String UrlCommunityAndDevList ="/sys/AppUser/sqxx";

    //获取全局公告
    static String UrlGetAllMsgToCommunity ="/sys/AppUser/sqwg";
    //创建社区
    static String UrlCreateModel ="/sys/AppShequ/template";
    static String UrlCreateCommunity ="/sys/AppShequ";

    static String UrlCreateDevCommunity ="/sys/AppShequ/zsq";
    static String UrlCreateCommunity_dev ="/sys/AppShequ/zsqmb";
    /**限定身份相关界面*/
    /**
     * 创建身份
     */
    static String UrlSetCheckLimitDevOffical ="/sys/AppShequ/sfz/";
    static String UrlSetCheckLimitDevMembersOfOffical ="/sys/AppShequ/sfzcy";
    //获取成员列表
    static String UrlgetAllMembersList ="/sys/AppUser/cyxx";
    //获取默认加入的子社区信息
    static String UrlgetDevComm ="/sys/AppShequ/defaultJoinZsq";
    static String UrlcreateIdentityMembers ="/sys/AppSfzLb/cy";
    static String UrldeleteIdentityMembers ="/sys/AppSfzLb/deleteSfUserList";



    /**
     * 可发言的社区界面
     */
    //调取所有可发言社区
    static String UrlSendWordSubCommunityList ="/sys/AppSpeakAndSee/list";
    //获取单个身份的社区列表 sfzList
    static String UrlIdentitySubCommunityList ="/sys/AppSpeakAndSee/sfzList";


    //根据身份设置发言/浏览社区
    static String UrlCommunityChangeWays ="/sys/AppSpeakAndSee/updateSpeakOrSee";


    //拉取所有的身份列表,初始页面
    static String UrlHaveLimitIdentityAndMembersList ="/sys/AppSpeakAndSee/zsqSpeakOrSeeList";

    // 编辑/查看指定身份弹窗列表  参数 id  zsqSaveSpeakOrSeeList
    static String UrlCheckIdentityPopList ="/sys/AppSpeakAndSee/zsqSaveSpeakOrSeeList";
    /**
     * All the AppSpeakAndSee paths here are bare. The zsq ones differ only in their last segment,
     * so that segment alone selects the operation on the service side.
     */
    static String UrlDeleteIdentityItem ="/sys/AppSpeakAndSee/delete";

    static String UrlSaveIdentityLists ="/sys/AppSpeakAndSee/zsqSave";

    static String UrlCheckDeleteUsers ="/sys/AppSpeakAndSee/zsqDeleteSpeakOrSeeUser";
    static String UrlCheckAddPeopleOfList ="/sys/AppSpeakAndSee/zsqSaveSpeakOrSeeUserList";
    static String UrlCheckSavePeopleList ="/sys/AppSpeakAndSee/zsqSaveSpeakOrSeeUser";

    /**
     * 免发言身份设置界面
     */
    static String UrlLimitIdentityCanCheckList ="/sys/AppSpeakAndSee/zsqSfzSpeakOrSeeUser";
    static String UrlLimitIdentityCanCheckListSave ="/sys/AppSpeakAndSee/zsqSfzSaveSpeakOrSeeUser";

    /*社区管理界面*/
    static String UrlDeleteSubCommunity ="/sys/AppJb/delete/";
    static String UrlSubCommListShow ="/sys/AppJb/list/";
    //编辑社区分组名称 传修改后的名称
    static String UrlEditSubCommName ="/sys/AppJb/updateName/";
    //社区分组
    static String UrlCutFenZuSubComm ="/sys/AppJb/fz";

    static String UrlEnjoyMethod ="/sys/AppShequ/ss";
    static String UrlEnjoyMethodList ="/sys/AppShequ/ss/";
    //点击黑名单里边带+号的,删除后拉黑   userid
    static String UrlRemoveInBlack ="/sys/AppBlack/saveBlack";
    //查询指定身份所有成员列表 参数是身份id
    static String UrlCheckMembersOflistItem ="/sys/AppUser/cyxx/";
    //查看黑名单
    static String UrlShowBlackListSure ="/sys/AppBlack/";
    //移除黑名单的接口，点弹窗的×   body为
    /*{
      "id": 0,
      "grid": 0,
      "flag": "string",
      "isUserOrZsq": "string",
      "reason": "string"
    } */
    static String UrlRemoveBlackListSure ="/sys/AppBlack/deleteBlack";
    //搜索所有社区
    static String UrlSearchAllSubCommunity ="/sys/AppShequ/sousuo";
    //加入社区  zsqid
    static String UrlJoinTheCommunity ="/sys/AppShequ/join/";
    //解散社区  zsqid
    static String UrlDismissTheCommunity ="/sys/AppShequ/jssq/";
    //修改各社区未读消息状态
    static String UrlUpdateZsqMsgReadorNot ="/sys/AppMsgNotifySet/updateUnreadMsg";
    static String UrlUpdateGuangchangMsgReadorNot ="/sys/AppMsgNotifySet/updateTzGcUnreadMsg";
    //删除全局公告
    static String UrlRemoveGlobalAnnouncement ="/sys/AppShequ/delete/";
    //查看全局公告详情
    static String UrlSearchDetailGlobalAnnouncement ="/sys/AppShequ/selectGlobal/";
    //删除历史搜索记录
    static String UrlDeleteHistorySearch ="/sys/AppShequ/deleteHistory/";


    //更新消息记录的最后查看时间
    static String UrlUpdateMsg ="/sys/AppMsgNotifySet/updateMsgLogLastTime";
    //分享后跳转的地址
    static String UrlJumpFromShare ="/community-service/sys/AppMsgNotifySet/sharelogin";

    /**
     * From here on, the strings are joined with URL during class initialisation. topicListAtPlaza,
     * for example, becomes "/javaapi/community-service/sys/AppPosts/tzgc/". savePost and the
     * AppSfz and AppSfzLb block below are exceptions and stay bare.
     */
    static String UrlAppPostNew=URL+"/sys/AppPosts/new/";
    static String topicListAtPlaza=URL+"/sys/AppPosts/tzgc/";
    static String topicListAtMine=URL+"/sys/AppPosts/txTz";
    static String appPost =URL+"/sys/AppPosts";
    static String longPost =URL+"/sys/AppPosts/cw";
    static String savePost ="/sys/AppContent";
    /**
     * Last URL-prefixed field before a run of bare AppSfz and AppSfzLb paths. URL prefixing
     * resumes at zanCaiUrl.
     */
    static String subPeoList =URL+"/sys/AppSfz/list";
    //////////决定顶部title的地址
    static String subCommunity_Show ="/sys/AppSfz/list2";
    static String subchangeCommunity_Show ="/sys/AppSfz/zsqSort";
    static String subcreateNewCommunity ="/sys/AppSfz";
    static String subCommunityFenzuList ="/sys/AppSfz/fz/";
    static String subCommunityFenzuPaixu ="/sys/AppSfz/fzSort";
    /////////////删除分组上的子社区
    static  String subDeleteCommunityandDev ="/sys/AppSfz/qb/";
    static  String subDeleteCommunityOnly ="/sys/AppSfz/";

    ////身份界面分割线,获取当前社区所有身份列表
    static  String UrlIdentityListShow ="/sys/AppSfzLb/list";
    ////创建身份
    static  String UrlIdentityCreateNew ="/sys/AppSfzLb";
    ////查询身份的社区成员，后边直接拼的id
    static  String UrlSubCommMemberListShow ="/sys/AppSfzLb/getZsqManage/";
    //删除身份 后边拼id
    static  String UrlDeleteIdentity ="/sys/AppSfzLb/delete/";
    //查知道身份是不是开发者还是官方
    static  String UrlCheckIdentityPage ="/sys/AppSfzLb/getSfzXx/";
    //修改某一个用户的身份
    static  String UrlIdentityAddMembers ="/sys/AppSfzLb/saveUser";
    //拉取所有的账号列表
    static  String UrlIdentityAddMembersListShow ="/sys/AppSfzLb/getSqManage";
    //点击主页的+号跳转
    static  String UrlBesidePlusIconMembers ="/sys/AppSfzLb/getManage";
    //获取当前权限的社区--》rolelid
    static  String UrlIdentityCheckFayanAndCheckSubComm ="/sys/AppSfzLb/getFy";
    //获取最高权限身份的id和名称
    static  String UrlgetIdentityHighestLimit ="/sys/AppSfzLb/sf";
    //对新的身份列表进行排序
    static  String UrlNewListOfIdentityPaixu ="/sys/AppSfzLb/sfzPx";



    static String zanCaiUrl = URL+"/sys/AppPosts/zc";

    //@人员名字
    static String peoUrl = URL+"/sys/AppUser/cyxx";
    //获取草稿
    static String cgUrl = URL+"/sys/AppPosts/getCg";
    //点击按钮获取列表
    static String emojiListUrl = URL+"/sys/AppPosts/getEmoji";
    static String subPeoListUrl  = URL+"/sys/AppJb/";
    //申请置顶/:id/:state
    static String ZDUrl = URL+"/sys/AppPosts/zd/";
    //申请加精
    static String YTUrl = URL+"/sys/AppPosts/yt/";
    //删除帖子
    static String delUrl = URL+"/sys/AppPosts/delete/";
    //显示帖子详情
    static String postDetailUrl = URL+"/sys/AppPosts/info/";
    //申请公告
    static String ggUrl = URL+"/sys/AppPosts/global/";
    //举报帖子
    static String jbUrl = URL+"/sys/AppPosts/postsjb";
    //全局公告列表显示
    static String ZDListUrl = URL+"/sys/AppPosts/zd/";

    //获取所有可以查找的社区添加账号列表
    static String PostCommunityAddMemberSearchUrl=URL+"/sys/AppShequ/sfzcy/tz";

    //获取社区发言和社区浏览数
    static String seeAndSpeakUrl=URL+"/sys/AppPosts/getSeeAndSpeak";

    //创建公告内容
    static String createGgnr=URL+"/sys/AppShequ/ggnr";

    //查询全局公告
    static String selectGlobal=URL+"/sys/AppShequ/selectGlobal";

    //删除全局公告
    static String deleteGlobal=URL+"/sys/AppShequ/delete";

    //获取社区资料
    static String sqzlUrl = URL+"/sys/AppShequ/sqzl/";

    //修改社区资料
    static String modifySqzlUrl = URL+"/sys/AppShequ/sqzl";

    //获取我的社区昵称和头像
    static String sqNickAndHeadUrl = URL+"/sys/AppShequ/info";

    //变更我的社区昵称和头像
    static String modifySqNickAndHeadUrl = URL+"/sys/AppShequ/updateUser";

    //退出社区
    static String quitSqUrl = URL+"/sys/AppShequ/quit";

    //搜索帖子或者文件
    static String sqSearchUrl = URL+"/sys/AppPosts/search";

    //搜索历史
    static String sqSearchHistoryUrl = URL+"/sys/AppShequ/history";

    //用户基础信息
    static String userInfoUrl=URL+"/sys/AppShequUser/grxx";

    //消息通知列表
    static String msgNotifyListUrl=URL+"/sys/AppMsgNotifySet/getMsgNotifyList";

    //获取个人资料
    static String personalInfoUrl=URL+"/sys/AppShequUser/grxq";

    //修改个人资料
    static String modifyPersonalInfoUrl=URL+"/sys/AppShequUser/put";

    //更新通知开关
    static String updateNoticeStatusUrl=URL+"/sys/AppMsgNotifySet/update";

    //获取分享码
    static String shareQrcodeUrl=URL+"/sys/AppMsgNotifySet/getshareqrcode";

    //分享社区
    static String sqShareUrl=URL+"/sys/AppMsgNotifySet/getsqshareqrurl";

    //分享帖子
    static String tzShareUrl=URL+"/sys/AppMsgNotifySet/gettzqshareqrurl";

    //分享子社区
    static String zsqShareUrl=URL+"/sys/AppMsgNotifySet/getzsqshareqrurl";

    static String managerLogUrl=URL+"/sys/AppShequFz/list";

    static String operateFilterUrl=URL+"/sys/AppShequFz/appGlrzCzVO";

    static String undoUrl=URL+"/sys/AppShequFz/c";

    static String userFilterUrl=URL+"/sys/AppShequFz/user";

    static String userAndSocialIllegal=URL+"/sys/AppBlack/BlackZsq";

    static String postSaveEmojiUrl=URL+"/sys/AppPosts/saveEmoji";

    static String postTopicComment=URL+"/sys/AppContent/hf";

    static String postTopicCommentPraise=URL+"/sys/AppContentUser/doLike";

    static String postTopicCommentWarningUrl=URL+"/sys/AppContent/contentJb";

    static String postTopicDeleteCommentUrl=URL+"/sys/AppContent/";

    static String zsqMembersAndNotifySwitchUrl=URL+"/sys/AppJb/select/";

    static String queryInfoWithZsqIdUrl=URL+"/sys/AppShequ/sq/";

    static String shareUrlForSubSocialUrl=URL+"/sys/AppMsgNotifySet/getzsqshareqrurl";

    static String shareUrlForSocialUrl=URL+"/sys/AppMsgNotifySet/getsqshareqrurl";

    static String shareUrlForTopicUrl=URL+"/sys/AppMsgNotifySet/gettzqshareqrurl";

    static String postSocialInfoUrl=URL+"/sys/AppShequ/info/";


}
