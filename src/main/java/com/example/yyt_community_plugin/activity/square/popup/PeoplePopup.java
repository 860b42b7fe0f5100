/*
 * Bottom sheet for choosing community members to mention, reporting each pick to the SelectPeople
 * callback as an "@name" string plus a list of AtPeoBean entries. onCreate wires the views and
 * requests the member list, filtered by the search text; each successful response builds a fresh
 * AtAdapter through initList. Tapping a row picks that member and closes the sheet. The
 * multi-select label switches the adapter into checkbox mode, and each checkbox change updates ids
 * and the grid of selected avatars. The share-link request started in onCreate only logs its
 * response.
 */
package com.example.yyt_community_plugin.activity.square.popup;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.example.yyt_common_plugin.util.Callback;
import com.example.yyt_common_plugin.util.HttpUtil;
import com.example.yyt_community_plugin.R;
import com.example.yyt_community_plugin.activity.square.SelectPeople;
import com.example.yyt_community_plugin.adapter.AtAdapter;
import com.example.yyt_community_plugin.bean.AtPeoBean;
import com.example.yyt_community_plugin.bean.Model;
import com.example.yyt_community_plugin.bean.PeoList;
import com.example.yyt_community_plugin.common.CommonAdapter;
import com.example.yyt_community_plugin.common.ViewHolder;
import com.example.yyt_community_plugin.util.MyListView;
import com.google.gson.Gson;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PeoplePopup extends BottomPopupView {
    private MyListView listView;
    private RelativeLayout atAllLayout;
    private RelativeLayout inviteJoinLayout;
    private RelativeLayout selectLayout;
    private GridView selectGrid;
    private Activity context;
    private EditText searchEt;
    private TextView mutilText;
    private String sqid;
    private String zsqid;
    private String userid;

    private SelectPeople selected;
    private AtAdapter adapter;
    private CommonAdapter idsAdapter;
    /**
     * Selection shared by the checkbox callback, row taps and the confirm action; nothing here
     * clears it, so entries survive a reload of the list after a new search.
     */
    private List<AtPeoBean> ids = new ArrayList<>();
    /**
     * Search filter sent as userName; it is still empty for the first request made from onCreate.
     */
    private String userName = "";
    private List<String> lists;

    public PeoplePopup(Activity context, String sqid, String zsqid, String userid, SelectPeople selected) {
        super(context);
        this.selected = selected;
        this.sqid = sqid;
        this.zsqid = zsqid;
        this.userid = userid;
        this.context = context;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        listView = findViewById(R.id.list_view);
        context.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN); //设置当软键盘弹出时该Activity界面不变：
        atAllLayout = findViewById(R.id.at_all_layout);
        inviteJoinLayout = findViewById(R.id.invite_join_layout);
        selectLayout = findViewById(R.id.select_layout);
        selectGrid = findViewById(R.id.select_list);
        atAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mention-all sends one fixed token and closes without adding anything to ids or
                // calling idsList.
                selected.isSelect("@全体成员");
                dismiss();
            }
        });
        inviteJoinLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        searchEt = findViewById(R.id.searchEt);
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit starts a new request with no delay or cancellation, and each response
                // calls initList, so the list shown is the one whose response arrived last.
                userName = searchEt.getText().toString();
                getPeoList();
            }
        });
        mutilText = findViewById(R.id.text_multi);
        selectLayout.setVisibility(View.GONE);
        mutilText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A label starting with "完成", including "完成  (n)" after a checkbox toggle,
                // confirms the selection; "多选" enters multi-select once the list has loaded.
                if (mutilText.getText().toString().startsWith("完成")) {
                    selectLayout.setVisibility(View.GONE);
                    // One "@name" is emitted per entry in the order the entries were added, then
                    // the whole list is passed on.
                    for (int j = 0; j < ids.size(); j++) {
                        selected.isSelect("@" + ids.get(j).getName());
                    }
                    selected.idsList(ids);
                    dismiss();
                } else if (mutilText.getText().equals("多选") && adapter != null) {
                    selectLayout.setVisibility(View.VISIBLE);
                    searchEt.setVisibility(View.GONE);
                    btneditlist(view);
                }

            }
        });
        getPeoList();
        getZsqShareUrl();
    }

    /**
     * Flips the adapter's checkbox flag and sets the label to match; the View argument is not
     * read.
     */
    public void btneditlist(View v) {
        adapter.flage = !adapter.flage;
        if (adapter.flage) {
            mutilText.setText("完成");
        } else {
            mutilText.setText("多选");
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Sends sqid, zsqid and the current userName. On code 200 the same body is parsed again with
     * Gson as PeoList, and its data replaces the list. Other codes are dropped without a message,
     * and an unparsable body only prints a stack trace.
     */
    public void getPeoList() {
        Map<String, Object> maps = new HashMap<>();
        maps.put("sqid", sqid);
        maps.put("userName", userName);
        maps.put("zsqid", zsqid);
        HttpUtil.getDataFromNet(Model.getPostCommunityAddMemberSearchUrl(), false, "", false, false, maps, new Callback<String>() {
            @Override
            public void onSuccess(String data) {
                Log.d("PeoplePopup", "onSuccess: " + data);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(data);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        PeoList peoList = new Gson().fromJson(data, PeoList.class);
                        initList(peoList.getData());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail() {
                Toast.makeText(context, "WrongMsg", Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * Sends sqId, zsqId and userId; a success is only logged and no value is kept, while a failure
     * shows a toast.
     */
    private void getZsqShareUrl() {
        Map<String, Object> maps = new HashMap<>();
        maps.put("sqId", sqid);
        maps.put("zsqId", zsqid);
        maps.put("userId", userid);
        HttpUtil.getDataFromNet(Model.getZsqShareUrl(), false, "", false,false, maps, new Callback<String>() {
            @Override
            public void onSuccess(String data) {
                Log.d("TAG", "onSuccess: "+data);
            }

            @Override
            public void onFail() {
                Toast.makeText(context, "WrongMsg", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The checkbox callback and the row-click listener both index into this same list, so a
     * position has to refer to the adapter's row at that index.
     */
    private void initList(final List<PeoList.DataDTO> lists) {

        adapter = new AtAdapter(context, lists, new AtAdapter.IsCheck() {
            @Override
            public void checkPos(int position, boolean flage) {
                if (flage) {
                    // A new bean is built from the row for both add and remove, so remove finds a
                    // stored entry only if AtPeoBean equality compares these values.
                    ids.add(new AtPeoBean(lists.get(position).getId(), lists.get(position).getUserName(), lists.get(position).getGrheadUrl()));
                } else {
                    ids.remove(new AtPeoBean(lists.get(position).getId(), lists.get(position).getUserName(), lists.get(position).getGrheadUrl()));
                }
                // The label shows the count, for example two checks give "完成  (2)", which the
                // confirm click still accepts because it tests only the prefix.
                mutilText.setText("完成" + "  (" + ids.size() + ")");
                // A new grid adapter is built on each toggle over the same ids list, so the grid
                // shows the current selection.
                idsAdapter = new CommonAdapter<AtPeoBean>(context, ids, R.layout.item_grid_at) {
                    @Override
                    public void convert(ViewHolder holder, AtPeoBean s) {
                        ImageView image = holder.getView(R.id.image);
                        showGlide(context, image, s.getGrheadUrl());
                        TextView title = holder.getView(R.id.title);
                        title.setText(s.getName() + "");
                    }
                };
                selectGrid.setAdapter(idsAdapter);
            }
        });
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long lo) {

                selected.isSelect("@" + lists.get(position).getUserName());
                selected.idsList(ids);
                // A row named "全体成员" adds every row in the list to ids; any other row adds only
                // itself.
                if (lists.get(position).getUserName().equals("全体成员")) {
                    for (int j = 0; j < lists.size(); j++) {
                        ids.add(new AtPeoBean(lists.get(j).getId(), lists.get(j).getUserName(), lists.get(j).getGrheadUrl()));
                    }
                } else {
                    ids.add(new AtPeoBean(lists.get(position).getId(), lists.get(position).getUserName(), lists.get(position).getGrheadUrl()));
                }
                dismiss();

            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_at;
    }

    /**
     * Loads url into imageView with a circular crop, and shows the icon_img1 mipmap if the load
     * fails; the first RequestOptions is replaced before it is used.
     */
    public static void showGlide(Context context, ImageView imageView, String url) {
        RequestOptions options = new RequestOptions();
        options = RequestOptions.bitmapTransform(new CircleCrop()).error(R.mipmap.icon_img1);
        Glide.with(context).load(url).apply(options).into(imageView);
    }
}
