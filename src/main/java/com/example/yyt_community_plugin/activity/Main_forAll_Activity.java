package com.example.yyt_community_plugin.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.example.yyt_common_plugin.util.Callback;
import com.example.yyt_common_plugin.util.HttpUtil;
import com.example.yyt_community_plugin.R;
import com.example.yyt_community_plugin.activity.office.Office_Create_Activity;
import com.example.yyt_community_plugin.bean.Chapter;
import com.example.yyt_community_plugin.bean.Model;
import com.example.yyt_community_plugin.bean.NewChap;
import com.example.yyt_community_plugin.fragment.Fragment_mine_msg;
import com.example.yyt_community_plugin.fragment.Fragment_official;
import com.example.yyt_community_plugin.fragment.Fragment_official_search;
import com.example.yyt_community_plugin.util.MessageEvent;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Main_forAll_Activity extends BaseActivityWithoutStatusBar {

    TextView txNumbers1,txNumbers2;
    String str_offical_id;
    String  str_level_item1,str_level_item2,str_level_item3,str_level_item4;
    String str_user_id;
    List<Chapter> listChapter;
    int currentItem = 1;
    String str_get_offId;
    int currentItemFlag = 0;
    List<Fragment> fragmentList;
    Fragment_official fragment_official ;
    Fragment_official_search fragment_official_search;
    Fragment_mine_msg fragment_mine_msg;
    MyAdapter myAdapter;
    ListView listView;
    DownloadImageTask downLoadImageTask;
    boolean choice_touxiang = false;
    ImageView img_of_mine;
    RelativeLayout re_touxiang;
    Map<String,Object> theMap = new HashMap<>();
    String str_url_getIcons = Model.getUrlIconList();
    RequestOptions requestOptions;
    Boolean isget = false, isMini = false, isForm = false;
    String shopId = "";
    boolean create_flag = false;
    private final int REQUEST_CODE_HEAD_PHOTO = 110;
    private String sqHeadPath;
    int refreshflag = 0;
    int mSelect = 1;
    String strSQid = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 注册EventBus
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setBackgroundDrawableResource(R.drawable.gradient_status_bar);
        setContentView(R.layout.activity_main_forall);
        downLoadImageTask = new DownloadImageTask();
        requestOptions = new RequestOptions();
        requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(dip2px(this, 5)));
        initView();

    }
    //刷新列表
    public  void refreshList(){

        requestApi(str_url_getIcons, isget, shopId, isMini, isForm, theMap);
        refreshflag = 1;
    }

    //刷新列表(二级刷新)
    public  void refreshListSec(){
        requestApi(str_url_getIcons, isget, shopId, isMini, isForm, theMap);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 解除注册EventBus
        EventBus.getDefault().unregister(this);

    }

    // 处理接收到的消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // 处理接收到的消息
        if(event.getMessage()!=null){
            String message = event.getMessage();
            refreshflag = 2;
            strSQid = message;
            refreshListSec();
        }
    }



    void initView(){
        txNumbers1 = findViewById(R.id.numbers_ofmsg1);
        txNumbers2 = findViewById(R.id.numbers_ofmsg2);
        str_get_offId = getIntent().getStringExtra("str_get_offId_bundle");
        str_level_item1 = getIntent().getStringExtra("level_item1");
        str_level_item2 = getIntent().getStringExtra("level_item2"); // auth ,1为一般权限，3为创建社区权限
        str_level_item3 = getIntent().getStringExtra("level_item3");
        str_level_item4 = getIntent().getStringExtra("level_item4");
        str_user_id = getIntent().getStringExtra("user_Id");
        str_offical_id = getIntent().getStringExtra("str_offical_iid_");

        if(str_level_item1==null){
            str_level_item1 = "";
        }
        if(str_level_item2==null){
            str_level_item2 = "";
        }
        if(str_level_item3==null){
            str_level_item3 = "";
        }
        if(str_level_item4==null){
            str_level_item4 = "";
        }
        if(str_user_id==null){
            str_user_id = "";
        }

        if(str_offical_id==null){
            str_offical_id = "";
        }

        if(str_offical_id!=null&&str_offical_id.equals("")){
            str_offical_id = "1697448278409052161";
        }

        editor.putString("str_level_item4",str_level_item4);
        editor.commit();
        theMap.put("current","1");
        theMap.put("size","99");
        theMap.put("userid",str_user_id);

        re_touxiang = findViewById(R.id.the_touxiang_lin);
        re_touxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                re_touxiang.setBackground(getResources().getDrawable(R.drawable.touxiang_dot));
                if(listChapter.size()>mSelect){

                    listChapter.get(mSelect).setDrawableSec(getResources().getDrawable(R.drawable.biankuang_shouye_not_select));
                    mSelect = 1;
                }

                choice_touxiang = true;
                myAdapter.notifyDataSetChanged();
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.hide(fragmentList.get(currentItem));

                if (!fragment_mine_msg.isAdded()) {
                    ft.add(R.id.content_frag, fragment_mine_msg);
                }
                ft.show(fragment_mine_msg).commitAllowingStateLoss();
                currentItemFlag = 2;
            }
        });
        img_of_mine = findViewById(R.id.wd_icon);
        listChapter = new ArrayList<>();
        fragmentList = new ArrayList<>();
        listView  = findViewById(R.id.main_listview);

        myAdapter = new MyAdapter();
        listView.setAdapter(myAdapter);
        fragment_official = new Fragment_official(fragment_official_search);
        fragment_official_search = new Fragment_official_search();
        fragment_mine_msg = new Fragment_mine_msg();

        fragmentList.add(fragment_official_search);
        fragmentList.add(fragment_official);
        fragmentList.add(fragment_mine_msg);


        Glide.with(this.getApplicationContext())
                .load("")
                .placeholder(R.mipmap.icon_img1)
                .error(R.drawable.touxiang_pg)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .apply(new RequestOptions().transforms(new CircleCrop()))
                .thumbnail(BaseActivityWithoutStatusBar.loadTransform(this.getApplicationContext(), R.drawable.touxiang_pg))
                .into(img_of_mine);

        Bundle bundle = new Bundle();
        if(str_offical_id!=null) {
            bundle.putString("offical_id",str_offical_id);
        }
        fragment_official.setArguments(bundle);

        getSupportFragmentManager().beginTransaction().add(R.id.content_frag,fragmentList.get(currentItem)).show(fragmentList.get(currentItem)).commit();

    }

    class MyAdapter extends BaseAdapter{

        LayoutInflater inflater = LayoutInflater.from(Main_forAll_Activity.this);


        class ViewHolder{
            ImageView img_icon_outside;
            ImageView img_icon_inside;
            ImageView img_icon_insidex;
            ImageView img_center;
            TextView txNumbers;
            TextView txNumbersMore99;
            CardView card_center;

        }
        @Override
        public int getCount() {
            return listChapter.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }
        public void changeSelected(int position) {
            if (listChapter.size()==1) {
                mSelect = 0;
            }
            if ((position) != mSelect) {
                listChapter.get(position).setDrawableSec(getResources().getDrawable(R.drawable.biankuang_shouye_select));
                listChapter.get(mSelect).setDrawableSec(getResources().getDrawable(R.drawable.biankuang_shouye_not_select));
                mSelect = position; // record of selected item
                // refresh
                notifyDataSetChanged();
            }
            if (choice_touxiang) {
                listChapter.get(mSelect).setDrawableSec(getResources().getDrawable(R.drawable.biankuang_shouye_select));
                notifyDataSetChanged();
            }
            choice_touxiang = false;

        }
        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder  viewHolder;

            // 缓存一下数据
            if(view == null){
                // 建立新视图
                viewHolder  = new ViewHolder();
                view = inflater.inflate(R.layout.main_listview_item,null);
                viewHolder.img_icon_outside = view.findViewById(R.id.the_office_img_icon_outside);
                viewHolder.img_icon_insidex = view.findViewById(R.id.the_office_img_icon_insidex);
                viewHolder.img_icon_inside = view.findViewById(R.id.the_office_img_icon_inside);
                viewHolder.img_center = view.findViewById(R.id.the_office_img_icon_center);
                viewHolder.txNumbers = view.findViewById(R.id.search_item1_ofnumbers);
                viewHolder.txNumbersMore99 = view.findViewById(R.id.search_item1_ofnumbers_morethan99);
                view.setTag(viewHolder); // tag view
            }else{
                // 视图已经存在
                viewHolder  = (ViewHolder) view.getTag();
            }
            if (listChapter.size() > 0) {

                if(listChapter.get(position).getUnreadcount()!=null){
                    int numbers = Integer.valueOf(listChapter.get(position).getUnreadcount());
                    if(numbers>99){
                        viewHolder.txNumbersMore99.setText("99+");
                        viewHolder.txNumbersMore99.setVisibility(View.VISIBLE);
                        viewHolder.txNumbers.setVisibility(View.GONE);
                    }
                    if(numbers<=99&&numbers>0){
                        viewHolder.txNumbers.setText(numbers+"");
                        viewHolder.txNumbers.setVisibility(View.VISIBLE);
                        viewHolder.txNumbersMore99.setVisibility(View.GONE);
                    }
                    if(numbers==0){
                        viewHolder.txNumbers.setVisibility(View.GONE);
                        viewHolder.txNumbersMore99.setVisibility(View.GONE);
                    }
                }

                viewHolder.img_icon_inside.setBackground(listChapter.get(position).getDrawable());
                viewHolder.img_icon_insidex.setBackground(listChapter.get(position).getDrawablex());
                viewHolder.img_icon_outside.setBackground(listChapter.get(position).getDrawableSec());
                viewHolder.img_center.setBackground(listChapter.get(position).getDrawableCenter());
            }
            viewHolder.img_icon_outside.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    re_touxiang.setBackground(getResources().getDrawable(R.drawable.touxiang_dot_notselect));
                    changeSelected(position);
                    if(position==(listChapter.size()-1)&&listChapter.size()>1){
                        if(create_flag) {
                            Intent intent = new Intent(Main_forAll_Activity.this, Office_Create_Activity.class);
                            startActivityForResult(intent, 1003);
                        } else {
                            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

                            if(currentItemFlag==2){
                                ft.hide(fragment_mine_msg);
                                currentItem = 1;
                                currentItemFlag = 1;
                            } else {
                                ft.hide(fragment_official_search);
                            }
                            if (!fragment_official.isAdded()) {
                                ft.add(R.id.content_frag, fragment_official);
                            }
                            Bundle bundle = new Bundle();
                            if(listChapter.get(position).getId()!=null) {
                                bundle.putString("offical_id", listChapter.get(position).getId());
                            }
                            fragment_official.setArguments(bundle);
                            fragment_official.reFreshMsg();
                            ft.show(fragment_official).commitAllowingStateLoss();
                        }
                    }
                    if(position==0){
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        if (currentItemFlag == 2) {
                            //  隐藏当前
                            ft.hide(fragment_mine_msg);
                            //  设置当前
                            currentItem = 0;
                            currentItemFlag = 0;
                        } else {
                            //  隐藏当前
                            ft.hide(fragment_official);
                        }
                        if (!fragment_official_search.isAdded()) {

                            ft.add(R.id.content_frag, fragment_official_search);
                        }

                        fragment_official_search.refreshListItems(str_shared_userId);
                        //  显示当前
                        ft.show(fragment_official_search).commitAllowingStateLoss();
                    }
                    if(position==1&&!create_flag){
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        if (currentItemFlag == 2) {
                            //  隐藏当前
                            ft.hide(fragment_mine_msg);
                            //  设置当前
                            currentItem = 1;
                            currentItemFlag = 1;
                        } else {
                            //  隐藏当前
                            ft.hide(fragment_official_search);
                        }
                        if (!fragment_official.isAdded()) {
                            ft.add(R.id.content_frag, fragment_official);
                        }
                        Bundle bundle = new Bundle();
                        if(listChapter.get(position).getId()!=null) {
                            bundle.putString("offical_id", listChapter.get(position).getId());
                        }
                        fragment_official.setArguments(bundle);
                        fragment_official.reFreshMsg();



                        //  显示当前
                        ft.show(fragment_official).commitAllowingStateLoss();
                    }
                    if(position>0&&position<listChapter.size()-1) {
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        if (currentItemFlag == 2) {

                            //  隐藏当前
                            ft.hide(fragment_mine_msg);
                            //  设置当前
                            currentItem = 1;
                            currentItemFlag = 1;
                        } else {
                            //  隐藏当前
                            ft.hide(fragment_official_search);
                        }
                        if (!fragment_official.isAdded()) {
                            ft.add(R.id.content_frag, fragment_official);
                        }
                        Bundle bundle = new Bundle();
                        if(listChapter.get(position).getId()!=null) {
                            bundle.putString("offical_id", listChapter.get(position).getId());
                        }
                        fragment_official.setArguments(bundle);
                        fragment_official.reFreshMsg();

                        //  显示当前
                        ft.show(fragment_official).commitAllowingStateLoss();
                    }
                }
            });
            return view;
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == REQUEST_CODE_HEAD_PHOTO) {
                data.getParcelableArrayListExtra("ImageBeans");
                sqHeadPath = "http://10.10.67.33:8001/image/fatietu.jpg";

                fragment_official.modifySqzl("http://10.10.67.33:8001/image/fatietu.jpg");

            } else {
                ArrayList<String> ids1 = data.getStringArrayListExtra("memberList1");
                ArrayList<String> ids2 = data.getStringArrayListExtra("memberList2");
                if (ids1 != null && ids2 != null) {
                    Bundle bundle = new Bundle();
                    if (str_offical_id != null) {
                        bundle.putStringArrayList("identify_ids", ids1);
                        bundle.putStringArrayList("member_ids", ids2);
                    }
                    fragment_official.setArguments(bundle);
                }
            }
            if (resultCode==1135) {
                refreshList();
            }
            if(resultCode==1193){
                refreshListSec();
                strSQid = data.getStringExtra("fromCommDetail_sqName");
                refreshflag = 2;
            }

            if (resultCode==1195) {
                myAdapter.changeSelected(0);
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                if (currentItemFlag == 2) {
                    //  隐藏当前
                    ft.hide(fragment_mine_msg);
                    //  设置当前
                    currentItem = 0;
                    currentItemFlag = 0;
                } else {
                    //  隐藏当前
                    ft.hide(fragment_official);
                }
                if (!fragment_official_search.isAdded()) {
                    ft.add(R.id.content_frag, fragment_official_search);
                }
                ft.show(fragment_official_search).commitAllowingStateLoss();
            }
            if(resultCode==1145){
                String fromCommDetail_sqName_str = data.getStringExtra("fromCommDetail_sqName");
                compireSqid(fromCommDetail_sqName_str);

            }

        }

    }

    public void compireSqid(String str_sqName){
        for(int i = 0 ; i<listChapter.size() ; i++){
            if(listChapter.get(i).getId()!=null&&str_sqName.equals(listChapter.get(i).getId())){
                //存在社区号
                myAdapter.changeSelected(i);
                listView.smoothScrollToPosition(i);
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                if(currentItemFlag==2){

                    //  隐藏当前
                    ft.hide(fragment_mine_msg);
                    //  设置当前
                    currentItem = 1;
                    currentItemFlag = 1;
                } else {
                    //  隐藏当前
                    ft.hide(fragment_official_search);
                }
                if (!fragment_official.isAdded()) {
                    ft.add(R.id.content_frag, fragment_official);
                }
                Bundle bundle = new Bundle();
                if(listChapter.get(i).getId()!=null) {
                    bundle.putString("offical_id", listChapter.get(i).getId());
                }
                fragment_official.setArguments(bundle);
                fragment_official.reFreshMsg();
                ft.show(fragment_official).commitAllowingStateLoss();
                refreshflag = 0;
                break;
            }
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        requestApi(str_url_getIcons, isget, shopId, isMini, isForm, theMap);
    }
    void requestApi(String str_url,Boolean isget, String shopid,Boolean isminiprogram,Boolean isform,Map<String,Object> theMap){
        HttpUtil.getDataFromNet(Model.URL+str_url, isget,shopid, isminiprogram, isform,theMap, new Callback<String>() {
            @Override
            public void onSuccess(String jsonText) {
                if (jsonText != null) {
                    JSONObject dataJson = JSONObject.parseObject(jsonText);
                    NewChap newChap = JSON.toJavaObject(dataJson, NewChap.class);
                    if(newChap!=null&&newChap.data!=null) {
                        if (listChapter.size() > 0) {
                            listChapter.clear();
                        }
                        Chapter chapterStart = new Chapter();
                        chapterStart.setDrawable(getResources().getDrawable(R.mipmap.the_one_search));
                        chapterStart.setDrawableCenter(getResources().getDrawable(R.drawable.biankuang_shouye_center));
                        listChapter.add(chapterStart);

                        if(newChap.data!=null&&newChap.data.getGrheadUrl()!=null) {
                            Glide.with(Main_forAll_Activity.this.getApplicationContext())
                                    .load(newChap.data.getGrheadUrl())
                                    .placeholder(R.mipmap.icon_img1)
                                    .error(R.drawable.touxiang_pg)
                                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                    .apply(new RequestOptions().transforms(new CircleCrop()))
                                    .thumbnail(BaseActivityWithoutStatusBar.loadTransform(Main_forAll_Activity.this.getApplicationContext(), R.drawable.touxiang_pg))
                                    .into(img_of_mine);
                        }
                        if(newChap!=null&&newChap.data!=null&&newChap.data.getTotalcount()!=null){
                            int numbers = Integer.valueOf(newChap.data.getTotalcount());
                            if(numbers>99){
                                txNumbers1.setText("99+");
                                txNumbers1.setVisibility(View.VISIBLE);
                                txNumbers2.setVisibility(View.GONE);
                            }
                            if(numbers<=99&&numbers>0){
                                txNumbers1.setVisibility(View.GONE);
                                txNumbers2.setVisibility(View.VISIBLE);
                                txNumbers2.setText(numbers+"");
                                txNumbers2.setBackground(getResources().getDrawable(R.drawable.red_dot));

                            }
                            if(numbers==0){
                                txNumbers1.setVisibility(View.GONE);
                                txNumbers2.setVisibility(View.GONE);
                            }
                        }
                        if(newChap!=null&&newChap.data!=null&&newChap.data.getPage().getRecords()!=null) {
                            //循环添加图片
                            for (int i = 0; i < newChap.data.getPage().getRecords().size(); i++) {
                                String gf_flag = newChap.data.getPage().getRecords().get(i).getGfsq();

                                String str_sqid = newChap.data.getPage().getRecords().get(i).getId();

                                if(str_sqid==null){
                                    newChap.data.getPage().getRecords().get(i).setId("");
                                } else {
                                    newChap.data.getPage().getRecords().get(i).setId(str_sqid);
                                }

                                if (gf_flag != null && gf_flag.equals("1")) {

                                    if(i == (mSelect-1)&&i>0){
                                        newChap.data.getPage().getRecords().get(i).setDrawableSec(getResources().getDrawable(R.drawable.biankuang_shouye_select));
                                    }
                                    if (i==0&&refreshflag!=2&&mSelect==1) {
                                        newChap.data.getPage().getRecords().get(i).setDrawableSec(getResources().getDrawable(R.drawable.biankuang_shouye_select));
                                    }
                                    if (newChap.data.getPage().getRecords().get(i).getHeadurl() != null &&
                                            newChap.data.getPage().getRecords().get(i).getHeadurl().length() > 5) {
                                        downLoadImageTask = new DownloadImageTask();
                                        downLoadImageTask.execute(newChap.data.getPage().getRecords().get(i).getHeadurl());
                                        downLoadImageTask.setChapter(newChap.data.getPage().getRecords().get(i));
                                        downLoadImageTask.setMyAdapter(myAdapter);
                                    } else {
                                        newChap.data.getPage().getRecords().get(i).setHeadurl("");
                                        newChap.data.getPage().getRecords().get(i).setDrawableCenter(getResources().getDrawable(R.mipmap.the_one_shequ_guanfang));

                                    }

                                }
                                if (gf_flag == null || gf_flag.equals("")) {
                                    newChap.data.getPage().getRecords().get(i).setHeadurl("");
                                    newChap.data.getPage().getRecords().get(i).setDrawableCenter(getResources().getDrawable(R.mipmap.the_one_shequ_guanfang));

                                }
                                if (gf_flag!=null&&gf_flag.equals("0")) {
                                    if(i==(mSelect-1)&&i>0){
                                        newChap.data.getPage().getRecords().get(i).setDrawableSec(getResources().getDrawable(R.drawable.biankuang_shouye_select));
                                    }
                                    if (newChap.data.getPage().getRecords().get(i).getHeadurl() != null &&
                                            newChap.data.getPage().getRecords().get(i).getHeadurl().length() > 5) {
                                        downLoadImageTask = new DownloadImageTask();
                                        downLoadImageTask.execute(newChap.data.getPage().getRecords().get(i).getHeadurl());
                                        downLoadImageTask.setChapter(newChap.data.getPage().getRecords().get(i));
                                        downLoadImageTask.setMyAdapter(myAdapter);

                                    } else {
                                        newChap.data.getPage().getRecords().get(i).setHeadurl("");
                                        newChap.data.getPage().getRecords().get(i).setDrawablex(getResources().getDrawable(R.mipmap.mine_communityicon));
                                        newChap.data.getPage().getRecords().get(i).setDrawableCenter(getResources().getDrawable(R.drawable.biankuang_shouye_center));
                                    }
                                }
                                listChapter.add(newChap.data.getPage().getRecords().get(i));
                            }
                        }
                        if (str_level_item2.equals("3")) {
                            create_flag = true;
                            //添加最后一个可以创建的icon
                            Chapter chapter = new Chapter();
                            chapter.setDrawable(getResources().getDrawable(R.mipmap.the_one_addoffice));
                            chapter.setDrawableCenter(getResources().getDrawable(R.drawable.biankuang_shouye_center));
                            listChapter.add(chapter);

                        } else {
                            create_flag = false;
                        }

                            myAdapter.notifyDataSetChanged();

                        if(refreshflag==1&&listChapter.size()>1){
                            Bundle bundle = new Bundle();
                            if(listChapter.get(1).getId()!=null) {
                                bundle.putString("offical_id", listChapter.get(1).getId());
                            }
                            fragment_official.setArguments(bundle);
                            fragment_official.reFreshMsg();
                            refreshflag = 0;
                        }
                        if(refreshflag==2){
                            for(int i = 0 ; i<listChapter.size() ; i++){

                                if(listChapter.get(i).getId()!=null&&strSQid.equals(listChapter.get(i).getId())){
                                    //存在社区号
                                    myAdapter.changeSelected(i);
                                    listView.smoothScrollToPosition(i);
                                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                                    if(currentItemFlag==2){

                                        //  隐藏当前
                                        ft.hide(fragment_mine_msg);
                                        //  设置当前
                                        currentItem = 1;
                                        currentItemFlag = 1;
                                    } else {
                                        //  隐藏当前
                                        ft.hide(fragment_official_search);
                                    }
                                    if (!fragment_official.isAdded()) {
                                        ft.add(R.id.content_frag, fragment_official);
                                    }
                                    Bundle bundle = new Bundle();
                                    if(listChapter.get(i).getId()!=null) {
                                        bundle.putString("offical_id", listChapter.get(i).getId());
                                    }
                                    fragment_official.setArguments(bundle);
                                    fragment_official.reFreshMsg();
                                    ft.show(fragment_official).commitAllowingStateLoss();
                                    refreshflag = 0;
                                    break;
                                }
                            }
                        }

                    }
                }
            }
            @Override
            public void onFail() {
                Toast.makeText(Main_forAll_Activity.this,"WrongMsg",Toast.LENGTH_LONG).show();
            }
        });
    }

    private class DownloadImageTask extends AsyncTask<String, Void, Drawable> {
        MyAdapter myAdapter;

        public MyAdapter getMyAdapter() {
            return myAdapter;
        }

        public void setMyAdapter(MyAdapter myAdapter) {
            this.myAdapter = myAdapter;
        }

        Chapter chapter;

        public Chapter getChapter() {
            return chapter;
        }

        public void setChapter(Chapter chapter) {
            this.chapter = chapter;
        }

        Drawable drawable;

        public Drawable getDrawable() {
            return drawable;
        }

        public void setDrawable(Drawable drawable) {
            this.drawable = drawable;
        }

        @Override
        protected Drawable doInBackground(String... urls) {
            return loadImageFromNetwork(urls[0]);

        }

        @Override
        protected void onPostExecute(Drawable result) {
            chapter.setDrawableCenter(result);
            if (myAdapter != null) {
                myAdapter.notifyDataSetChanged();
            }
        }

    }

    private Drawable loadImageFromNetwork(String imageUrl) {
        Drawable drawable = null;
        try {

            drawable = Drawable.createFromStream(
                    new URL(imageUrl).openStream(), "image.jpg");


        } catch (IOException e) {
            Log.d("test", String.valueOf(e.getMessage()));
        }
        if (drawable == null) {
            Log.d("test", "null drawable");
        } else {
            Log.d("test", "not null drawable");
        }

        return drawable;
    }
}
