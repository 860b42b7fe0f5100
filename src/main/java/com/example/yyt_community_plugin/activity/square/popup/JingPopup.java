/*
 * Bottom sheet that lists the sub-community entries of one community and hands the chosen one back
 * to the caller. onCreate binds the close button and list, then getPeople requests the data with
 * sqid and userid. The response is flattened into a single WellNoBean list: ungrouped entries
 * first as type 2 rows, then each group as a type 1 header followed by its type 2 rows, skipping
 * ids found in excludedSqIds. Tapping a row passes "#" plus its name and its id as a Long to
 * SelectJing, then closes the sheet.
 */
package com.example.yyt_community_plugin.activity.square.popup;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.yyt_common_plugin.util.Callback;
import com.example.yyt_common_plugin.util.HttpUtil;
import com.example.yyt_community_plugin.R;
import com.example.yyt_community_plugin.activity.square.SelectJing;
import com.example.yyt_community_plugin.adapter.WellNoAdapter;
import com.example.yyt_community_plugin.bean.JingBean;
import com.example.yyt_community_plugin.bean.Model;
import com.example.yyt_community_plugin.bean.WellNoBean;
import com.example.yyt_community_plugin.common.CommonAdapter;
import com.example.yyt_community_plugin.common.ViewHolder;
import com.google.gson.Gson;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JingPopup extends BottomPopupView {

    private Context context;
    private RecyclerView listView;
    private CommonAdapter nearAdapter;
    private WellNoAdapter wellNoAdapter;

    private List<WellNoBean> wellNoList;
    private ImageView ivClose;

    private SelectJing selectJing;
    private String sqid;
    private String userId;
    private TextView title;

    /**
     * Compared against each entry's zsqid with contains, i.e. by equals. The setter replaces the
     * list; it must be set before getPeople's response is handled, since filtering happens only
     * there. A null list turns filtering off.
     */
    private List<String> excludedSqIds = new ArrayList<>(); // 存储需要排除的 sqid

    public List<String> getExcludedSqIds() {
        return excludedSqIds;
    }

    public void setExcludedSqIds(List<String> excludedSqIds) {
        this.excludedSqIds = excludedSqIds;
    }

    /**
     * sqid and userId become request parameters; selectJing receives the user's choice.
     */
    public JingPopup(Context context, String sqid, String userId, SelectJing selectJing) {
        super(context);
        this.context = context;
        this.sqid = sqid;
        this.userId = userId;
        this.selectJing = selectJing;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Header above the ungrouped entries; getPeople shows or hides it.
        title = (TextView) findViewById(R.id.item_title);
        ivClose = (ImageView) findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        listView = (RecyclerView) findViewById(R.id.list_view);
        wellNoList = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            titles.add("emoji");
        }
        getPeople();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_jing;
    }

    /**获取井列表数据*/
    private  void getPeople(){
        Map<String, Object> map = new HashMap<>();
        map.put("sqid", sqid);
        map.put("userid", userId);
        HttpUtil.getDataFromNet(Model.getSubPeoList(), false, "", false, false, map, new Callback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("JingPopup", "onSuccess: "+result);
                JingBean bean = new Gson().fromJson(result, JingBean.class);

                // Ungrouped sub-communities come first as type 2 rows with no header. A missing
                // zsqlist is treated as an empty list.
                for (int z = 0; bean.getData().getZsqlist() != null && z < bean.getData().getZsqlist().size(); z++){
                    WellNoBean wellNoBean = new WellNoBean();
                    wellNoBean.setItemType(2);
                    wellNoBean.setSqname(bean.getData().getZsqlist().get(z).getSqname());
                    wellNoBean.setZsqid(bean.getData().getZsqlist().get(z).getZsqid());
                    wellNoBean.setZsqSort(bean.getData().getZsqlist().get(z).getZsqSort());
                    // Excluded entries are left out; a null exclusion list keeps every entry.
                    if (excludedSqIds == null || !excludedSqIds.contains(wellNoBean.getZsqid())) {
                        wellNoList.add(wellNoBean);
                    }
                }
                // Visibility depends on the raw zsqlist size before exclusion. If all ungrouped
                // entries are excluded, the header stays visible over an empty section.
                if(bean.getData().getZsqlist() != null && bean.getData().getZsqlist().size() == 0){
                    title.setVisibility(View.GONE);
                }
                if(bean.getData().getZsqlist() == null){
                    title.setVisibility(View.GONE);
                }
                if(bean.getData().getZsqlist() != null && bean.getData().getZsqlist().size() > 0 ){
                    title.setVisibility(View.VISIBLE);
                }
                // Each group is built in its own list first, so its header is added only when at
                // least one child survives. For example, a group of 3 with 2 excluded yields its
                // header plus 1 row; with all 3 excluded it adds nothing.
                for (int i = 0; i < bean.getData().getFzlist().size(); i++){
                    List<WellNoBean> fenzuList = new ArrayList<>();
                    WellNoBean wellNoBean = new WellNoBean();
                    wellNoBean.setItemType(1);
                    wellNoBean.setName(bean.getData().getFzlist().get(i).getName());
                    wellNoBean.setFzid(bean.getData().getFzlist().get(i).getFzid());
                    fenzuList.add(wellNoBean);
                    int size = 0;
                    for (int j = 0; j < bean.getData().getFzlist().get(i).getZsqlist().size(); j++){
                        WellNoBean wellNoBeanSon = new WellNoBean();
                        wellNoBeanSon.setItemType(2);
                        wellNoBeanSon.setSqname(bean.getData().getFzlist().get(i).getZsqlist().get(j).getSqname());
                        wellNoBeanSon.setZsqid(bean.getData().getFzlist().get(i).getZsqlist().get(j).getZsqid());
                        wellNoBeanSon.setZsqSort(bean.getData().getFzlist().get(i).getZsqlist().get(j).getZsqSort());
                        if (excludedSqIds == null || !excludedSqIds.contains(wellNoBeanSon.getZsqid())) {
                            fenzuList.add(wellNoBeanSon);
                            size++;
                        }
                    }
                    if(size > 0){
                        wellNoList.addAll(fenzuList);
                    }
                }
                // A new adapter is created from the flattened list each time a response arrives.
                wellNoAdapter = new WellNoAdapter(wellNoList);
                wellNoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        RelativeLayout jingLayout = (RelativeLayout) view.findViewById((R.id.layout));
                        // Only clicks on the row layout act; the selected row's zsqid is parsed
                        // with Long.valueOf before it is passed back.
                        if (view.getId() == R.id.layout) {
                            String text = "#" + wellNoList.get(position).getSqname();
                            selectJing.success(text, Long.valueOf(wellNoList.get(position).getZsqid()));
                            dismiss();
                        }
                    }
                });
                listView.setLayoutManager(new LinearLayoutManager(context));
                listView.setItemAnimator(new DefaultItemAnimator());
                // The list is set up only after the data arrives, so the sheet shows no list until
                // the request succeeds.
                listView.setHasFixedSize(true);
                listView.setAdapter(wellNoAdapter);
            }

            @Override
            public void onFail() {
                Toast toast = Toast.makeText(context, "请求失败", Toast.LENGTH_LONG);
                toast.show();
            }
        });
    }

    /**
     * Builds an adapter over group entries whose click passes "#" plus the group name and its fzid
     * to selectJing, then dismisses the sheet.
     */
    private void initList(List<JingBean.DataDTO.FzlistDTO> deleteMemberBeans) {
        nearAdapter = new CommonAdapter<JingBean.DataDTO.FzlistDTO>(context, deleteMemberBeans, R.layout.item_jing) {

            @Override
            public void convert(ViewHolder holder, JingBean.DataDTO.FzlistDTO item) {
                RelativeLayout jingLayout = (RelativeLayout) holder.getView((R.id.layout));
                TextView emoji = (TextView) holder.getView(R.id.title);
                emoji.setText("" + item.getName());
                jingLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String text = "#" + item.getName();
                        selectJing.success(text, item.getFzid());
                        dismiss();
                    }
                });
            }
        };
    }
}
