/*
 * Shows one community's home page: a header with name, member count, up to three member avatars
 * and an optional background whose brightness picks the header text colour, above a RecyclerView
 * of mixed rows. requestGetCommunityForAll drives the screen. It parses one response into role and
 * permission fields and notice text, and builds the flat allData list: header placeholders,
 * ungrouped sub-communities, then group rows each followed by their children. IdentityAdpterX
 * reads allData, hasGonggao and ziSize to pick row types and counts. The settings, quit,
 * remove-notice and create-sub-community dialogs send their own requests, and the remove and
 * create paths call the fetch again on success so the list is rebuilt.
 */
package com.example.yyt_community_plugin.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.example.yyt_common_plugin.util.Callback;
import com.example.yyt_common_plugin.util.EnvUtil;
import com.example.yyt_common_plugin.util.HttpUtil;
import com.example.yyt_community_plugin.R;
import com.example.yyt_community_plugin.activity.FragmentMain;
import com.example.yyt_community_plugin.activity.office.CommunityGlobalAnnouncementActivity;
import com.example.yyt_community_plugin.activity.office.Office_Manager_Activity;
import com.example.yyt_community_plugin.activity.office.Office_Member_Activity;
import com.example.yyt_community_plugin.activity.office.Office_limit_check_Activity;
import com.example.yyt_community_plugin.activity.square.MsgNoticeActivity;
import com.example.yyt_community_plugin.activity.square.PostDetailActivity;
import com.example.yyt_community_plugin.activity.square.SqQrcodeActivity;
import com.example.yyt_community_plugin.activity.square.SqSearchActivity;
import com.example.yyt_community_plugin.activity.square.SubCommonActivity;
import com.example.yyt_community_plugin.activity.square.UpdateNickAndHead;
import com.example.yyt_community_plugin.activity.square.popup.InviteJoinPopup;
import com.example.yyt_community_plugin.activity.square.popup.UpdateNickHeadPopup;
import com.example.yyt_community_plugin.bean.AllMessageForCommunityBean;
import com.example.yyt_community_plugin.bean.Chap;
import com.example.yyt_community_plugin.bean.Chapter;
import com.example.yyt_community_plugin.bean.ChapterItem;
import com.example.yyt_community_plugin.bean.Directory;
import com.example.yyt_community_plugin.bean.Model;
import com.example.yyt_community_plugin.bean.PostDetailBean;
import com.example.yyt_community_plugin.bean.SqNickAndHeadBean;
import com.example.yyt_community_plugin.transform.GlideCornerTransform;
import com.example.yyt_community_plugin.util.AppUtil;
import com.example.yyt_community_plugin.util.MessageEvent;
import com.example.yyt_ui_plugin.native_support.UINativeSupport;
import com.google.gson.Gson;
import com.lwkandroid.imagepicker.ImagePicker;
import com.lwkandroid.imagepicker.data.ImageBean;
import com.lwkandroid.imagepicker.data.ImagePickType;
import com.lxj.xpopup.XPopup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.jsoup.Jsoup;

/**
 * Several members used here are not declared in this class (editor, str_shared_userId,
 * str_shared_sqid, getStr_shared_userId, showCustomToast), so they are inherited through
 * BaseFragment. Each putString on editor is followed by commit() so the value is written before
 * the code moves on.
 */
public class Fragment_official extends BaseFragment  implements  View.OnClickListener, Serializable {
    private List<Chapter> datas;
    private List<ChapterItem> datasList;
    private View myView;//定义view对象
    private RecyclerView rvFolder;

    /**
     * The adapter is created once in initView and reused. It reads allData directly rather than a
     * copy, so every change to allData must be followed by one of its notify calls.
     */
    IdentityAdpterX adapter;
    TextView tx_create_dev_office;//创建子社区
    TextView txCcancel;
    TextView txCreateSubComm;
    /**
     * Bottom dialog built by show_dev for naming a new sub-community. requestCreateDevCommunity
     * dismisses it after a successful create, and its dismiss listener clears the chosen id lists.
     */
    Dialog dialogqq;

    EditText  ed_add_name;
    /**
     * Holds the name last read from ed_add_name when the create button was pressed. The
     * part-visible option passes this field, not the current text, to Office_limit_check_Activity,
     * so it is null until the first create tap.
     */
    String content;
    //部分或全部可见的选择
    ImageView  img_choice2,img_choice1;
    ImageView  cancel, the_ppqs, the_ppqsf,copy,img_office_seet,icone1,icone2,icone3;
    //设置弹出框和退出社区弹出框
    Dialog dialog,dialogx;
    TextView txcancel,phone_quit,txc2xx,txc1xx;
    ImageView imgGuanfangOrNot;
    LinearLayout linsee,lin_checkMembers;
    ImageView iv_head;
    RelativeLayout re_search,re_changeNames,re_notice;
    RelativeLayout tx_office_cancel, tx_office_the_choice, tx_office_all_choice;
    RelativeLayout rlInviteSocial;

    /**
     * Request body for the all-visible create call (skyk "0"). It starts with current, size and
     * sqid, and later taps add fzid, sqname and userid. The same map object is reused, so keys
     * from an earlier tap stay until they are overwritten.
     */
    Map<String, Object> theMap = new HashMap<>();
    /**
     * Filled with sqid and userid only when the quit confirm button is tapped.
     */
    Map<String, Object> theMapq = new HashMap<>();//退出社区的请求体
    /**
     * Body sent by every community fetch and by the remove-notice call: current "1", size "99",
     * sqid and userid, set in initView and again in reFreshMsg.
     */
    Map<String, Object> theMapSecm = new HashMap<>();
    /**
     * Endpoint paths are read from Model once, when the fragment object is constructed. Most calls
     * prefix them with Model.URL, while requestQuite uses its URL as given.
     */
    String str_url_getIcons =Model.getUrlOfficeMsg();
    String str_url_quite =Model.getQuitSqUrl();
    String str_url_All =Model.getUrlGetAllMsgToCommunity();
    String str_removeGolbal =Model.getUrlRemoveGlobalAnnouncement();
    /**
     * These four values are passed unchanged to HttpUtil.getDataFromNet by the fetch and create
     * calls. The nickname fetch, the notice detail and the remove-notice call pass isget true
     * explicitly instead.
     */
    Boolean isget = false;
    String shopId = "";
    Boolean isMini = false;
    Boolean isForm = false;
    /**
     * Holds gfsq from the last fetch. The values "1" and "0" choose different badge images, and
     * the raw string is forwarded to SubCommonActivity, SqQrcodeActivity and, under the isGfsq
     * key, Office_Manager_Activity.
     */
    String str_gfsq ="";
    String str_imgBackGround ="";
    /**
     * Current community id, taken from the offical_id argument in reFreshMsg. initView turns null
     * into "" so the request maps hold a string for sqid.
     */
    String str_offical_iid ;
    /**
     * Role code of the current user, copied from getAppSfzListMenuMaxRole().getRemark(). It is
     * compared with "1" to "5" when binding the notice row, building group rows and opening the
     * settings dialog, and has no value before the first fetch fills it.
     */
    String str_remarke;
    String str_globalPostId = "";//公告的tzid
    /**
     * Permission flag compared with "1" or "0" to decide the delete button when the notice is a
     * post (str_globalPostId non-empty). str_global plays the same part for a plain-text notice.
     */
    String str_essence = "";
    /**
     * str_global and the five fields after it are permission flags from the same role object. In
     * show(), a role "2" user sees the management entry if any of the six equals "1".
     */
    private String str_global = "";
    private String str_sqSetting;
    private String str_manageZsqfz;
    private String str_managementLog;
    private String str_manageSfz;
    private String str_blackmail;
    /**
     * Total unread post count kept as the raw string. The post-square row parses it with
     * Integer.valueOf: "" hides the badge, and text that is not an integer makes valueOf throw
     * NumberFormatException.
     */
    String str_newPostNumbers ="";
    /**
     * Also decides the fixed header rows. With a notice, the first three positions are notice,
     * invite and post square; without one, only invite and post square come first. It also sets
     * how many header placeholders the fetch inserts.
     */
    boolean hasGonggao = false;//是否存在公告
    /**
     * Written while the notice row is bound and read when that row is tapped, to pass ggFlag "yes"
     * or "no" to CommunityGlobalAnnouncementActivity.
     */
    int ggFlag = 1;//0代表有权限移除公告，1代表没有
    boolean isRefreshMsg=true;//防冲突
    /**
     * Creator name from the fetch, passed as createUserName to every invite popup opened here.
     */
    String str_createSqName="";
    /**
     * Set only by the one-argument constructor. When it is null, a successful quit still shows its
     * toast but skips refreshList.
     */
    FragmentMain fragmentMain;
    /**
     * Flat list the adapter renders. After a fetch it holds the header placeholders first, then
     * ungrouped sub-communities, then each group row directly followed by its children while that
     * group is expanded. The notice-detail callback may insert or remove an entry at index 0.
     */
    List<Directory> allData = new ArrayList<>();
    /**
     * str_gonggao1 is the plain notice text (ggnr) and str_gonggao2 the text built from the notice
     * post. The notice row shows the first when str_globalPostId is empty and the second
     * otherwise.
     */
    String  str_gonggao1 ="暂无公告";
    String  str_gonggao2 ="暂无公告";
    /**
     * Counts the rows in allData that are neither group rows nor group children: header
     * placeholders, ungrouped sub-communities and an inserted notice row. getItemCount adds it to
     * the group and expanded-child counts, so it must change in step with every such add or
     * remove.
     */
    int ziSize =0;
    TextView msg_qff1,tv_nick,tx_communityname;
    protected final String TAG = getClass().getSimpleName();
    /**
     * Filled by getSqNickAndHead just before show() runs. show() and the nickname popup read it
     * directly, so show() must only be reached through that request's success path.
     */
    private SqNickAndHeadBean.DataDTO sqNickAndHeadBean;
    /**
     * URL of the head image last shown by showSelectPic. When set, saveNickName sends it instead
     * of the server's userheadurl.
     */
    private String sqHeadPath;
    /**
     * Request body for the part-visible create call (skyk "1"). Besides the ids and name, it
     * carries the chosen sfzids and yhuserids lists.
     */
    Map<String, Object> theMapSec = new HashMap<>();
    TextView tx_offical_name,tx_offical_numbers;
    ImageView imgHeadofCommunity,imgHeadofCommunityPart;
    /**
     * REQUEST_CODE_SOCIAL_MEMBER starts Office_Member_Activity. Only a return with
     * RESULT_CODE_SOCIAL_MEMBER opens the invite popup in onActivityResult.
     */
    public static final int REQUEST_CODE_SOCIAL_MEMBER = 0x5001;
    public static final int RESULT_CODE_SOCIAL_MEMBER = 0x5002;
    /**
     * Group id saved when a group's add button is tapped, then sent as fenzhu_id to
     * Office_limit_check_Activity.
     */
    String str_fzid ="";

    String  str_url_create_dev_community =Model.getUrlCreateDevCommunity();
    /**
     * Identity and member ids received through onMessageEvent. They are sent as sfzids and
     * yhuserids, and cleared when the create dialog closes.
     */
    ArrayList<String> identify_ids = new ArrayList<>();
    ArrayList<String> member_ids = new ArrayList<String>();
    /**
     * Request code handed to ImagePicker.start together with getActivity() when Model.useAliOss is
     * false.
     */
    private final int REQUEST_CODE_HEAD_PHOTO = 110;

    /**
     * The no-argument constructor leaves fragmentMain null, so quitting cannot refresh the parent
     * list.
     */
    public Fragment_official() {

    }

    /**
     * Keeps the parent for refreshList after quitting. The argument is cast to FragmentMain, so
     * passing any other Fragment type throws ClassCastException here.
     */
    public Fragment_official(Fragment fragmentMain) {
        this.fragmentMain=(FragmentMain) fragmentMain;
    }

    /**
     * Inflates the layout, registers for EventBus events, then binds views through initView. Data
     * arrives later through onResume or reFreshMsg.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.fragment1_offical, container, false);
        // EventBus rejects a second register() of the same subscriber with an exception, and
        // onCreateView runs again each time the view is recreated, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView(myView);
        return myView;
    }

    /**
     * Reached when an activity started for a result from this fragment finishes. Only
     * REQUEST_CODE_SOCIAL_MEMBER with RESULT_CODE_SOCIAL_MEMBER acts: it opens the same invite
     * popup as the invite row, with the current user, community id and creator name.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SOCIAL_MEMBER && resultCode == RESULT_CODE_SOCIAL_MEMBER) {
            InviteJoinPopup.ShareData shareData = new InviteJoinPopup.ShareData();
            shareData.setShareUserId(str_shared_userId);
            shareData.setSqId(str_offical_iid);
            shareData.setCreateUserName(str_createSqName);
            new XPopup.Builder(getActivity())
                    .asCustom(new InviteJoinPopup(getContext(), shareData))
                    .show();
        }
    }

    //响应接收消息，内部观察者模式的事件方法的处理
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        // Runs on the main thread, per the subscription. The two lists are replaced by the event's
        // own list objects (a cast does not copy them), so clearing them on dialog dismiss also
        // empties the lists held in the event's map.
        if (messageEvent.getMyMap() != null) {
            identify_ids = (ArrayList<String>) messageEvent.getMyMap().get("lis1");//接收传递回来的数据
            member_ids = (ArrayList<String>) messageEvent.getMyMap().get("lis2");
        }
    }

    /**
     * Reloads for the community id in the fragment arguments. It clears the list, rebuilds both
     * request maps and stores the id, but fetches only when the view already exists; otherwise
     * onResume performs the fetch after the view is created.
     */
    public void reFreshMsg() {
        isRefreshMsg=true;
        // Clearing right away empties the screen while the new request is in flight. ziSize is
        // reset with it so getItemCount matches the empty list.
        if (allData.size() > 0) {
            allData.clear();
            ziSize = 0;
            adapter.notifyDataSetChanged();
        }
        // getArguments() must be non-null here; an absent key yields "".
        str_offical_iid = getArguments().getString("offical_id", "");
        if (str_offical_iid == null) {
            str_offical_iid = "";
        }
        // An empty id skips both the map updates and the request, leaving the list cleared.
        if (!str_offical_iid.equals("")) {
            theMap.put("current", "1");
            theMap.put("size", "99");
            theMap.put("sqid", str_offical_iid);
            theMapSecm.put("current", "1");
            theMapSecm.put("size", "99");
            theMapSecm.put("sqid", str_offical_iid);
            // This local shadows the inherited str_shared_userId field and takes its value from
            // getStr_shared_userId().
            String str_shared_userId = getStr_shared_userId();
            theMapSecm.put("userid", str_shared_userId);
            if (editor != null) {
                editor.putString("str_shared_sqid", str_offical_iid);
                editor.commit();
            }
            // Copies the id into the inherited str_shared_sqid field as well as the stored
            // preference.
            str_shared_sqid = str_offical_iid;
            // imgHeadofCommunity is assigned in initView, so null means the view has not been
            // created and the response handler would have no views to fill.
            if (imgHeadofCommunity != null) {
                requestGetCommunityForAll(str_url_All, isget, shopId, isMini, isForm, theMapSecm);
            }
        }
    }

    /**
     * Fetches on every resume, so counts and notices refresh after returning from any screen
     * started here. A successful response clears allData and rebuilds it.
     */
    @Override
    public void onResume() {
        super.onResume();
        requestGetCommunityForAll(str_url_All, isget, shopId, isMini, isForm, theMapSecm);
        if (editor != null) {
            editor.putString("str_shared_sqid", str_offical_iid);
            editor.commit();
        }
    }

    /**
     * Binds the header views, seeds the request maps with paging values and the current ids, and
     * attaches the adapter. No data is requested here.
     */
    void initView(View view) {
        imgGuanfangOrNot = view.findViewById(R.id.header_image_part);
        imgHeadofCommunity = view.findViewById(R.id.header_image);
        linsee = view.findViewById(R.id.main_seelinitem1);
        // On a first creation the id is still unset unless reFreshMsg ran earlier. Setting it to
        // "" keeps the maps free of null values.
        if (str_offical_iid == null) {
            str_offical_iid = "";
        }
        theMap.put("current", "1");
        theMap.put("size", "99");
        theMap.put("sqid", str_offical_iid);
        theMapSecm.put("current", "1");
        theMapSecm.put("size", "99");
        theMapSecm.put("sqid", str_offical_iid);
        theMapSecm.put("userid", str_shared_userId);
        // editor is used here directly, so it must already be available when the view is created.
        editor.putString("str_shared_sqid", str_offical_iid);
        editor.commit();
        lin_checkMembers = view.findViewById(R.id.to_check_allMembers_of_offical);
        lin_checkMembers.setOnClickListener(this);
        img_office_seet = view.findViewById(R.id.img_offical_set);
        img_office_seet.setOnClickListener(this);
        icone1= view.findViewById(R.id.icon_members_o1);
        icone2= view.findViewById(R.id.icon_members_o2);
        icone3= view.findViewById(R.id.icon_members_o3);
        rvFolder = view.findViewById(R.id.rv_folder);
        // Rows are laid out vertically, and the adapter renders allData directly.
        rvFolder.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new IdentityAdpterX();//公告，动态广场，邀请，子社区分类信息
        rvFolder.setAdapter(adapter);
        tx_offical_name = view.findViewById(R.id.offical_name_guanfang);
        tx_offical_numbers = view.findViewById(R.id.office_numbers_all);
        rlInviteSocial = view.findViewById(R.id.main_seeitem1);

        // The invite strip in the header opens the same invite popup as the invite row and the
        // member-screen result.
        rlInviteSocial.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                InviteJoinPopup.ShareData shareData = new InviteJoinPopup.ShareData();
                shareData.setShareUserId(str_shared_userId);
                shareData.setSqId(str_offical_iid);
                shareData.setCreateUserName(str_createSqName);
                new XPopup.Builder(getActivity())
                        .asCustom(new InviteJoinPopup(getContext(), shareData))
                        .show();
            }
        });
    }

    /**
     * Adapter over allData that returns one of five holder types. Fixed header rows are chosen by
     * position and hasGonggao; later rows by each Directory's isGroup flag.
     */
    class IdentityAdpterX extends RecyclerView.Adapter<IdentityAdpterX.ViewHholder> {
        @Override
        public IdentityAdpterX.ViewHholder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each type gets its own layout. Anything that is not notice, invite, card or office
            // falls through to the sub-community child layout, which is what IDENTITY produces.
            if (viewType == ViewHholder.NOTICE) {//显示公告并且点击后可以设置公告
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment1_offical_item0, parent, false);
                NoticeHolder noticeHolder = new NoticeHolder(view);
                return noticeHolder;
            }
            if (viewType == ViewHholder.INVITE) {
                View re = LayoutInflater.from(getActivity()).inflate(R.layout.fragment1_offical_item1, parent, false);
                return new InviteHolder(re);
            }
            if (viewType == ViewHholder.CARD) {
                View re = LayoutInflater.from(getActivity()).inflate(R.layout.fragment1_offical_item2, parent, false);
                return new PostSqureHolder(re);
            }
            if (viewType == ViewHholder.OFFICE) {
                View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_parent_chapter, parent, false);
                SureHolder surechoice = new SureHolder(inflate);
                return surechoice;
            }
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_child_layout, parent, false);
            ChoiceHolder choice = new ChoiceHolder(inflate);
            return choice;
        }

        //这里提供对每个子项目的响应的点击事件
        @Override
        public void onBindViewHolder(final IdentityAdpterX.ViewHholder holder, int position) {
            // Group row: shows the name, the add button according to the stored role, and the
            // expand indicator. Tapping the row inserts or removes the group's children in
            // allData.
            if (holder instanceof SureHolder) {
                //父列表
                final Directory directory = allData.get(holder.getAbsoluteAdapterPosition());
                if (directory != null && directory.getRemark() != null) {
                    // Roles "5", "4" and "2" may add a sub-community to the group. Other roles get
                    // INVISIBLE, which keeps the button's space in the layout, while a missing
                    // remark uses GONE.
                    if (directory.getRemark().equals("5") || directory.getRemark().equals("4") || directory.getRemark().equals("2")) {
                        holder.addImg.setVisibility(View.VISIBLE);
                    } else {
                        holder.addImg.setVisibility(View.INVISIBLE);
                    }
                } else {
                    holder.addImg.setVisibility(View.GONE);
                }

                holder.addImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the create dialog for this group and pre-fills both create bodies
                        // with the group and community ids. show_dev overwrites the same keys
                        // again when its create button is pressed.
                        if (directory != null && directory.getSqid() != null) {
                            show_dev(getActivity(), directory.getSqid(), directory.getFzid());
                            theMap.put("fzid", directory.getFzid());
                            theMap.put("skyk", "0");
                            theMap.put("sqid", directory.getSqid());
                            theMap.put("userid", str_shared_userId);
                            theMapSec.put("fzid", directory.getFzid());
                            theMapSec.put("skyk", "1");
                            theMapSec.put("sqid", directory.getSqid());
                            theMapSec.put("userid", str_shared_userId);
                            str_fzid = directory.getFzid();//后续请求依赖这个id，所以要赋值
                        }
                    }
                });

                //根据是否展开设置指示图标的角度
                if (directory.folded) {
                    holder.img_choice.setRotation(0);
                } else {
                    holder.img_choice.setRotation(-90);
                }

                holder.reonclick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isRefreshMsg=false;
                        directory.folded = !directory.folded;//每次展开和合并都是取反
                        // Expanding inserts the children right after this row: with the group at
                        // position 5 and three children, they land at 6, 7 and 8. Collapsing
                        // removes those child objects from allData. The full notifyDataSetChanged
                        // rebinds every row because the positions after the group shift.
                        if (directory.folded) {
                            for (int i = 0; i < directory.children.size(); i++) {
                                allData.add(holder.getAbsoluteAdapterPosition() + 1 + i, directory.children.get(i));
                            }
                            holder.img_choice.setRotation(0);
                        } else {
                            allData.removeAll(directory.children);
                            holder.img_choice.setRotation(-90);
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
                holder.tvName1.setText(allData.get(holder.getAbsoluteAdapterPosition()).getName());
            }

            //子社区列表
            if (holder instanceof ChoiceHolder) {
                // Opens the sub-community screen with its zsqid, its name, the community's gfsq
                // and the header name. The position is read at click time, so it follows rows that
                // moved after expand or collapse.
                holder.re_all.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), SubCommonActivity.class);
                        intent.putExtra("zsq_iiid", allData.get(holder.getAbsoluteAdapterPosition()).getZsqid());
                        intent.putExtra("title", allData.get(holder.getAbsoluteAdapterPosition()).getName());
                        intent.putExtra("gfsq", str_gfsq);
                        if (tx_offical_name != null) {
                            intent.putExtra("sqName", tx_offical_name.getText());
                        }
                        startActivity(intent);
                    }
                });
                holder.tvName2.setText(allData.get(position).getName());
                holder.tvName2x.setText(allData.get(position).getMrms());
                holder.tvName2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

                // Shows only part of the creation date: for text shaped like yyyy-MM-dd HH:mm:ss,
                // substring(5, 10) is the MM-dd part. Strings of 11 characters or fewer leave
                // txtime unchanged.
                if (allData.get(position).getCreateDate() != null) {
                    String str = allData.get(position).getCreateDate();
                    int lnth = str.length();
                    if (lnth > 11) {
                        holder.txtime.setText(str.substring(5, 10));
                    }
                }
                // Badge choice depends on zsqTz. With "1", unread and at-unread are added: 80 + 30
                // = 110 shows "99+" on the pink badge, 40 + 2 = 42 shows 42 on the red one, and 0
                // hides them. The counts default to "0" when parsed, so Integer.valueOf gets
                // either server text or that default.
                if (allData.get(position).getZsqTz() != null) {
                    if (allData.get(position).getZsqTz().equals("1")) {
                        int y1 = (Integer.valueOf(allData.get(position).getUnReadcount()) + Integer.valueOf(allData.get(position).getAtunReadcount()));
                        if (y1 > 99) {
                            holder.txNumberstixing_pink.setText("" + "99+");
                            holder.txNumberstixing_pink.setVisibility(View.VISIBLE);
                            holder.txNumberstixing_red.setVisibility(View.GONE);
                            holder.txNumberstixing_gray.setVisibility(View.GONE);
                        }
                        if (y1 <= 99 && y1 > 0) {
                            holder.txNumberstixing_red.setVisibility(View.VISIBLE);
                            holder.txNumberstixing_red.setText("" + y1);
                            holder.txNumberstixing_pink.setVisibility(View.GONE);
                            holder.txNumberstixing_gray.setVisibility(View.GONE);
                        }
                        if (y1 == 0) {//不显示
                            holder.txNumberstixing_red.setVisibility(View.GONE);
                            holder.txNumberstixing_pink.setVisibility(View.GONE);
                            holder.txNumberstixing_gray.setVisibility(View.GONE);
                        }
                    }
                    // With "0", the at-unread count alone picks the pink or red badge. Only when
                    // it is 0 does the plain unread count appear: in the gray badge for 1 to 99,
                    // or as "99+" in txNumberstixing_ggggggray above 99. For example, at-unread 0
                    // and unread 150 use that second gray view.
                    if (allData.get(position).getZsqTz().equals("0")) {
                        int x1 = Integer.valueOf(allData.get(position).getAtunReadcount());
                        if (x1 > 99) {
                            holder.txNumberstixing_pink.setText("" + "99+");
                            holder.txNumberstixing_pink.setVisibility(View.VISIBLE);
                            holder.txNumberstixing_red.setVisibility(View.GONE);
                            holder.txNumberstixing_gray.setVisibility(View.GONE);

                        }
                        if (x1 <= 99 && x1 > 0) {
                            holder.txNumberstixing_red.setVisibility(View.VISIBLE);
                            holder.txNumberstixing_red.setText("" + x1);
                            holder.txNumberstixing_pink.setVisibility(View.GONE);//不显示
                            holder.txNumberstixing_gray.setVisibility(View.GONE);
                        }
                        if (x1 == 0) {
                            int q1 = Integer.valueOf(allData.get(position).getUnReadcount());
                            if (q1 > 0) {
                                if (q1 > 99) {
                                    holder.txNumberstixing_ggggggray.setText("" + "99+");
                                    holder.txNumberstixing_ggggggray.setVisibility(View.VISIBLE);
                                    holder.txNumberstixing_red.setVisibility(View.GONE);
                                    holder.txNumberstixing_pink.setVisibility(View.GONE);
                                    holder.txNumberstixing_gray.setVisibility(View.GONE);
                                }
                                if (q1 <= 99 && q1 > 0) {
                                    holder.txNumberstixing_gray.setVisibility(View.VISIBLE);
                                    holder.txNumberstixing_gray.setText("" + q1);
                                    holder.txNumberstixing_red.setVisibility(View.GONE);
                                    holder.txNumberstixing_pink.setVisibility(View.GONE);
                                    holder.txNumberstixing_ggggggray.setVisibility(View.GONE);
                                }
                            } else {    //不显示
                                holder.txNumberstixing_gray.setVisibility(View.GONE);
                                holder.txNumberstixing_red.setVisibility(View.GONE);
                                holder.txNumberstixing_pink.setVisibility(View.GONE);
                                holder.txNumberstixing_ggggggray.setVisibility(View.GONE);
                            }
                        }
                    }
                    // An empty zsqTz, which is what parsing stores when the server sent none, is
                    // badged the same way as "0".
                    if (allData.get(position).getZsqTz().equals("")) {

                        int m1 = Integer.valueOf(allData.get(position).getAtunReadcount());
                        if (m1 > 99) {
                            holder.txNumberstixing_pink.setText("" + "99+");
                            holder.txNumberstixing_pink.setVisibility(View.VISIBLE);
                            holder.txNumberstixing_red.setVisibility(View.GONE);
                            holder.txNumberstixing_gray.setVisibility(View.GONE);

                        }
                        if (m1 <= 99 && m1 > 0) {
                            holder.txNumberstixing_red.setVisibility(View.VISIBLE);
                            holder.txNumberstixing_red.setText("" + m1);
                            holder.txNumberstixing_pink.setVisibility(View.GONE);//不显示
                            holder.txNumberstixing_gray.setVisibility(View.GONE);
                        }
                        if (m1 == 0) {
                            int q1 = Integer.valueOf(allData.get(position).getUnReadcount());
                            if (q1 > 0) {
                                if (q1 > 99) {
                                    holder.txNumberstixing_ggggggray.setText("" + "99+");
                                    holder.txNumberstixing_ggggggray.setVisibility(View.VISIBLE);
                                    holder.txNumberstixing_red.setVisibility(View.GONE);
                                    holder.txNumberstixing_pink.setVisibility(View.GONE);
                                    holder.txNumberstixing_gray.setVisibility(View.GONE);
                                }
                                if (q1 <= 99 && q1 > 0) {
                                    holder.txNumberstixing_gray.setVisibility(View.VISIBLE);
                                    holder.txNumberstixing_gray.setText("" + q1);
                                    holder.txNumberstixing_red.setVisibility(View.GONE);
                                    holder.txNumberstixing_pink.setVisibility(View.GONE);
                                    holder.txNumberstixing_ggggggray.setVisibility(View.GONE);
                                }
                            } else {    //不显示
                                holder.txNumberstixing_gray.setVisibility(View.GONE);
                                holder.txNumberstixing_red.setVisibility(View.GONE);
                                holder.txNumberstixing_pink.setVisibility(View.GONE);
                                holder.txNumberstixing_ggggggray.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }

            //公告列表
            if (holder instanceof NoticeHolder) {
                // A non-empty str_globalPostId means the notice is a post, shown through
                // str_gonggao2; otherwise the plain notice text str_gonggao1 is used.
                if (str_globalPostId.equals("")) {
                    holder.txGonggao.setText(str_gonggao1);
                }
                if (!str_globalPostId.equals("")) {
                    holder.txGonggao.setText(str_gonggao2);
                }
                // Plain-text notice rules: roles "4" and "5" can delete it, roles "2" and "3" only
                // when str_global is "1", and role "1" never. ggFlag follows the button. For a
                // role value outside these cases, the button and ggFlag keep what the previous
                // bind left.
                if (str_globalPostId.equals("")) {
                    if (str_remarke.equals("4") || str_remarke.equals("5")) {//房主，负责人，全局公告，显示删除按钮
                        holder.imgClearGonggao.setVisibility(View.VISIBLE);
                        ggFlag = 0;
                    }
                    if (str_remarke.equals("2") && str_global.equals("1")) {
                        holder.imgClearGonggao.setVisibility(View.VISIBLE);//管理员有全局公告权限，显示删除按钮
                        ggFlag = 0;
                    }
                    if (str_remarke.equals("2") && str_global.equals("0")) {
                        holder.imgClearGonggao.setVisibility(View.GONE);//不显示删除按钮
                        ggFlag = 1;
                    }
                    if (str_remarke.equals("3") && str_global.equals("1")) {
                        holder.imgClearGonggao.setVisibility(View.VISIBLE);
                        ggFlag = 0;
                    }
                    if (str_remarke.equals("3") && str_global.equals("0")) {
                        holder.imgClearGonggao.setVisibility(View.GONE);
                        ggFlag = 1;
                    }
                    if (str_remarke.equals("1")) {//普通用户，不显示
                        holder.imgClearGonggao.setVisibility(View.GONE);
                        ggFlag = 1;
                    }
                }

                // Post notice: the same role rules apply, but roles "2" and "3" depend on
                // str_essence instead of str_global. For example, remark "3" with str_essence "1"
                // shows the button and sets ggFlag to 0.
                if (!str_globalPostId.equals("")) {
                    if (str_remarke.equals("4") || str_remarke.equals("5")) {//房主，负责人，全局公告，显示删除按钮
                        holder.imgClearGonggao.setVisibility(View.VISIBLE);
                        ggFlag = 0;
                    }
                    if (str_remarke.equals("2") && str_essence.equals("1")) {
                        holder.imgClearGonggao.setVisibility(View.VISIBLE);//管理员有全局公告权限，显示删除按钮
                        ggFlag = 0;
                    }
                    if (str_remarke.equals("2") && str_essence.equals("0")) {
                        holder.imgClearGonggao.setVisibility(View.GONE);//不显示删除按钮
                        ggFlag = 1;
                    }
                    if (str_remarke.equals("3") && str_essence.equals("1")) {
                        holder.imgClearGonggao.setVisibility(View.VISIBLE);
                        ggFlag = 0;
                    }
                    if (str_remarke.equals("3") && str_essence.equals("0")) {
                        holder.imgClearGonggao.setVisibility(View.GONE);
                        ggFlag = 1;
                    }
                    if (str_remarke.equals("1")) {//普通用户，不显示
                        holder.imgClearGonggao.setVisibility(View.GONE);
                        ggFlag = 1;
                    }
                }

                // Sends the remove request for this community as a GET with the fetch body. On a
                // "200" response, requestRemoveGlobal shows a toast and fetches the community
                // again.
                holder.imgClearGonggao.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestRemoveGlobal(str_removeGolbal + str_offical_iid, true, "", false, false, theMapSecm);
                    }
                });
                holder.linNotice_all.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A plain notice opens CommunityGlobalAnnouncementActivity with ggFlag
                        // "yes" or "no" from the last bind. A post notice opens PostDetailActivity
                        // for that post id with the notice extra set to true.
                        if (str_globalPostId.equals("")) {//没有公告是为空
                            Intent intent = new Intent(getActivity(), CommunityGlobalAnnouncementActivity.class);
                            if (ggFlag == 0) {
                                intent.putExtra("ggFlag", "yes");
                            }
                            if (ggFlag == 1) {
                                intent.putExtra("ggFlag", "no");
                            }
                            startActivity(intent);
                        }
                        if (!str_globalPostId.equals("")) {//帖子的全局公告
                            Intent intent = new Intent(getContext(), PostDetailActivity.class);
                            intent.putExtra("tzId", str_globalPostId);
                            intent.putExtra("notice", true);
                            startActivity(intent);
                        }
                    }
                });
            }

            //动态广场
            if (holder instanceof PostSqureHolder) {
                // Parses the unread post count: a positive number is shown with the update suffix
                // (5 becomes 5 followed by that text), while zero, a negative value or an empty
                // string hides it.
                if (!str_newPostNumbers.equals("")) {
                    int q = Integer.valueOf(str_newPostNumbers);
                    if (q > 0) {
                        holder.tx_newPostsNumbers.setVisibility(View.VISIBLE);
                        holder.tx_newPostsNumbers.setText("" + q + "条帖子更新");
                    } else {
                        holder.tx_newPostsNumbers.setVisibility(View.GONE);
                    }
                } else {
                    holder.tx_newPostsNumbers.setVisibility(View.GONE);
                }
                holder.re_postsqure.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the same SubCommonActivity as a sub-community row, but without
                        // zsq_iiid and with dataType 2.
                        Intent intent = new Intent(getActivity(), SubCommonActivity.class);
                        intent.putExtra("title", "帖子广场");
                        intent.putExtra("gfsq", str_gfsq);
                        intent.putExtra("dataType", 2);
                        if (tx_offical_name != null) {
                            intent.putExtra("sqName", tx_offical_name.getText());
                        }
                        startActivity(intent);
                    }
                });
            }
            if (holder instanceof InviteHolder) {
                // Same invite popup as the header strip, built from the current fields at click
                // time.
                holder.rlInvite.setOnClickListener(view -> {
                    InviteJoinPopup.ShareData shareData = new InviteJoinPopup.ShareData();
                    shareData.setShareUserId(str_shared_userId);
                    shareData.setSqId(str_offical_iid);
                    shareData.setCreateUserName(str_createSqName);
                    new XPopup.Builder(getActivity())
                            .asCustom(new InviteJoinPopup(getContext(), shareData))
                            .show();
                });
            }
        }

        @Override
        public int getItemViewType(int position) {
            // With a notice, the first three positions are notice, invite and post square; without
            // one, invite and post square take positions 0 and 1. These types come from position
            // alone, so the placeholder entries there must exist in allData, but their content is
            // not read.
            if (hasGonggao) {
                if (position == 0) {
                    return ViewHholder.NOTICE;
                }
                if (position == 1) {
                    return ViewHholder.INVITE;
                }
                if (position == 2) {
                    return ViewHholder.CARD;
                }
            }
            if (!hasGonggao) {
                if (position == 0) {
                    return ViewHholder.INVITE;
                }

                if (position == 1) {
                    return ViewHholder.CARD;
                }
            }

            // Later positions read the Directory: group rows use the parent layout, everything
            // else the child layout.
            if (allData.get(position).isGroup) {
                return ViewHholder.OFFICE;
            } else {
                return ViewHholder.IDENTITY;
            }
        }

        @Override
        public int getItemCount() {
            // Counts group rows, the children of groups whose folded flag is true, and ziSize for
            // everything else. Example: 3 headers and 2 ungrouped sub-communities give ziSize 5;
            // one expanded group with 4 children adds 5, for a total of 10, equal to
            // allData.size(). Collapsed, the total is 6, matching allData after the children are
            // removed.
            if (allData.size() > 0) {
                int size = 0;
                for (int i = 0; i < allData.size(); i++) {
                    if (allData.get(i).isGroup) {
                        size++;
                        if (allData.get(i).folded) {
                            for (int j = 0; j < allData.get(i).getChildren().size(); j++) {
                                size++;
                            }
                        }
                    }
                }
                return size + ziSize;
            } else {
                return 0;
            }
        }

        /**
         * Base holder that declares the views of every row type so onBindViewHolder can reach them
         * through one type. Each subclass fills only its own layout's fields and the rest stay
         * null. The constants are the view-type ids returned by getItemViewType.
         */
        class ViewHholder extends RecyclerView.ViewHolder {
            static final int IDENTITY = 1;
            static final int OFFICE = 0;
            static final int CARD = 2;
            static final int NOTICE = 3;
            static final int INVITE = 4;
            TextView tvName2, tvName2x, txtime, txNumberstixing_red, txNumberstixing_gray, txNumberstixing_pink, txNumberstixing_ggggggray;
            LinearLayout re_all;
            TextView tvName1;
            RelativeLayout addImg;
            ImageView img_choice;
            RelativeLayout reonclick;
            TextView txGonggao;//公告
            LinearLayout linNotice_all;
            LinearLayout imgClearGonggao;
            TextView tx_newPostsNumbers;
            RelativeLayout re_postsqure;
            RelativeLayout rlInvite;

            public ViewHholder(View itemView) {
                super(itemView);
            }
        }

        /**
         * Sub-community row: name, description, date and the four badge views driven by the unread
         * counts.
         */
        class ChoiceHolder extends ViewHholder {

            public ChoiceHolder(View itemView) {
                super(itemView);
                tvName2 = itemView.findViewById(R.id.tv_name_from_child_create);
                tvName2x = itemView.findViewById(R.id.tv_content_from_child_Create);
                re_all = itemView.findViewById(R.id.layout_child);
                txtime = itemView.findViewById(R.id.msg_qff1x);
                txNumberstixing_red = itemView.findViewById(R.id.numbers_oftixing_red);
                txNumberstixing_gray = itemView.findViewById(R.id.numbers_oftixing_gray);
                txNumberstixing_pink = itemView.findViewById(R.id.numbers_oftixing_pink);
                txNumberstixing_ggggggray = itemView.findViewById(R.id.numbers_oftixing_gray2);
            }
        }

        /**
         * Group row: name, add button, expand indicator and the clickable area that toggles the
         * children.
         */
        class SureHolder extends ViewHholder {

            public SureHolder(View itemView) {
                super(itemView);
                tvName1 = itemView.findViewById(R.id.id_tv_parent);
                addImg = itemView.findViewById(R.id.id_add_office_dev);
                img_choice = itemView.findViewById(R.id.id_iv_indicator);
                reonclick = itemView.findViewById(R.id.all_re_fortuwen);
            }
        }

        /**
         * Notice row: text, the clickable area, and the delete button.
         */
        class NoticeHolder extends ViewHholder {

            public NoticeHolder(View noticeView) {
                super(noticeView);
                txGonggao = noticeView.findViewById(R.id.thegonggao);
                linNotice_all = noticeView.findViewById(R.id.msg_qff1_notice_lin);
                imgClearGonggao = noticeView.findViewById(R.id.thegonggao_clear);
            }
        }

        /**
         * Post-square row: the clickable area and the update-count text.
         */
        class PostSqureHolder extends ViewHholder {

            public PostSqureHolder(View postsureView) {
                super(postsureView);
                re_postsqure = postsureView.findViewById(R.id.jump_to_postSqure);
                tx_newPostsNumbers = postsureView.findViewById(R.id.msg_qff1_content);
            }
        }

        /**
         * Invite row: only the clickable area.
         */
        class InviteHolder extends ViewHholder {

            public InviteHolder(View inviteView) {
                super(inviteView);
                rlInvite = inviteView.findViewById(R.id.layout_yq);

            }
        }
    }

    //获取社区的全部信息
    public void requestGetCommunityForAll(String url, Boolean isget, String shopId, Boolean isMini, Boolean isForm, Map<String, Object> map) {
        // Loads all data for the community in theMapSecm and rebuilds the fragment from it. The
        // response is parsed twice. The first pass fills header views, notice text and role flags;
        // the second fills str_newPostNumbers and rebuilds allData, which depends on the
        // hasGonggao and str_remarke values the first pass set.
        HttpUtil.getDataFromNet(Model.URL + url, isget, shopId, isMini, isForm, map, new Callback<String>() {
            @Override
            public void onSuccess(String res) {
                // Old rows stay on screen until a response arrives. Then they are dropped together
                // with ziSize before any header or row is added again.
                if (allData.size() > 0) {
                    allData.clear();
                    ziSize = 0;
                }
                if (res != null) {
                    com.alibaba.fastjson.JSONObject myJson = JSONObject.parseObject(res);
                    AllMessageForCommunityBean userInfo = JSON.toJavaObject(myJson, AllMessageForCommunityBean.class);
                    if (userInfo != null) {
                        if (userInfo.getData() != null) {
                            if (userInfo.getData().getCreateName() != null) {
                                // The creator name is kept both in a field for the invite popup
                                // and in storage under str_shared_createName.
                                str_createSqName = userInfo.getData().getCreateName();
                                editor.putString("str_shared_createName", userInfo.getData().getCreateName());
                                editor.commit();
                            }
                            if (userInfo.getData().getAppSqSyVO() != null) {
                                if (userInfo.getData().getAppSqSyVO().getGlobalPostId() != null) {
                                    str_globalPostId = userInfo.getData().getAppSqSyVO().getGlobalPostId();//公告的id 有值代表有公告，无值时代表没有公告
                                } else {
                                    str_globalPostId = "";
                                }
                                // A non-empty background image replaces the default badge. Glide
                                // reports a failed load through onLoadFailed, where the header
                                // falls back to the default text colour and settings icon.
                                // Returning false from both listener methods leaves the
                                // placeholder, error image and display to Glide.
                                if (userInfo.getData().getAppSqSyVO().getSqbj() != null && !userInfo.getData().getAppSqSyVO().getSqbj().equals("")) {
                                    imgHeadofCommunity.setVisibility(View.VISIBLE);
                                    imgGuanfangOrNot.setVisibility(View.GONE);
                                    Glide.with(getActivity().getApplicationContext()).load(userInfo.getData().getAppSqSyVO().getSqbj()).listener(new RequestListener<Drawable>() {
                                        @Override
                                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                            tx_offical_name.setTextColor(getResources().getColor(R.color.text_level_one));//加载失败就默认
                                            tx_offical_numbers.setTextColor(getResources().getColor(R.color.text_level_one));
                                            img_office_seet.setBackground(getResources().getDrawable(R.mipmap.the_one_imgset));
                                            return false;
                                        }
                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                            // onResourceReady is called before Glide hands the
                                            // image to imgHeadofCommunity. So the brightness check
                                            // waits 500 ms and then reads the view's current
                                            // drawable rather than the loaded resource.
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Drawable drawable = imgHeadofCommunity.getDrawable();//调用imageView中的图片（数据类型为Drawable）
                                                    if (drawable != null) {
                                                        // The drawable is drawn into a new ARGB bitmap of
                                                        // its intrinsic size, so setTextColorByBrightness
                                                        // can sample pixels whatever the drawable's class.
                                                        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);//创建bitmap对象
                                                        Canvas canvas = new Canvas(bitmap);//获取bitmap画布
                                                        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());//绘制图片的边界
                                                        drawable.draw(canvas);//在画布上绘制drawable
                                                        setTextColorByBrightness(bitmap);//文本颜色设置
                                                    }
                                                }
                                            }, 500);//延时设置颜色
                                            return false;
                                        }
                                    }).placeholder(R.mipmap.the_rightbackgroud).error(R.mipmap.the_rightbackgroud).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(imgHeadofCommunity);
                                }else{
                                    // Without a background, the badge view shows instead and the
                                    // header uses the default text colour and settings icon.
                                    imgHeadofCommunity.setVisibility(View.GONE);
                                    imgGuanfangOrNot.setVisibility(View.VISIBLE);
                                    tx_offical_name.setTextColor(getResources().getColor(R.color.text_level_one));//没有背景图时使用默认颜色
                                    tx_offical_numbers.setTextColor(getResources().getColor(R.color.text_level_one));
                                    img_office_seet.setBackground(getResources().getDrawable(R.mipmap.the_one_imgset));
                                }//官方和个人
                                // gfsq "1" and "0" select different badge backgrounds; other
                                // values leave the badge as it was. The community head URL is
                                // stored only inside this branch, so it is saved only when gfsq is
                                // present.
                                if (userInfo.getData().getAppSqSyVO().getGfsq() != null) {
                                    str_gfsq = userInfo.getData().getAppSqSyVO().getGfsq();
                                    if (editor != null) {
                                        editor.putString("str_shared_gfsq", str_gfsq);
                                        editor.commit();
                                    }

                                    if (str_gfsq.equals("1")) {
                                        imgGuanfangOrNot.setBackground(getResources().getDrawable(R.mipmap.the_one_groupp));
                                    } else {
                                        if (str_gfsq.equals("0")) {
                                            imgGuanfangOrNot.setBackground(getResources().getDrawable(R.mipmap.offical_iconex_right));
                                        }
                                    }
                                    String sqHeadMy = userInfo.getData().getAppSqSyVO().getHeadUrl();
                                    if (editor != null) {
                                        editor.putString("str_shared_sqhead", sqHeadMy);
                                        editor.commit();
                                    }
                                }
                                if (userInfo.getData().getAppSqSyVO().getSqname() != null) {
                                    tx_offical_name.setText(userInfo.getData().getAppSqSyVO().getSqname());
                                }
                                // cygs is the member count as text. "1" shows one avatar, "2" two,
                                // and "3" or anything parsing above 3 shows all three; each avatar
                                // loads only if cylb has an entry for it. Example: cygs "7" with
                                // two cylb entries shows three icons but loads only the first two.
                                // Text that is not an integer makes Integer.valueOf throw.
                                if (userInfo.getData().getAppSqSyVO().getCygs() != null) {

                                    if(userInfo.getData().getAppSqSyVO().getCygs().equals("1")){
                                        icone1.setVisibility(View.VISIBLE);
                                        icone2.setVisibility(View.GONE);
                                        icone3.setVisibility(View.GONE);
                                        if ( userInfo.getData().getAppSqSyVO().getCylb()!=null&&userInfo.getData().getAppSqSyVO().getCylb().size()>0) {
                                            RequestOptions options1 = new RequestOptions().placeholder(R.mipmap.icon_img1).error(R.mipmap.icon_img1).circleCrop();
                                            Glide.with(getContext()).load(userInfo.getData().getAppSqSyVO().getCylb().get(0).getGrheadurl()).apply(options1).into(icone1);
                                        }
                                    }
                                    if( userInfo.getData().getAppSqSyVO().getCygs().equals("2")){
                                        icone1.setVisibility(View.VISIBLE);
                                        icone2.setVisibility(View.VISIBLE);
                                        icone3.setVisibility(View.GONE);
                                        if ( userInfo.getData().getAppSqSyVO().getCylb()!=null&&userInfo.getData().getAppSqSyVO().getCylb().size()>0) {
                                            RequestOptions options1 = new RequestOptions().placeholder(R.mipmap.icon_img1).error(R.mipmap.icon_img1).circleCrop();
                                            Glide.with(getContext()).load(userInfo.getData().getAppSqSyVO().getCylb().get(0).getGrheadurl()).apply(options1).into(icone1);
                                         }
                                        if ( userInfo.getData().getAppSqSyVO().getCylb()!=null&&userInfo.getData().getAppSqSyVO().getCylb().size()>1) {
                                            RequestOptions options2 = new RequestOptions().placeholder(R.mipmap.icon_img1).error(R.mipmap.icon_img1).circleCrop();
                                            Glide.with(getContext()).load(userInfo.getData().getAppSqSyVO().getCylb().get(1).getGrheadurl()).apply(options2).into(icone2);
                                        }
                                    }
                                    if( userInfo.getData().getAppSqSyVO().getCygs().equals("3")||Integer.valueOf(userInfo.getData().getAppSqSyVO().getCygs())>3){
                                        icone1.setVisibility(View.VISIBLE);
                                        icone2.setVisibility(View.VISIBLE);
                                        icone3.setVisibility(View.VISIBLE);
                                        if ( userInfo.getData().getAppSqSyVO().getCylb()!=null&&userInfo.getData().getAppSqSyVO().getCylb().size()>0) {
                                            RequestOptions options1 = new RequestOptions().placeholder(R.mipmap.icon_img1).error(R.mipmap.icon_img1).circleCrop();
                                            Glide.with(getContext()).load(userInfo.getData().getAppSqSyVO().getCylb().get(0).getGrheadurl()).apply(options1).into(icone1);
                                        }
                                        if ( userInfo.getData().getAppSqSyVO().getCylb()!=null&&userInfo.getData().getAppSqSyVO().getCylb().size()>1) {
                                            RequestOptions options2 = new RequestOptions().placeholder(R.mipmap.icon_img1).error(R.mipmap.icon_img1).circleCrop();
                                            Glide.with(getContext()).load(userInfo.getData().getAppSqSyVO().getCylb().get(1).getGrheadurl()).apply(options2).into(icone2);
                                        }
                                        if ( userInfo.getData().getAppSqSyVO().getCylb()!=null&&userInfo.getData().getAppSqSyVO().getCylb().size()>2) {
                                             RequestOptions options3 = new RequestOptions().placeholder(R.mipmap.icon_img1).error(R.mipmap.icon_img1).circleCrop();
                                            Glide.with(getContext()).load(userInfo.getData().getAppSqSyVO().getCylb().get(2).getGrheadurl()).apply(options3).into(icone3);
                                        }
                                    }
                                    tx_offical_numbers.setText(userInfo.getData().getAppSqSyVO().getCygs() + "成员");
                                     }
                                // Notice text from the server starts a new notice state:
                                // str_gonggao2 is cleared. When a notice post id exists, that
                                // post's detail is requested to build the text shown for it.
                                if (userInfo.getData().getAppSqSyVO().getGgnr() != null) {//这个为公告内容
                                    str_gonggao1 = userInfo.getData().getAppSqSyVO().getGgnr();
                                    str_gonggao2 ="";
                                    if (!TextUtils.isEmpty(str_globalPostId)) {
                                        //请求接口获取全局公告的详情
                                        HttpUtil.getDataFromNet(Model.getPostDetailUrl() + str_globalPostId + "/" + str_shared_userId, true, "", false, false, new HashMap<>(), new Callback<String>() {
                                            @Override
                                            public void onSuccess(String msg) {
                                                Log.d(TAG, "url: " + Model.getPostDetailUrl() + str_globalPostId + "/" + str_shared_userId);
                                                Log.d(TAG, "onSuccess: " + msg);
                                                PostDetailBean data = JSON.parseObject(msg, PostDetailBean.class);
                                                PostDetailBean.DataDTO dataDTO = data.getData();
                                                boolean hasGonggao_before = hasGonggao;
                                                if (dataDTO == null) {//没有对应的post，赋值为暂无公告
                                                    hasGonggao = false;
                                                    str_gonggao2 = "暂无公告";
                                                } else {
                                                    // The notice text is the post title. Without a title
                                                    // it is the HTML content reduced to plain text by
                                                    // Jsoup. If that is empty too, it is one [图片] per
                                                    // picture followed by one [视频] per video. Example:
                                                    // no title, empty content, two pictures and one
                                                    // video give "[图片][图片][视频]".
                                                    StringBuffer textcontent = new StringBuffer();
                                                    if (!TextUtils.isEmpty(dataDTO.getTitle())) {
                                                        textcontent.append(dataDTO.getTitle());
                                                    } else {
                                                        textcontent.append(Jsoup.parse(dataDTO.getContent() == null ? "" : dataDTO.getContent()).text());
                                                    }
                                                    if (TextUtils.isEmpty(textcontent.toString())) {
                                                        if (dataDTO.getPiclist() != null && dataDTO.getPiclist().size() > 0) {
                                                            for (int i = 0; i < dataDTO.getPiclist().size(); i++) {
                                                                textcontent.append("[图片]");
                                                            }
                                                        }
                                                        if (dataDTO.getVideoList() != null && dataDTO.getVideoList().size() > 0) {
                                                            for (int i = 0; i < dataDTO.getVideoList().size(); i++) {
                                                                textcontent.append("[视频]");
                                                            }
                                                        }
                                                    }
                                                    // A post that yields no text counts as having no
                                                    // notice row, the same as a missing post.
                                                    if (TextUtils.isEmpty(textcontent.toString())) {
                                                        hasGonggao = false;
                                                        str_gonggao2 = "暂无公告";
                                                    } else {
                                                        hasGonggao = true;
                                                        str_gonggao2 = textcontent.toString();
                                                    }
                                                }
                                                // Reconciles row 0 with the new state. A notice that
                                                // already existed only rebinds row 0; a new one
                                                // inserts a placeholder at 0 and raises ziSize; a
                                                // notice that disappeared removes row 0 and lowers
                                                // ziSize. hasGonggao_before is read when this
                                                // callback runs, after the outer handler may already
                                                // have set it.
                                                if (hasGonggao) {
                                                    if (hasGonggao_before) {
                                                        adapter.notifyItemChanged(0);
                                                    } else {
                                                        Directory one = new Directory("1");//先添加一个头公告
                                                        allData.add(0, one);
                                                        adapter.notifyItemInserted(0);
                                                        ziSize++;//这里影响列数，当有头一个公告的时候，就添加一个item给子项目
                                                    }
                                                } else if (hasGonggao_before && !allData.isEmpty()) {
                                                    allData.remove(0);
                                                    adapter.notifyItemRemoved(0);
                                                    ziSize--;
                                                }
                                            }

                                            @Override
                                            public void onFail() {
                                                showCustomToast("请求失败");
                                            }
                                        });
                                    }

                                    // hasGonggao is set from whichever notice text is non-blank at
                                    // this point. The detail callback above may change it again
                                    // and adjust row 0.
                                    if (str_gonggao2.trim().equals("") && str_gonggao1.trim().equals("")) {
                                        hasGonggao = false;
                                    } else {
                                        hasGonggao = true;
                                    }
                                } else {
                                    // Without ggnr, the notice text falls back to the default and
                                    // no notice row is reserved.
                                    str_gonggao1 = "暂无公告";
                                    hasGonggao = false;//不存在
                                }
                            }
                        }

                        //当前用户在社区中的角色与权限
                        if (userInfo.getData().getAppSfzListMenuMaxRole() != null) {
                            if (userInfo.getData().getAppSfzListMenuMaxRole().getRemark() != null) {
                                str_remarke = userInfo.getData().getAppSfzListMenuMaxRole().getRemark();
                            } else {
                                str_remarke = "";
                            }
                            if (userInfo.getData().getAppSfzListMenuMaxRole().getEssence() != null) {
                                str_essence = userInfo.getData().getAppSfzListMenuMaxRole().getEssence();
                            } else {
                                str_essence = "";
                            }
                            if (userInfo.getData().getAppSfzListMenuMaxRole().getSqSetting() != null) {
                                str_sqSetting = userInfo.getData().getAppSfzListMenuMaxRole().getSqSetting();
                            } else {
                                str_sqSetting = "";
                            }
                            if (userInfo.getData().getAppSfzListMenuMaxRole().getGlobal() != null) {
                                str_global = userInfo.getData().getAppSfzListMenuMaxRole().getGlobal();
                            } else {
                                str_global = "";
                            }
                            if (userInfo.getData().getAppSfzListMenuMaxRole().getManageZsqfz() != null) {
                                str_manageZsqfz = userInfo.getData().getAppSfzListMenuMaxRole().getManageZsqfz();
                            } else {
                                str_manageZsqfz = "";
                            }
                            if (userInfo.getData().getAppSfzListMenuMaxRole().getManagementLog() != null) {
                                str_managementLog = userInfo.getData().getAppSfzListMenuMaxRole().getManagementLog();
                            } else {
                                str_managementLog = "";
                            }
                            if (userInfo.getData().getAppSfzListMenuMaxRole().getManageSfz() != null) {
                                str_manageSfz = userInfo.getData().getAppSfzListMenuMaxRole().getManageSfz();
                            } else {
                                str_manageSfz = "";
                            }
                            if (userInfo.getData().getAppSfzListMenuMaxRole().getBlackmail() != null) {
                                str_blackmail = userInfo.getData().getAppSfzListMenuMaxRole().getBlackmail();
                            } else {
                                str_blackmail = "";
                            }
                        }
                    }
                }
                // A second pass over the same response text builds a fresh bean and, from it, the
                // list contents.
                if (res != null) {
                    com.alibaba.fastjson.JSONObject myJson = JSONObject.parseObject(res);
                    AllMessageForCommunityBean userInfo = JSON.toJavaObject(myJson, AllMessageForCommunityBean.class);
                    if (userInfo != null) {
                        if (userInfo.getData() != null) {
                            // Kept only when present; a missing count leaves the previous value.
                            if (userInfo.getData().getTotalUnReadTzCount() != null) {
                                str_newPostNumbers = userInfo.getData().getTotalUnReadTzCount();
                            }
                            if(userInfo.getData().getAppSqVO()!=null){
                                // Header placeholders are added only when appSqVO exists: three
                                // (notice, invite, post square) with a notice, two otherwise, each
                                // counted in ziSize. The strings passed to their constructors are
                                // not read by the adapter.
                                if (hasGonggao) {
                                    for (int i = 0; i < 3; ++i) {
                                        Directory one = new Directory("" + i);
                                        allData.add(one);
                                        ziSize++;//这里影响列数，有公告的时候，就添加三个头部item
                                    }
                                }
                                if (!hasGonggao) {

                                    for (int i = 0; i < 2; ++i) {
                                        Directory one = new Directory("" + i);
                                        allData.add(one);
                                        ziSize++;//这里影响列数，没有公告的时候，就添加两个item给子项目
                                    }
                                }
                            if (userInfo.getData().getAppSqVO() != null) {
                                // With no records, the empty-state view replaces the list and the
                                // adapter is notified of the headers just added. The method then
                                // returns before any rows are built.
                                if ((userInfo.getData().getAppSqVO().getRecords().size()) == 0) {
                                    linsee.setVisibility(View.VISIBLE);
                                    rvFolder.setVisibility(View.GONE);
                                    adapter.notifyDataSetChanged();
                                    return;
                                } else {
                                    linsee.setVisibility(View.GONE);
                                    rvFolder.setVisibility(View.VISIBLE);
                                    // Sub-communities attached directly to a record become
                                    // child-type rows right after the headers. Missing fields get
                                    // defaults (counts "0", zsqTz "", date ""), so the badge and
                                    // date code see strings. The description is copied only when a
                                    // name exists, and each row adds one to ziSize.
                                    for (int p = 0; p < userInfo.getData().getAppSqVO().getRecords().size(); ++p) {
                                        if (userInfo.getData().getAppSqVO().getRecords().get(p).getZsqlist() != null && userInfo.getData().getAppSqVO().getRecords().get(p).getZsqlist().size() > 0) {
                                            for (int j = 0; j < userInfo.getData().getAppSqVO().getRecords().get(p).getZsqlist().size(); ++j) {
                                                Directory one = new Directory("");//创建二级目录
                                                one.isGroup = false;
                                                if (userInfo.getData().getAppSqVO().getRecords().get(p).getZsqlist().get(j).getSqname() != null) {
                                                    one.setName(userInfo.getData().getAppSqVO().getRecords().get(p).getZsqlist().get(j).getSqname());
                                                    one.setMrms(userInfo.getData().getAppSqVO().getRecords().get(p).getZsqlist().get(j).getMrms());
                                                } else {
                                                    one.setName("子社区1");
                                                }
                                                if (userInfo.getData().getAppSqVO().getRecords().get(p).getZsqlist().get(j).getZsqid() != null) {
                                                    String idInFloder = userInfo.getData().getAppSqVO().getRecords().get(p).getZsqlist().get(j).getZsqid();
                                                    one.setZsqid(idInFloder);
                                                    one.setId(idInFloder);
                                                } else {
                                                    one.setZsqid("");
                                                }
                                                if (userInfo.getData().getAppSqVO().getRecords().get(p).getZsqlist().get(j).getZsqTz() != null) {
                                                    one.setZsqTz(userInfo.getData().getAppSqVO().getRecords().get(p).getZsqlist().get(j).getZsqTz());
                                                } else {
                                                    one.setZsqTz("");
                                                }
                                                if (userInfo.getData().getAppSqVO().getRecords().get(p).getZsqlist().get(j).getUnReadcount() != null) {
                                                    one.setUnReadcount(userInfo.getData().getAppSqVO().getRecords().get(p).getZsqlist().get(j).getUnReadcount());
                                                } else {
                                                    one.setUnReadcount("0");
                                                }
                                                if (userInfo.getData().getAppSqVO().getRecords().get(p).getZsqlist().get(j).getAtunReadcount() != null) {
                                                    one.setAtunReadcount(userInfo.getData().getAppSqVO().getRecords().get(p).getZsqlist().get(j).getAtunReadcount());
                                                } else {
                                                    one.setAtunReadcount("0");
                                                }
                                                if (userInfo.getData().getAppSqVO().getRecords().get(p).getZsqlist().get(j).getCreateDate() != null) {
                                                    one.setCreateDate(userInfo.getData().getAppSqVO().getRecords().get(p).getZsqlist().get(j).getCreateDate());
                                                } else {
                                                    one.setCreateDate("");
                                                }
                                                ziSize++;
                                                allData.add(one);
                                            }
                                        }
                                    }

                                    // Each group in a record's fzlist then becomes a group row,
                                    // followed immediately by its sub-communities. The row takes
                                    // sqid and fzid from the record, its name from the group, and
                                    // the current role from str_remarke, which the group bind uses
                                    // to decide the add button.
                                    for (int i = 0; i < userInfo.getData().getAppSqVO().getRecords().size(); ++i) {
                                        if (userInfo.getData().getAppSqVO().getRecords().get(i).getFzlist() != null && userInfo.getData().getAppSqVO().getRecords().get(i).getFzlist().size() > 0) {
                                            for (int j = 0; j < userInfo.getData().getAppSqVO().getRecords().get(i).getFzlist().size(); ++j) {
                                                Directory one = new Directory("");//创建分组目录
                                                if (userInfo.getData().getAppSqVO().getRecords().get(i).getSqid() != null) {
                                                    one.setSqid(userInfo.getData().getAppSqVO().getRecords().get(i).getSqid());
                                                    one.setId(userInfo.getData().getAppSqVO().getRecords().get(i).getSqid());
                                                }

                                                if (userInfo.getData().getAppSqVO().getRecords().get(i).getFzlist().get(j).getName() != null) {
                                                    one.setName(userInfo.getData().getAppSqVO().getRecords().get(i).getFzlist().get(j).getName());
                                                }

                                                if (userInfo.getData().getAppSqVO().getRecords().get(i).getFzid() != null) {
                                                    one.setFzid(userInfo.getData().getAppSqVO().getRecords().get(i).getFzid());
                                                }
                                                one.setRemark(str_remarke);
                                                one.isGroup = true;
                                                one.folded = true;
                                                allData.add(one);
                                                // ziOf holds the same child objects that were
                                                // appended to allData. Collapsing can therefore
                                                // remove them, and expanding reinserts those exact
                                                // objects.
                                                List<Directory> ziOf = new ArrayList<>();
                                                for (int m = 0; m < userInfo.getData().getAppSqVO().getRecords().get(i).getFzlist().get(j).getZsqlist().size(); ++m) {
                                                    Directory ONE = new Directory("");//创建二级目录
                                                    if (userInfo.getData().getAppSqVO().getRecords().get(i).getFzlist().get(j).getZsqlist().get(m).getSqname() != null) {
                                                        ONE.setName(userInfo.getData().getAppSqVO().getRecords().get(i).getFzlist().get(j).getZsqlist().get(m).getSqname());//子社区的名称
                                                        ONE.isGroup = false;
                                                    } else {
                                                        ONE.setName("子社区3");
                                                        ONE.isGroup = false;
                                                    }
                                                    if (userInfo.getData().getAppSqVO().getRecords().get(i).getFzlist().get(j).getZsqlist().get(m).getZsqid() != null) {
                                                        ONE.setZsqid(userInfo.getData().getAppSqVO().getRecords().get(i).getFzlist().get(j).getZsqlist().get(m).getZsqid());
                                                        ONE.setId(userInfo.getData().getAppSqVO().getRecords().get(i).getFzlist().get(j).getZsqlist().get(m).getZsqid());
                                                        ONE.isGroup = false;
                                                    } else {
                                                        ONE.setZsqid("");
                                                        ONE.isGroup = false;
                                                    }

                                                    if (userInfo.getData().getAppSqVO().getRecords().get(i).getFzlist().get(j).getZsqlist().get(m).getMrms() != null) {
                                                        ONE.setMrms(userInfo.getData().getAppSqVO().getRecords().get(i).getFzlist().get(j).getZsqlist().get(m).getMrms());//子社区的描述
                                                        ONE.isGroup = false;
                                                    } else {
                                                        ONE.setMrms("子社区5");
                                                        ONE.isGroup = false;
                                                    }

                                                    if (userInfo.getData().getAppSqVO().getRecords().get(i).getFzlist().get(j).getZsqlist().get(m).getZsqTz() != null) {
                                                        ONE.setZsqTz(userInfo.getData().getAppSqVO().getRecords().get(i).getFzlist().get(j).getZsqlist().get(m).getZsqTz());
                                                        ONE.isGroup = false;
                                                    } else {
                                                        ONE.setZsqTz("");
                                                        ONE.isGroup = false;
                                                    }
                                                    if (userInfo.getData().getAppSqVO().getRecords().get(i).getFzlist().get(j).getZsqlist().get(m).getUnReadcount() != null) {
                                                        ONE.setUnReadcount(userInfo.getData().getAppSqVO().getRecords().get(i).getFzlist().get(j).getZsqlist().get(m).getUnReadcount());
                                                        ONE.isGroup = false;
                                                    } else {
                                                        ONE.setUnReadcount("0");
                                                        ONE.isGroup = false;
                                                    }
                                                    if (userInfo.getData().getAppSqVO().getRecords().get(i).getFzlist().get(j).getZsqlist().get(m).getAtunReadcount() != null) {
                                                        ONE.setAtunReadcount(userInfo.getData().getAppSqVO().getRecords().get(i).getFzlist().get(j).getZsqlist().get(m).getAtunReadcount());
                                                        ONE.isGroup = false;
                                                    } else {
                                                        ONE.setAtunReadcount("0");
                                                        ONE.isGroup = false;
                                                    }
                                                    if (userInfo.getData().getAppSqVO().getRecords().get(i).getFzlist().get(j).getZsqlist().get(m).getCreateDate() != null) {
                                                        ONE.setCreateDate(userInfo.getData().getAppSqVO().getRecords().get(i).getFzlist().get(j).getZsqlist().get(m).getCreateDate());
                                                        ONE.isGroup = false;
                                                    } else {
                                                        ONE.setCreateDate("");
                                                        ONE.isGroup = false;
                                                    }
                                                    allData.add(ONE);
                                                    ziOf.add(ONE);
                                                }
                                                // Groups start with folded set to true, since
                                                // their children are already present in allData. The
                                                // count in getItemCount only includes them while
                                                // folded is true.
                                                one.setChildren(ziOf);
                                            }
                                        }
                                    }
                                }
                            }

                            // One full refresh after the list is rebuilt, since the position of
                            // any row may have changed.
                            adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFail() {
                // Shows a toast only while attached to an activity; the existing list stays as it
                // was.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "WrongMsg", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    //移除公告
    public void requestRemoveGlobal(String url, Boolean isget, String shopId, Boolean isMini, Boolean isForm, Map<String, Object> map) {
        // Calls the remove-notice endpoint; only a code of "200" counts as success.
        HttpUtil.getDataFromNet(Model.URL + url, isget, shopId, isMini, isForm, map, new Callback<String>() {
            @Override
            public void onSuccess(String res) {
                if (res != null) {
                    com.alibaba.fastjson.JSONObject myJson = JSONObject.parseObject(res);
                    AllMessageForCommunityBean userInfo = JSON.toJavaObject(myJson, AllMessageForCommunityBean.class);
                    if (userInfo != null) {
                        if (userInfo.getCode() != null && userInfo.getCode().equals("200")) {
                            showCustomToast("移除公告成功");
                            // This method's parameters shadow the fields of the same names. The
                            // outer instance is named so the refetch uses the fragment's usual
                            // values rather than the ones this call received.
                            requestGetCommunityForAll(str_url_All, Fragment_official.this.isget, Fragment_official.this.shopId, Fragment_official.this.isMini, Fragment_official.this.isForm, theMapSecm);
                        }
                    }
                }
            }

            @Override
            public void onFail() {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "WrongMsg", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The settings icon first fetches the user's community nickname and head; the dialog
        // appears only after that request succeeds.
        if (v.getId() == R.id.img_offical_set) {
            getSqNickAndHead();
        }
        if(v.getId() == R.id.to_check_allMembers_of_offical){
            // Office_Member_Activity is started for a result, which onActivityResult turns into
            // the invite popup.
            startActivityForResult(new Intent(getActivity(), Office_Member_Activity.class),REQUEST_CODE_SOCIAL_MEMBER);
        }
    }

    //右侧设置按钮,主页后面显示的信息
    public void show(Context context) {
        // Builds the bottom settings sheet from sqNickAndHeadBean: community name and code with a
        // copy button, community and user avatars, nickname, and entries for search, nickname
        // change, notices, QR code, management and quitting. It requires sqNickAndHeadBean to be
        // set.
        View inflate = View.inflate(context, R.layout.dialog_list, null);
        dialog = new Dialog(context, R.style.progress_dialog_style);
        tx_communityname = inflate.findViewById(R.id.community_name_from_offical);
        if (!TextUtils.isEmpty(sqNickAndHeadBean.getSqname())) {
            tx_communityname.setText(sqNickAndHeadBean.getSqname());
         }
        msg_qff1 = inflate.findViewById(R.id.msg_qff1);
        copy = inflate.findViewById(R.id.copy);
        copy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the community code as plain text under the label sqcode; nothing is
                // copied when the code is empty.
                if (!TextUtils.isEmpty(sqNickAndHeadBean.getSqCode())) {
                    ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText("sqcode", sqNickAndHeadBean.getSqCode());//将当前再新建的文本添加进去
                    clipboardManager.setPrimaryClip(clipData);//设置剪切板的clip
                    showCustomToast("复制成功");
                }
            }
        });
        if (!TextUtils.isEmpty(sqNickAndHeadBean.getSqCode())) {
            msg_qff1.setText("社区号：" + sqNickAndHeadBean.getSqCode());
        }
        the_ppqs = inflate.findViewById(R.id.the_ppqs);
        // The community avatar's placeholder depends on the gfsq in the nickname response, while
        // the user avatar uses a plain circle crop.
        showGlidex(getActivity(), the_ppqs, sqNickAndHeadBean.getHeadurl(), sqNickAndHeadBean.getGfsq());
        cancel = inflate.findViewById(R.id.cancel);
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        phone_quit = inflate.findViewById(R.id.phone_quit);
        // Role "5" gets no quit entry; every other value, including "", shows it.
        if (str_remarke.equals("5")) {
            phone_quit.setVisibility(View.GONE);
        } else {
            phone_quit.setVisibility(View.VISIBLE);
        }
        phone_quit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The settings sheet closes before the quit confirmation sheet opens, so only one
                // bottom sheet is on screen.
                dialog.dismiss();
                showQuite(getActivity());
            }
        });
        iv_head = inflate.findViewById(R.id.iv_head);
        tv_nick = inflate.findViewById(R.id.tv_nick);
        if (!TextUtils.isEmpty(sqNickAndHeadBean.getUsername())) {
            tv_nick.setText(sqNickAndHeadBean.getUsername());
        }
        showGlide(getActivity(), iv_head, sqNickAndHeadBean.getUserheadurl(), "");
        re_search = inflate.findViewById(R.id.re_search);
        re_search.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SqSearchActivity.class));
                dialog.dismiss();
            }
        });

        re_changeNames = inflate.findViewById(R.id.re_changeNames);
        re_changeNames .setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new XPopup.Builder(getActivity())
                        .asCustom(new UpdateNickHeadPopup(getActivity(), tv_nick.getText().toString(), sqNickAndHeadBean.getUserheadurl(), new UpdateNickAndHead() {
                            @Override
                            public void saveNickName(String str) {
                                tv_nick.setText(str);
                                // A head picked in this session (sqHeadPath) takes priority over
                                // the one from the server. Saving a nickname also resends a head
                                // URL along with the name.
                                String head = TextUtils.isEmpty(sqHeadPath) ? sqNickAndHeadBean.getUserheadurl() : sqHeadPath;
                                modifySqzl(head);
                                showGlide(getActivity(), iv_head, head, "");
                            }

                            @Override
                            public void saveHead() {

                            }
                            @Override
                            public void saveHeadX(ImageView headView) {
                                // Without Model.useAliOss, a single image is picked with
                                // ImagePicker under REQUEST_CODE_HEAD_PHOTO. Otherwise
                                // uploadImageWithOss selects, uploads and previews in one step.
                                if (!Model.useAliOss) {
                                    //使用图片选择加载的方式上传头像
                                    ImagePicker imagePicker = new ImagePicker();
                                    imagePicker.pickType(ImagePickType.SINGLE) //设置选取类型(纯图片、纯视频、图片+视频)
                                            .maxNum(1)  //设置最大选择数量
                                            .start(getActivity(), REQUEST_CODE_HEAD_PHOTO);
                                } else {
                                    uploadImageWithOss(headView);
                                }
                            }


                        })).show();
            }
        });
        re_notice = inflate.findViewById(R.id.re_notice);
        re_notice.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MsgNoticeActivity.class));
                dialog.dismiss();
            }
        });
        //社区二维码，单独跳转逻辑
        the_ppqsf = inflate.findViewById(R.id.the_ppqsf);
        the_ppqsf.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the QR code screen with gfsq as an extra.
                Intent intent = new Intent(getActivity(), SqQrcodeActivity.class);
                intent.putExtra("gfsq", str_gfsq);
                startActivity(intent);
            }
        });
        dialog.setCanceledOnTouchOutside(true); // 外部点击取消
        dialog.setCancelable(true);          //  可以用“返回键”取消
        // The window is pinned to the bottom at full width and wrap-content height, the same setup
        // the quit and create sheets use.
        Window w = dialog.getWindow();
        w.setGravity(Gravity.BOTTOM);
        w.setContentView(inflate);            // 设置弹出内容区域
        w.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);//宽度撑满父布局，高度自适应
        tx_office_cancel = inflate.findViewById(R.id.dialog_office_cancel); //社区管理按钮
        // Management entry: roles "5" and "4" always see it, role "2" only if any of the six
        // permission flags is "1", and other roles never. For example, role "2" with only
        // str_blackmail "1" still shows it.
        if (str_remarke.equals("5") || str_remarke.equals("4")) {
            tx_office_cancel.setVisibility(View.VISIBLE);
        } else {
            if (str_remarke.equals("2")) {
                if (str_sqSetting.equals("1") || str_global.equals("1") || str_manageZsqfz.equals("1") || str_managementLog.equals("1") || str_manageSfz.equals("1") || str_blackmail.equals("1")) {
                    tx_office_cancel.setVisibility(View.VISIBLE);
                } else {
                    tx_office_cancel.setVisibility(View.GONE);
                }
            } else {
                tx_office_cancel.setVisibility(View.GONE);
            }
        }
        tx_office_cancel.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), Office_Manager_Activity.class);
            intent.putExtra("isGfsq", str_gfsq);
            if (tx_offical_name != null) {
                intent.putExtra("sqName", tx_offical_name.getText());
            }
            // Starts Office_Manager_Activity with request code 1003 and closes the sheet.
            startActivityForResult(intent, 1003);
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Refetches with the fragment's current body; the create flow calls it after a successful
     * create.
     */
    public void getMsgCommunity() {
        requestGetCommunityForAll(str_url_All, isget, shopId, isMini, isForm, theMapSecm);
    }

    private void getSqNickAndHead() {
        Map<String, Object> myMap = new HashMap<>();
        // GET to the nickname path followed by the community id and user id. Gson parses the
        // reply, and only code 200 with data stores it and opens the settings sheet; otherwise
        // nothing is shown.
        HttpUtil.getDataFromNet(Model.getSqNickAndHeadUrl() + "/" + str_offical_iid + "/" + str_shared_userId, true, "", false, false, myMap, new Callback<String>() {
            @Override
            public void onSuccess(String msg) {
                Log.d(TAG, "onSuccess: " + msg);
                SqNickAndHeadBean userInfo = new Gson().fromJson(msg, SqNickAndHeadBean.class);
                if (userInfo.getCode() == 200 && userInfo.getData() != null) {
                    sqNickAndHeadBean = userInfo.getData();
                    show(getActivity());
                }
            }
            @Override
            public void onFail() {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "WrongMsg", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
    /**
     * Saves the nickname in tv_nick together with a head URL for this user and community as a
     * non-GET request; a null or empty path is sent as "". On code 200, the cached userheadurl is
     * updated to the path sent.
     */
    public void modifySqzl(String path) {
        Map<String, Object> myMap = new HashMap<>();
        if (!TextUtils.isEmpty(path)) {
            myMap.put("headurl", path);
        } else {
            myMap.put("headurl", "");
        }
        myMap.put("username", tv_nick.getText().toString());
        myMap.put("sqid", str_offical_iid);
        myMap.put("userid", str_shared_userId);
        HttpUtil.getDataFromNet(Model.getModifySqNickAndHeadUrl(), false, "", false, false, myMap, new Callback<String>() {
            @Override
            public void onSuccess(String msg) {
                Log.d(TAG, "onSuccess: " + msg);
                try {
                    // org.json parses the reply. Malformed JSON or a missing code lands in the
                    // catch, which only prints the stack trace.
                    org.json.JSONObject myJson = new org.json.JSONObject(msg);
                    int code = myJson.getInt("code");
                    if (code == 200) {
                        sqNickAndHeadBean.setUserheadurl(path);
                        showCustomToast("修改成功");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail() {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "WrongMsg", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
    /**
     * Loads url into the view with a circular crop only.
     */
    public static void showGlide(Context context, ImageView imageView, String url, String str_gfsq) {
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.icon_img1)
                .error(R.mipmap.icon_img1);
        RequestOptions options1 = RequestOptions.circleCropTransform();
        Glide.with(context).load(url).apply(options1).into(imageView);
    }
    /**
     * Loads a circle-cropped avatar whose placeholder and error image depend on gfsq: "0" uses
     * mine_communityicon, and anything else, including empty, uses the_one_shequ_guanfang.
     */
    public static void showGlidex(Context context, ImageView imageView, String url, String str_gfsq) {
        RequestOptions options;
        if (!TextUtils.isEmpty(str_gfsq) && str_gfsq.equals("0")) {
            options = new RequestOptions().placeholder(R.mipmap.mine_communityicon)
                    .error(R.mipmap.mine_communityicon).circleCrop();
        } else {
            options = new RequestOptions().placeholder(R.mipmap.the_one_shequ_guanfang)
                    .error(R.mipmap.the_one_shequ_guanfang).circleCrop();
        }
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    //退出社区
    public void showQuite(Context context) {
        // Builds the quit confirmation sheet: txc2xx sends the quit request and txcancel closes
        // the sheet.
        View inflate = View.inflate(context, R.layout.dialog_quite_community, null);
        dialogx = new Dialog(context, R.style.progress_dialog_style);
        dialogx.setCanceledOnTouchOutside(true);
        dialogx.setCancelable(true);
        Window w = dialogx.getWindow();
        w.setGravity(Gravity.BOTTOM);
        w.setContentView(inflate);
        w.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        txc1xx = inflate.findViewById(R.id.sub_comm_create_group1);
        txc2xx = inflate.findViewById(R.id.sub_comm_create_dev2);
        txcancel = inflate.findViewById(R.id.sub_comm_create_cancel);
        txc2xx.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quit body is filled at tap time with the current community and user.
                theMapq.put("sqid", str_offical_iid);
                theMapq.put("userid", str_shared_userId);
                requestQuite(str_url_quite, false, "", false, false, theMapq);
            }
        });
        txcancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogx.dismiss();
            }
        });
        dialogx.show();
    }

    //退出社区
    public void requestQuite(String url, Boolean isget, String shopId, Boolean isMini, Boolean isForm, Map<String, Object> map) {
        // Posts the quit request to url exactly as given, with no Model.URL prefix. On code "200"
        // it toasts, asks the parent to refresh its list when one was provided, and closes the
        // confirmation sheet; other codes leave the sheet open.
        HttpUtil.getDataFromNet(url, isget, shopId, isMini, isForm, map, new Callback<String>() {
            @Override
            public void onSuccess(String res) {
                if (res != null) {
                    com.alibaba.fastjson.JSONObject myJson = JSONObject.parseObject(res);
                    AllMessageForCommunityBean userInfo = JSON.toJavaObject(myJson, AllMessageForCommunityBean.class);
                    if (userInfo != null) {
                        if (userInfo.getCode() != null && userInfo.getCode().equals("200")) {
                            showCustomToast("退出成功");
                            if (fragmentMain != null) {
                                fragmentMain.refreshList(1);//退出成功，刷新列表
                            }
                            dialogx.dismiss();
                        }
                    }
                }
            }
            @Override
            public void onFail() {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "WrongMsg", Toast.LENGTH_LONG).show();
                }
            }
        });
    }


    //创建子社区或开发社区 底部弹出式
    public void show_dev(Activity activity, String str, String fzid) {
        // Builds the create-sub-community sheet for community str and group fzid. It holds a name
        // field with a live counter, an all-visible and a part-visible choice, and the create
        // button.
        View inflate = View.inflate(activity, R.layout.office_dev_create, null);
        dialogqq = new Dialog(activity, R.style.progress_dialog_style);
        dialogqq.setCanceledOnTouchOutside(true);
        dialogqq.setCancelable(true);
        Window w = dialogqq.getWindow();
        w.setGravity(Gravity.BOTTOM);
        w.setContentView(inflate);
        w.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        txCcancel = inflate.findViewById(R.id.hot_tx2cancel);
        txCcancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogqq.dismiss();
            }
        });

        txCreateSubComm = inflate.findViewById(R.id.contentCountCreate);
        ed_add_name = inflate.findViewById(R.id.input_dev_community_name);
        ed_add_name.setFilters(new InputFilter[]{new MaxTextLengthFilter(20)});
        ed_add_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows the number of characters typed out of 20; for example, 7
                // characters give "7/20".
                txCreateSubComm.setText(ed_add_name.length() + "/20");
            }

            @Override
            public void afterTextChanged(Editable editable) { }//beforeTextChanged => EditText的值变化前 //onTextChanged => EditText的值变化时 //afterTextChanged => EditText的值变化后
        });

        tx_create_dev_office = inflate.findViewById(R.id.office_dev_create_create);//创建按钮
        tx_office_all_choice = inflate.findViewById(R.id.choice_all_office_dev_create);//开发的社区全部可见
        tx_office_the_choice = inflate.findViewById(R.id.choice_the_office_dev_create);//开发的社区部分可见
        img_choice1 = inflate.findViewById(R.id.the_office_img_icon1);//全部可见后面的图标
        img_choice2 = inflate.findViewById(R.id.the_office_img_icon2);//部分可见后面的图标

        // Each choice shows its own icon and hides the other, and whichever icon is visible
        // decides which request the create button sends.
        tx_office_all_choice.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                img_choice1.setVisibility(View.VISIBLE);
                img_choice2.setVisibility(View.GONE);
            }
        });
        tx_office_the_choice.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                img_choice2.setVisibility(View.VISIBLE);
                img_choice1.setVisibility(View.GONE);
                // The part-visible choice also opens Office_limit_check_Activity from the activity
                // with request code 100. It passes the last create name, the community id and
                // str_fzid.
                Intent intent = new Intent(activity, Office_limit_check_Activity.class);
                intent.putExtra("dev_community_name", content);
                intent.putExtra("zhuShequ_id", str);
                intent.putExtra("fenzhu_id", str_fzid);
                // The id lists are attached only when non-empty, so on a first visit the activity
                // gets neither extra.
                if (identify_ids.size() > 0) {
                    intent.putExtra("listIdentity", identify_ids);
                }
                if (member_ids.size() > 0) {
                    intent.putExtra("listMember", member_ids);

                }
                activity.startActivityForResult(intent, 100);
            }
        });

        tx_create_dev_office.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name only shows a toast. Otherwise both bodies are filled, and the
                // button sends the all-visible body (skyk "0") or the part-visible body (skyk "1",
                // with the chosen id lists), whichever icon is visible. If neither icon is
                // visible, nothing is sent.
                content = ed_add_name.getText().toString();
                if (content.equals("")) {
                    showCustomToast("请输入子社区名称");
                } else {
                    theMap.put("sqname", content);
                    theMap.put("fzid", fzid);
                    theMap.put("skyk", "0");
                    theMap.put("sqid", str);
                    theMap.put("userid", str_shared_userId);
                    theMapSec.put("fzid", fzid);
                    theMapSec.put("skyk", "1");
                    theMapSec.put("sqid", str);
                    theMapSec.put("userid", str_shared_userId);
                    theMapSec.put("sqname", content);
                    theMapSec.put("sfzids", identify_ids);
                    theMapSec.put("yhuserids", member_ids);
                    if (img_choice1.getVisibility() == View.VISIBLE) {
                        requestCreateDevCommunity(str_url_create_dev_community, isget, shopId, isMini, isForm, theMap);
                    }//创建全部可见的
                    if (img_choice2.getVisibility() == View.VISIBLE) {
                        requestCreateDevCommunity(str_url_create_dev_community, isget, shopId, isMini, isForm, theMapSec);
                    }//创建部分可见的
                }
            }
        });
        dialogqq.show();
        // The dismiss listener is attached after show() but still fires on every later dismissal.
        // It clears the chosen ids so the next sheet starts empty.
        dialogqq.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                identify_ids.clear();//清空数据防止放进去数据之后还保留着
                member_ids.clear();
            }
        });
    }

    ///创建开发的社区接口
    void requestCreateDevCommunity(String url, Boolean isget, String shopId, Boolean isMini, Boolean isForm, Map<String, Object> map) {
        // Create call: on code "200" it refetches the community, closes the create sheet and shows
        // a toast. The Chap bean's code field is compared directly.
        HttpUtil.getDataFromNet(Model.URL + url, isget, shopId, isMini, isForm, map, new Callback<String>() {
            @Override
            public void onSuccess(String res) {
                if (res != null) {
                    com.alibaba.fastjson.JSONObject myJson = JSONObject.parseObject(res);
                    Chap userInfo = JSON.toJavaObject(myJson, Chap.class);
                    if (userInfo != null) {
                        if (userInfo.code.equals("200")) {
                            getMsgCommunity();
                            dialogqq.dismiss();
                            showCustomToast("创建子社区成功");
                        }
                    }
                }
            }

            @Override
            public void onFail() {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "WrongMsg", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
//选择并上传头像图片

    private void uploadImageWithOss(ImageView headView) {
        // Asks UINativeSupport to select and upload an image. The returned object names become
        // full URLs through EnvUtil.INSTANCE.imageURL and are shown in headView. A null or empty
        // result changes nothing.
        UINativeSupport.selectImageThenUpload(1, 1, false, new Callback<List<String>>() {
            @Override
            public void onSuccess(List<String> objectNames) {
                if (objectNames == null) {
                    return;
                }
                List<ImageBean> data = new ArrayList<>();
                if (objectNames.size() > 0) {
                    for (int i = 0; i < objectNames.size(); i++) {
                        ImageBean iB = new ImageBean();
                        iB.setImagePath(EnvUtil.INSTANCE.imageURL(objectNames.get(i)));
                        data.add(iB);
                    }
                    showSelectPic(data, headView);
                }
            }

            @Override
            public void onFail() {
                showCustomToast("no photo msg");
            }
        });
    }

    //重新加载选择的图片
    private void showSelectPic(List<ImageBean> imagePathList, ImageView imageView) {
        // Each URL is loaded with all four corners rounded by a 44 dp radius converted to pixels.
        // Every image goes into the same view, so the last one is shown and the last non-null URL
        // becomes sqHeadPath.
        GlideCornerTransform transformation = new GlideCornerTransform(getActivity(), AppUtil.dp2px(getActivity(), 44));
        transformation.setNeedCorner(true, true, true, true);
        for (int i = 0; i < imagePathList.size(); i++) {
            String url = imagePathList.get(i).getImagePath();
            RequestOptions options = new RequestOptions().placeholder(R.mipmap.icon_img1).error(R.mipmap.icon_img1);
            options = options.transform(transformation);
            Glide.with(getActivity()).load(url).apply(options).into(imageView);
            if (url != null) {
                sqHeadPath = url;
            }
        }
    }


    public void clickToRotate(View view) {//旋转传入的view
        // Rotates the view from 0 to 70 degrees about its centre over 1500 ms at constant speed,
        // starting 10 ms after start(). A repeat count of 2 plays it three times in total, and
        // fillAfter leaves the view at 70 degrees.
        RotateAnimation rotateAnimation = new RotateAnimation(
                0, 70,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // 设置插值器，使旋转均匀
        rotateAnimation.setInterpolator(new LinearInterpolator());
        // 设置动画时长
        rotateAnimation.setDuration(1500);
        // 设置动画重复次数
        rotateAnimation.setRepeatCount(2);
        rotateAnimation.setFillAfter(true);// 设置动画结束后保持旋转后的状态
        // 设置动画延迟时间
        rotateAnimation.setStartOffset(10);
        // 将动画添加到view上
        view.setAnimation(rotateAnimation);
        // 启动动画
        rotateAnimation.start();
    }
/*------颜色提取----------*/
    void setColor(ImageView imageView) {
        // Copies a BitmapDrawable's bitmap and prints each pixel's RGB colour, with alpha dropped,
        // to standard output as one list of width × height values. Any other drawable type only
        // prints a message.
        Drawable drawable = imageView.getDrawable();
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();//获取 drawable 中的 bitmap 对象
            int width = bitmap.getWidth();//获取图片宽度
            int height = bitmap.getHeight();//获取图片高度
            // 创建新的 bitmap 对象
            Bitmap newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(newBitmap);//绘制 bitmap 到 canvas
            canvas.drawBitmap(bitmap, 0, 0, new Paint());
            List<Integer> colors = new ArrayList<>();
            for (int y = 0; y < height; y++) {//遍历像素点并获取颜色值
                for (int x = 0; x < width; x++) {
                    int pixel = newBitmap.getPixel(x, y);
                    int red = Color.red(pixel);
                    int green = Color.green(pixel);
                    int blue = Color.blue(pixel);
                    colors.add(Color.rgb(red, green, blue));
                }
            }
            // 输出颜色值数组
            System.out.println("Image colors: " + colors);
        } else {
            // 没有可用的 bitmap 时只输出提示
            System.out.println("The ImageView does not contain a valid Drawable.");
        }
    }


    private void setTextColorByBrightness(Bitmap bitmap) {
        // Picks header colours from image brightness. Each pixel's level is sqrt(0.299 r² + 0.587
        // g² + 0.114 b²), from 0 for black to 255 for white, so it stays inside the 256-entry
        // histogram. Pixels below level 200 count as dark. If more than half are dark, the name,
        // count and settings icon turn white; otherwise the default colour and icon are set.
        int[] histogram = new int[256];
        for (int i = 0; i < 256; i++) {
            histogram[i] = 0;//首先创建一个直方图数组histogram，用来统计每个灰度级别的像素数量
        }
        for (int x = 0; x < bitmap.getWidth(); x++) {//遍历图像的每个像素，统计每个灰度级别的像素数量
            for (int y = 0; y < bitmap.getHeight(); y++) {
                int pixel = bitmap.getPixel(x, y);
                int r = Color.red(pixel);
                int g = Color.green(pixel);
                int b = Color.blue(pixel);
                // Example: mid-gray (128, 128, 128) gives level 128 and counts as dark, while pure
                // white gives 255 and does not.
                int level = (int) Math.sqrt(r * r * .299 + g * g * .587 + b * b * .114);//这里使用的是加权平均法，将RGB三个通道的像素值按照一定的权重进行加权求和，得到灰度级。
                histogram[level]++;
            }
        }
        int count = 0;
        int total = bitmap.getWidth() * bitmap.getHeight();
        for (int i = 0; i < 200; i++) {
            count += histogram[i];
        }
        // For a 100 × 100 image, 5,001 or more dark pixels (more than 5,000) switch the header to
        // white; exactly 5,000 keeps the default colour.
        if (count > total * 0.5) {
            tx_offical_name.setTextColor(getResources().getColor(R.color.white));
            tx_offical_numbers.setTextColor(getResources().getColor(R.color.white));
            img_office_seet.setBackground(getResources().getDrawable(R.mipmap.the_one_imgsetwhite));

        } else {
            tx_offical_name.setTextColor(getResources().getColor(R.color.text_level_one));
            tx_offical_numbers.setTextColor(getResources().getColor(R.color.text_level_one));
            img_office_seet.setBackground(getResources().getDrawable(R.mipmap.the_one_imgset));
        }
    }
}
