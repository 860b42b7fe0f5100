/*
 * Shows one identity role of a community and the members assigned to it. initView reads the role
 * id, names, color and a mode flag from the launching Intent, fills the header and picks which
 * sections are visible. onCreate then copies the role and inherited community ids into theMapSec.
 * Each onResume posts theMapSec through requestApiX, which rebuilds the member flow layout with
 * the add tile first and updates the count. The add tile and the manage text both open another
 * screen with request code 100, and the reload on the next resume picks up any change.
 */
package com.example.yyt_community_plugin.activity.identitygroup;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.example.yyt_common_plugin.util.Callback;
import com.example.yyt_common_plugin.util.HttpUtil;
import com.example.yyt_community_plugin.R;
import com.example.yyt_community_plugin.activity.BaseActivity;
import com.example.yyt_community_plugin.activity.office.IdentityCreate_GuanliActivity;
import com.example.yyt_community_plugin.activity.office.Office_limit_check_add_members_Activity;
import com.example.yyt_community_plugin.bean.Bean;
import com.example.yyt_community_plugin.bean.Model;
import com.example.yyt_community_plugin.bean.createoffice.OfficalData;
import com.example.yyt_community_plugin.bean.subcommunity.SubCommBean;
import com.example.yyt_community_plugin.util.AutoFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Screen behind an existing identity role; it also serves as the click listener for the back
 * button and the manage text.
 */
public class IdentityCreateCheck_Activity extends BaseActivity implements View.OnClickListener {
    TextView tx_title,tx_guanli;
    RelativeLayout tx_forSuperGuanli,re_0;
    ImageView shenfenImgicon,img_back;
    TextView txIdentityName,tx_nameContent1,tx_nameContent2,tx_setcolor;
    String strUrl,strRoname1r,strRoname1,strRoname2,str_rid,str_sfzid,str_color;
    CardView cardView;
    LinearLayout lin_1,lin_zishequ,lin_not_zishequ;
    RecyclerView recyclerView_zishequ;
    /**
     * Request body for requestApi; it starts empty and gets sqid and userid only in onClick, so
     * the sub-community request sent from initView carries an empty map.
     */
    Map<String, Object> theMap = new HashMap<>();
    /**
     * Request body for requestApiX; it is filled once in onCreate and reused unchanged on every
     * resume.
     */
    Map<String, Object> theMapSec = new HashMap<>();
    String str_url_getIcons= Model.getSubCommunityFenzuList();
    String str_url_identityMembersBeenChoice=Model.getUrlBesidePlusIconMembers();
    /**
     * Passed as the GET flag to requestApi; requestApiX always passes false instead.
     */
    Boolean isget=true;
    String shopId = "";
    Boolean isMini = false;
    Boolean isForm = false;
    /**
     * Set to 1 by the finish click; when requestApi next gets a code 200 reply it shows a toast,
     * resets this to 0 and closes the screen.
     */
    int  wancheng_Flag_of_Group=0;
    String str_sqid="";
    String str_identity_flag="";
    MyReAdapter myReAdapter;
    private AutoFlowLayout mFlowLayout;
    View item_people;
    /**
     * Holds a single entry, so the build loop in initView runs once and adds only the add tile.
     */
    String[] mData = new String[]{"fs"};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identity_check);

        // Must run before the puts below, because initView sets str_rid and str_sfzid from the
        // Intent and replaces nulls with empty strings.
        initView();
        theMapSec.put("roleId",str_rid);
        theMapSec.put("sfzId",str_sfzid);
        // str_shared_sqid comes from BaseActivity; onResume runs after onCreate, so this map is
        // complete before the first member request.
        theMapSec.put("sqid",str_shared_sqid);
        theMapSec.put("userName","");
        theMapSec.put("zsqid","");
    }

    void initView() {
        strUrl=getIntent().getStringExtra("myIcon");
        // A missing icon extra becomes an empty string, so Glide shows the error drawable instead
        // of taking a null model.
        if(strUrl==null)strUrl="";
        tx_title=findViewById(R.id.title_name);
        tx_forSuperGuanli=findViewById(R.id.for_superguanli);
        shenfenImgicon=findViewById(R.id.shenfenzu_tx_identity_imgicon);
        txIdentityName=findViewById(R.id.tiezi_name_toIdentityName);
        tx_nameContent1=findViewById(R.id.shenfenzu_tx_identity_name1);
        tx_nameContent2=findViewById(R.id.shenfenzu_tx_identity_name2);
        // Shows the placeholder while loading and the fallback avatar on failure, crops to a
        // circle, and caches only the decoded resource on disk.
        Glide.with(this).load(strUrl).placeholder(R.mipmap.icon_img1).error(R.drawable.touxiang_pg).diskCacheStrategy(DiskCacheStrategy.RESOURCE).apply(new RequestOptions().transforms(new CircleCrop())).thumbnail(loadTransform(getApplicationContext(), R.drawable.touxiang_pg)).into(shenfenImgicon);
        img_back=findViewById(R.id.img_btn_back);
        img_back.setOnClickListener(this);

        re_0=findViewById(R.id.re_identity_super0);
        lin_1=findViewById(R.id.toshow_identity_super2);

        lin_zishequ=findViewById(R.id.zishequ_layout_check);
        lin_not_zishequ=findViewById(R.id.lin_not_zishequ);
        tx_setcolor=findViewById(R.id.set_banbenx);

        cardView=findViewById(R.id.cv_card_check_x);
        recyclerView_zishequ=findViewById(R.id.zishequ_check_rev);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(IdentityCreateCheck_Activity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView_zishequ.setLayoutManager(linearLayoutManager);
        myReAdapter =new MyReAdapter();
        recyclerView_zishequ.setAdapter(myReAdapter);


        tx_guanli=findViewById(R.id.set_guanli_ofCheck);
        tx_guanli.setOnClickListener(this);

        str_rid=getIntent().getStringExtra("identity_check_rid");
        strRoname1=getIntent().getStringExtra("identity_check_cname");
        if(strRoname1==null)strRoname1="";
        strRoname1r=getIntent().getStringExtra("identity_check_rname");
        if(strRoname1r==null)strRoname1r="";
        tx_nameContent1.setText(strRoname1r);
        tx_nameContent2.setText(strRoname1);


        str_sfzid=getIntent().getStringExtra("identity_check_sfzid");
        str_color=getIntent().getStringExtra("identity_check_color");
        // Color.parseColor accepts only #RRGGBB or #AARRGGBB, so the extra must be six or eight
        // hex digits; for example "3A7BFF" becomes "#3A7BFF" and colors the card, the label text
        // and the second name's background.
        if(str_color==null)str_color="";else {
            cardView.setCardBackgroundColor(Color.parseColor("#"+str_color));
            tx_setcolor.setText("#"+str_color);
            tx_nameContent2.setBackgroundColor(Color.parseColor("#"+str_color));
        }

        if(str_rid==null)str_rid="";
        if(str_sfzid==null)str_sfzid="";
        mFlowLayout= (AutoFlowLayout) findViewById(R.id.add_office_check_people);
        // With mData holding one entry, only the i==0 branch runs and the flow layout starts with
        // just the add tile at position 0.
        for(int i=0;i<mData.length;i++){
            if(i==0){
                item_people=LayoutInflater.from(this).inflate(R.layout.office_dev_add_person_add, null);
                mFlowLayout.addView(item_people);
            }else {
                item_people=LayoutInflater.from(this).inflate(R.layout.office_dev_add_person, null);
                TextView textView=item_people.findViewById(R.id.add_ornot_tocheck_name);
                textView.setText(mData[1]);
                mFlowLayout.addView(item_people);
            }
        }
        mFlowLayout.setOnItemClickListener(new AutoFlowLayout.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // Only position 0, the add tile, reacts; member tiles added later ignore clicks.
                // The "yes" extra tells the next screen it was opened from an existing identity.
                if(position==0){
                    Intent intent=new Intent(IdentityCreateCheck_Activity.this,Office_limit_check_add_members_Activity.class);
                    intent.putExtra("identity_rid",str_rid);
                    intent.putExtra("identity_sfzid",str_sfzid);
                    intent.putExtra("identity_str_fromAlreadyExitIdentityToAddMembers","yes");
                    startActivityForResult(intent,100);
                }
            }
        });
        // The mode flag picks the layout: "super_0" shows the super-admin rows, "super_1" shows
        // the admin member block, "super_2" swaps in the sub-community list and starts a request.
        // Any other value, or a missing one, hides all three mode-specific sections.
        str_identity_flag=getIntent().getStringExtra("identity_check_");
        if(str_identity_flag==null)str_identity_flag="";
        if(str_identity_flag.equals("super_0")){
            re_0.setVisibility(View.VISIBLE);
            tx_forSuperGuanli.setVisibility(View.VISIBLE);
            tx_title.setText("社区超管");
        }else{
            tx_forSuperGuanli.setVisibility(View.GONE);
            re_0.setVisibility(View.GONE);

        }
        if(str_identity_flag.equals("super_1")){
            lin_1.setVisibility(View.VISIBLE);
            tx_title.setText("管理员");
            // Placeholder count; requestApiX replaces this text on every resume once members
            // arrive.
            txIdentityName.setText("管理员（0人）");
        }else {lin_1.setVisibility(View.GONE);}
        if(str_identity_flag.equals("super_2")){
            lin_not_zishequ.setVisibility(View.GONE);
            lin_zishequ.setVisibility(View.VISIBLE);
            tx_title.setText("子社区管理员");
            // The URL is the base, the group-list path and the community id joined with no
            // separator added here; it is sent as a GET with theMap, which is still empty at this
            // point.
            requestApi(Model.URL+str_url_getIcons+str_shared_sqid,isget, shopId, isMini, isForm,theMap);

        }else {
            lin_zishequ.setVisibility(View.GONE);
            lin_not_zishequ.setVisibility(View.VISIBLE);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so members added on the screens opened with code 100
        // appear without handling their result here.
        requestApiX(Model.URL+str_url_identityMembersBeenChoice,false, shopId, isMini, isForm,theMapSec);
        // Child 0 of the content frame is the root of activity_identity_check; letting it fit
        // system windows pads the layout below the status bar, and clipping to padding keeps
        // children out of that area.
        ViewGroup rootView = (ViewGroup) ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
        ViewCompat.setFitsSystemWindows(rootView, true);
        rootView.setClipToPadding(true);
    }

    @Override
    public void onClick(View view) {
        // These checks are separate ifs, not else-ifs; each view id matches at most one branch, so
        // only one action runs per click.
        if(view.getId()==R.id.img_btn_back){finish();}
       if(view.getId()==R.id.title_all_finish){ img_back.setVisibility(View.VISIBLE);
            wancheng_Flag_of_Group=1;
            theMap.put("sqid",str_shared_sqid);
            theMap.put("userid",str_shared_userId);
        }
        // Opens the manage screen for the same role and identity group; the reload in onResume
        // shows any change on return.
        if(view.getId()==R.id.set_guanli_ofCheck){
            Intent intent=new Intent(IdentityCreateCheck_Activity.this, IdentityCreate_GuanliActivity.class);
            intent.putExtra("from_guanliyuanActivity","yes");
            intent.putExtra("from_guanliyuanActivity_rid",str_rid);
            intent.putExtra("from_guanliyuanActivity_sfzid",str_sfzid);
            startActivityForResult(intent,100);
        }
    }

    /**
     * Sends one request and reads the reply by the shared resultCodeFlag: 0 parses a generic Bean
     * for the group-order result, 1001 parses a SubCommBean and appends member tiles.
     */
    void requestApi(String url, Boolean isGet, String shopId, Boolean mini, Boolean form, Map<String,Object>theMap) {
        HttpUtil.getDataFromNet(url,isGet,shopId,mini,form,theMap,new Callback<String>() {
            @Override
            public void onSuccess(String response) {
                if(response!=null) {
                    if(resultCodeFlag==0) {
                        JSONObject json = JSONObject.parseObject(response);
                        Bean bean = JSON.toJavaObject(json, Bean.class);
                        if (bean != null) {
                            // The code is compared as the string "200"; a Bean without a code
                            // would make getCode() return null and this call throw.
                            if (bean.getCode().equals("200")){
                                if(wancheng_Flag_of_Group==1){
                                    showCustomToast("分组排序成功");
                                    wancheng_Flag_of_Group=0;
                                    finish();
                                }
                            }
                        }
                    }
                }
                if(response!=null) {
                    // This branch appends tiles after the ones already present and does not clear
                    // the layout first, unlike requestApiX.
                    if(resultCodeFlag==1001) {
                        JSONObject json = JSONObject.parseObject(response);
                        SubCommBean bean = JSON.toJavaObject(json, SubCommBean.class);
                        if (bean != null) {
                            if(bean.getData()!=null){
                                if(bean.getData().getAppUserTXVoList()!=null){
                                    if(bean.getData().getAppUserTXVoList()!=null){
                                        if(bean.getData().getAppUserTXVoList().size()>0){
                                            // Each tile gets a circle-cropped head image, with the
                                            // same fallback image while loading and on failure,
                                            // and the user's name below it.
                                            for (int i=0;i<bean.getData().getAppUserTXVoList().size();i++){
                                                item_people=LayoutInflater.from(IdentityCreateCheck_Activity.this).inflate(R.layout.office_dev_add_person,null);
                                                ImageView imageView=item_people.findViewById(R.id.office_dev_beadd_p);
                                                RequestOptions requestOptions = new RequestOptions().placeholder(R.mipmap.icon_img1).error(R.mipmap.icon_img1).circleCrop();
                                                Glide.with(IdentityCreateCheck_Activity.this).load(bean.getData().getAppUserTXVoList().get(i).getGrheadUrl()).apply(requestOptions).into(imageView);
                                                TextView textView=item_people.findViewById(R.id.add_ornot_tocheck_name);
                                                textView.setText(bean.getData().getAppUserTXVoList().get(i).getUserName());
                                                mFlowLayout.addView(item_people);
                                            }
                                        }
                                    }
                                }
                            }
                            // Resets the shared flag so later replies are parsed as a plain Bean;
                            // it runs whenever the SubCommBean is non-null, even if its data is
                            // null.
                            resultCodeFlag=0;
                        }
                    }
                }


            }

            @Override
            public void onFail() {
                // On failure only a toast is shown; the layout and the flags keep their current
                // state and nothing is retried.
                Toast.makeText(IdentityCreateCheck_Activity.this, "WrongMsg", Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * Reloads the members already chosen for this role, using theMapSec. When the list comes back,
     * empty or not, it rebuilds the flow layout and updates the title count.
     */
    void requestApiX(String url, Boolean isGet, String shopId, Boolean mini, Boolean form, Map<String,Object>theMap) {
        HttpUtil.getDataFromNet(url,isGet,shopId,mini,form,theMap,new Callback<String>() {
            @Override
            public void onSuccess(String response) {
                if(response!=null) {
                    JSONObject json = JSONObject.parseObject(response);
                    SubCommBean bean = JSON.toJavaObject(json, SubCommBean.class);
                    if (bean != null) {
                        if(bean.getData()!=null){
                            if(bean.getData().getAppUserTXVoList()!=null){
                                if(bean.getData().getAppUserTXVoList()!=null){
                                    // Clears the flow layout and re-adds the add tile first,
                                    // so position 0 stays the add tile that onItemClick opens.
                                    // Without the clear, each resume would append duplicate
                                    // members. An empty list leaves only the add tile.
                                    mFlowLayout.clearViews();
                                    item_people=LayoutInflater.from(IdentityCreateCheck_Activity.this).inflate(R.layout.office_dev_add_person_add,null);
                                    mFlowLayout.addView(item_people);
                                    // Member tiles follow list order, so the first member lands at
                                    // flow position 1, right after the add tile.
                                    for (int i=0;i<bean.getData().getAppUserTXVoList().size();i++){
                                        item_people=LayoutInflater.from(IdentityCreateCheck_Activity.this).inflate(R.layout.office_dev_add_person,null);
                                        ImageView imageView=item_people.findViewById(R.id.office_dev_beadd_p);
                                        RequestOptions requestOptions = new RequestOptions().placeholder(R.mipmap.icon_img1).error(R.mipmap.icon_img1).circleCrop();
                                        Glide.with(IdentityCreateCheck_Activity.this).load(bean.getData().getAppUserTXVoList().get(i).getGrheadUrl()).apply(requestOptions).into(imageView);
                                        TextView textView=item_people.findViewById(R.id.add_ornot_tocheck_name);
                                        textView.setText(bean.getData().getAppUserTXVoList().get(i).getUserName());
                                        mFlowLayout.addView(item_people);
                                    }
                                    // The count is the list size; for three members the label
                                    // reads "管理员（3人)".
                                    txIdentityName.setText("管理员（"+bean.getData().getAppUserTXVoList().size()+"人)");
                                }
                            }
                        }

                        // Also resets the flag shared with requestApi, so a reply here can change
                        // how the next requestApi reply is parsed.
                        resultCodeFlag=0;
                    }
                }
            }

            @Override
            public void onFail() {
                Toast.makeText(IdentityCreateCheck_Activity.this, "WrongMsg", Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * Shared between both request callbacks: 0 selects the Bean branch in requestApi and 1001 the
     * member-append branch; both callbacks reset it to 0.
     */
    int resultCodeFlag=0;
    ArrayList<OfficalData> addMembers=new ArrayList<>();

    /**
     * Adapter for the sub-community list shown in mode "super_2"; onCreateViewHolder picks one of
     * two row layouts by view type.
     */
    class MyReAdapter extends RecyclerView.Adapter<MyReAdapter.ReViewHolder>  {
        @NonNull
        @Override
        public ReViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ReViewHolder holder = null;
            View itemView = null;
            // RecyclerView's default getItemViewType returns 0 for every position, and this
            // adapter does not override it, so every row takes this branch.
            if(viewType ==0){//展示第一种样式的布局
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.office_check_add_identity_item, parent, false);
                holder = new FHolder(itemView);
            }else {//展示第二种样式的布局
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.office_check_add_identity_item2, parent, false);
                holder = new CHolder(itemView);
            }

            return holder;
        }

        /**
         * Binding is empty, so rows show whatever their layout holds as inflated.
         */
        @Override
        public void onBindViewHolder(@NonNull ReViewHolder holder, final int position) {

        }

        @Override
        public int getItemCount() {
            // A fixed count of sixteen rows, independent of any loaded data.
            return 16;
        }

        /**
         * Base holder declaring both name fields, so either subclass can be returned where the
         * adapter expects this type; each subclass fills only its own field.
         */
        class ReViewHolder extends RecyclerView.ViewHolder{
            /**
             * Match the viewType values 0 and 1 used in onCreateViewHolder, which compares against
             * the literal 0.
             */
            static final int FATHER = 0;
            static final int CHILD = 1;
            TextView tvName1;
            TextView tvName2;

            public ReViewHolder(@NonNull View itemView) {
                super(itemView);
            }
        }
        class FHolder extends ReViewHolder
        {
            public FHolder(@NonNull View itemView) {
                super(itemView);
                // Only tvName1 is bound here; tvName2 stays null in a father row.
                tvName1 = itemView.findViewById(R.id.office_dev_check_alreadychoice_tx);
            }
        }
        class CHolder extends ReViewHolder
        {
            public CHolder(@NonNull View itemView) {
                super(itemView);
                // Only tvName2 is bound here; tvName1 stays null in a child row.
                tvName2 = itemView.findViewById(R.id.office_dev_check_alreadychoice_tx_sec);
            }
        }
    }
}
