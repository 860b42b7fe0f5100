/*
 * Shows a sortable list of sub-community groups and their items loaded from the server, and posts
 * the chosen order back. onCreate builds the views and sends a GET whose response appends each
 * returned Bean to stringList, which the inner adapter renders and which is also handed to the
 * ItemTouchHelperCallback. Tapping the finish title posts every entry's fzid in the current
 * stringList order, together with sqid and userid. wancheng_Flag_of_Group tells the shared
 * response handler whether a reply answers that sort post (toast and close) or the initial load
 * (add rows). Cancel closes the screen without posting.
 */
package com.example.yyt_community_plugin.activity.subcommunity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.yyt_common_plugin.util.Callback;
import com.example.yyt_common_plugin.util.HttpUtil;
import com.example.yyt_community_plugin.R;
import com.example.yyt_community_plugin.activity.BaseActivity;
import com.example.yyt_community_plugin.activity.office.Office_Create_Sec_Activity;
import com.example.yyt_community_plugin.bean.Bean;
import com.example.yyt_community_plugin.bean.Model;
import com.example.yyt_community_plugin.util.ItemTouchHelperCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Sub_Group_Activity extends BaseActivity implements View.OnClickListener
{
    /**
     * Built in initView over the stringList reference; the finish handler later reads the order of
     * that same list.
     */
    ItemTouchHelperCallback itemTouch;
    ImageView img_back;
    RecyclerView recyclerView;
    TextView tx_title;
    TextView tx_wancheng;
    TextView tx_quxiao;
    SubCommAdapter subCommAdapter;

    /**
     * One request map for both calls: it is still empty for the initial GET, and the finish tap
     * fills sqid, userid and yhuserids; repeated taps overwrite the same keys.
     */
    Map<String,Object>theMap=new HashMap<>();
    String str_url_getIcons=Model.getSubCommunityFenzuList();
    String str_url_commPaixu=Model.getSubCommunityFenzuPaixu();

    //分组获取
    List<Bean>stringList;
    //分组确定后id给后端
    List<String>stringList_toPost;

    /**
     * Used only by the initial load; the sort call passes false directly.
     */
    Boolean isget=true;
    String shopId="";
    Boolean isMini;
    Boolean isForm;
    /**
     * Picks which icon pair onBindViewHolder shows: 1 shows the first icon on child rows, any
     * other value shows the alternate child icon.
     */
    int uiFlag=0;
    /**
     * 0 while loading rows, 1 from a finish tap until its successful reply; the response handler
     * branches on it.
     */
    int wancheng_Flag_of_Group=0;
    /**
     * These four values are forwarded as the o_c1, o_c2, o_c3 and o_m_id extras by the
     * office_create click.
     */
    String str_fenzuName;
    String str_tieziName;
    String str_tieziContent;
    String str_model_Id;
    {
        // Both flags start false, so requestApi always receives non-null Booleans for them.
        isForm=isMini=false;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subcommunity_group);
        initView();
        // Initial load: a GET with the shared sqid appended straight onto the list URL and an
        // empty map; because the group flag is still 0, the reply fills stringList.
        requestApi(Model.URL+str_url_getIcons+str_shared_sqid,isget,shopId,isMini,isForm,theMap);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The first child of android.R.id.content is the root of the layout set in onCreate;
        // fitsSystemWindows plus clipToPadding keeps the title bar below the status bar. This runs
        // on every resume.
        ViewGroup rootView = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        ViewCompat.setFitsSystemWindows(rootView,true);
        rootView.setClipToPadding(true);
    }

    void initView()
    {
        tx_title=findViewById(R.id.title_name);
        img_back=findViewById(R.id.img_btn_back);
        img_back.setOnClickListener(this);
        // The back image stays hidden, so cancel and finish are the only title-bar exits.
        img_back.setVisibility(View.GONE);
        tx_title.setText("分组排序");
        tx_wancheng=findViewById(R.id.title_all_finish);
        tx_wancheng.setOnClickListener(this);

        tx_quxiao=findViewById(R.id.title_all_canccel);
        tx_quxiao.setOnClickListener(this);

        tx_quxiao.setVisibility(View.VISIBLE);
        tx_wancheng.setVisibility(View.VISIBLE);

        stringList=new ArrayList<>();
        stringList_toPost=new ArrayList<>();

        recyclerView=findViewById(R.id.sub_rv_comm_group);
        subCommAdapter=new SubCommAdapter();
        // setFlag(true) is applied before the callback is attached to the RecyclerView.
        itemTouch=new ItemTouchHelperCallback(stringList);
        itemTouch.setFlag(true);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemTouch);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(subCommAdapter);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }
    @Override
    public void onClick(View v)
    {
        // Forwards the four stored strings to the next screen, then finishes so Back does not
        // return here.
        if (v.getId()== R.id.office_create)
        {
            Intent intent=new Intent(this, Office_Create_Sec_Activity.class);
            intent.putExtra("o_c1",str_fenzuName);
            intent.putExtra("o_c2",str_tieziName);
            intent.putExtra("o_c3",str_tieziContent);
            intent.putExtra("o_m_id",str_model_Id);
            startActivity(intent);
            finish();
        }
        if (v.getId()==R.id.title_all_finish)
        {
            // Set before sending so that the shared reply handler treats the next success as the
            // result of the sort.
            wancheng_Flag_of_Group=1;
            theMap.put("sqid",str_shared_sqid);
            theMap.put("userid",str_shared_userId);
            //防止重复点击 记录会增加 所以就创建之前就做一次clear动作
            if (stringList_toPost.size()>0)
            {
                stringList_toPost.clear();
            }
            // Ids go in display order: if stringList holds entries with fzid 5 then 2, yhuserids
            // is [5, 2].
            for (int i=0;i<stringList.size();i++)
            {
                stringList_toPost.add(stringList.get(i).getFzid());
            }
            theMap.put("yhuserids",stringList_toPost);
            // POST to the sort path; unlike the initial load, sqid is not appended to the URL and
            // travels only in the map.
            requestApi(Model.URL+str_url_commPaixu,false,shopId,isMini,isForm,theMap);
        }
        if (v.getId()==R.id.title_all_canccel)
        {
            finish();
        }
    }
    /**
     * Renders stringList with two row layouts, group and child, chosen per entry by its isGroup
     * flag.
     */
    class SubCommAdapter extends RecyclerView.Adapter<SubCommAdapter.ViewHholder>
    {
        @Override
        public ViewHholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
        {
            ViewHholder viewHolder = null;
            // viewType 0 is ViewHholder.GROUP, and any other value gets the child layout.
            if (viewType==0)
            {
                View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_sub_comm_group,parent,false);
                viewHolder=new SubGroupHolder(view);

            }else
            {
                View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_sub_comm_item,parent,false);
                viewHolder=new SubItemHolder(view);

            }
            return viewHolder;
        }
        @Override
        public void onBindViewHolder(@NonNull ViewHholder holder, int position)
        {
            // Each holder subclass looks up only its own views, so the instanceof checks stop
            // group rows from touching tvName1 and child rows from touching tvName2, which stay
            // null there.
            if ( holder instanceof  SubGroupHolder)
            {
                holder.tvName2.setText(stringList.get(position).name);
            }
            if ( holder instanceof  SubItemHolder)
            {
                if (stringList.size()>0)
                {
                    holder.tvName1.setText(stringList.get(position).name);

                }
            }
            // Group rows end up identical in both branches; only child rows swap between imgchild
            // and imgchildto.
            if (uiFlag==1)
            {
                if (holder instanceof  SubGroupHolder)
                {
                    holder.imggroup.setVisibility(View.VISIBLE);
                    holder.imggroupto.setVisibility(View.GONE);
                }
                if (holder instanceof  SubItemHolder)
                {
                    holder.imgchild.setVisibility(View.VISIBLE);
                    holder.imgchildto.setVisibility(View.GONE);
                }
            }else
            {
                if (holder instanceof  SubGroupHolder)
                {
                    holder.imggroup.setVisibility(View.VISIBLE);
                    holder.imggroupto.setVisibility(View.GONE);
                }
                if (holder instanceof  SubItemHolder)
                {
                    holder.imgchild.setVisibility(View.GONE);
                    holder.imgchildto.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public int getItemViewType(int position)
        {
            // The size guard falls back to CHILD for an empty list, where getItemCount already
            // reports 0 rows.
            if (stringList.size()>0)
            {
                if (stringList.get(position).isGroup)
                {
                    return ViewHholder.GROUP;
                }else
                {
                    return ViewHholder.CHILD;
                }
            }
            return ViewHholder.CHILD;
        }

        @Override
        public int getItemCount()
        {
            // Null and empty lists both give 0 rows.
            if (stringList==null)
            {
                return 0;
            }
            if (stringList.size()>0)
            {
                return stringList.size();
            }
            return 0;
        }

        /**
         * Shared base so one adapter type parameter covers both layouts; it declares the view
         * fields of both, and each subclass fills only its own.
         */
        class ViewHholder extends RecyclerView.ViewHolder
        {
            //viewtype 0 分组
            static final int GROUP=0;
            //viewtype 1 子项
            static final int CHILD=1;
            TextView tvName1,tvName2;
            ImageView imggroup,imggroupto,imgchild,imgchildto;
            RelativeLayout re_group,re_child;
            public ViewHholder(@NonNull View view)
            {
                super(view);

            }
        }
        class SubGroupHolder extends ViewHholder{
            public SubGroupHolder(@NonNull View view)
            {
                super(view);
                tvName2=view.findViewById(R.id.sub_group_txcontent);
                re_group=view.findViewById(R.id.group_sub_re);
                imggroup=view.findViewById(R.id.comm_ui_change_group);
                imggroupto=view.findViewById(R.id.comm_ui_change_group_to);
            }
        }
        class SubItemHolder extends ViewHholder{
            public SubItemHolder(@NonNull View view) {
                super(view);
                tvName1=view.findViewById(R.id.sub_child_txcontent);
                re_child=view.findViewById(R.id.child_sub_re);
                imgchild=view.findViewById(R.id.comm_ui_change_child);
                imgchildto=view.findViewById(R.id.comm_ui_change_child_to);
            }
        }

    }
    void requestApi(String url, Boolean isGet, String shopId,Boolean isMini,Boolean isForm, Map<String,Object>params)
    {
        HttpUtil.getDataFromNet(url, isGet, shopId, isMini, isForm,params, new Callback<String>()
        {
            @Override
            public void onSuccess(String response)
            {

                // A null response is ignored silently: no toast, and the flag is unchanged.
                if (response != null)
                {
                    JSONObject jsonObject = JSONObject.parseObject(response);
                    // Each getData element is cast to Bean below, so an element of any other type
                    // throws ClassCastException.
                    Bean bean = JSON.toJavaObject(jsonObject, Bean.class);
                    if (bean != null)
                    {
                        // Only code "200" while a sort post is pending counts as sort success:
                        // toast, clear the flag, and close the screen.
                        if (bean.getCode().equals("200") && wancheng_Flag_of_Group == 1)
                        {
                            showCustomToast("分组排序成功");
                            wancheng_Flag_of_Group = 0;
                            finish();
                        }
                        // Initial-load path: appends every returned row to stringList in server
                        // order, then redraws the whole list.
                        if (wancheng_Flag_of_Group == 0)
                        {
                            for (int i = 0; i < bean.getData().size(); i++)
                            {
                                stringList.add((Bean) bean.getData().get(i));
                            }
                            subCommAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onFail()
            {
                // On failure the group flag is left as it is, so another finish tap resends the
                // request.
                Toast.makeText(Sub_Group_Activity.this, "WrongMsg", Toast.LENGTH_LONG).show();
            }
        });
    }
}
