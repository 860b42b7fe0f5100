/*
 * Bottom sheet that fetches a two-level list of operation categories and lets the user pick one
 * child entry, which is handed to OperateFilter.save before dismissing. The filter values given at
 * construction form the request body. Only templateName changes afterwards: it is set by the
 * search box or cleared by the clear icon, and each change triggers another fetch. Each successful
 * response is flattened into operateList as parent header rows and child rows, and a fresh
 * OperateFilterAdapter is attached to the RecyclerView. The all-operations entry passes two empty
 * strings instead of a child id and name.
 */
package com.example.yyt_community_plugin.activity.square.popup;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.yyt_common_plugin.util.Callback;
import com.example.yyt_common_plugin.util.HttpUtil;
import com.example.yyt_community_plugin.R;
import com.example.yyt_community_plugin.activity.square.OperateFilter;
import com.example.yyt_community_plugin.adapter.OperateFilterAdapter;
import com.example.yyt_community_plugin.bean.Model;
import com.example.yyt_community_plugin.bean.OperateFilterAdapterBean;
import com.example.yyt_community_plugin.bean.OperateFilterBean;
import com.google.gson.Gson;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 操作分类筛选
 */
public class OperateFilterPopup extends BottomPopupView {

    private OperateFilter operateFilter;
    private EditText search_content_ss;
    private TextView tvAllOperate;
    private RecyclerView rv;
    private Context mContext;
    private OperateFilterAdapter operateFilterAdapter;
    private ImageView cancel;
    private ImageView the_office_img_icon;
    /**
     * Shared by every fetch. It is created once in onCreate, then cleared and refilled on each
     * successful response. The adapter is built over this same list, so click positions index into
     * it.
     */
    private List<OperateFilterAdapterBean> operateList;
    private String sqId;
    private String templateId;
    private String userId;
    /**
     * Search term sent as templateName. It starts as the constructor value and is then replaced by
     * the trimmed search text or reset to an empty string.
     */
    private String templateName;
    private  String userName;

    public OperateFilterPopup(Context context, String sqId, String templateId, String userId, String templateName, String userName,OperateFilter operateFilter) {
        super(context);
        this.mContext=context;
        this.operateFilter=operateFilter;
        this.sqId=sqId;
        this.templateId=templateId;
        this.userId=userId;
        this.templateName=templateName;
        this.userName=userName;


    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_operate_filter;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Must exist before the getOperateList call at the end of onCreate, whose success callback
        // clears and fills it.
        operateList=new ArrayList<>();
        cancel=findViewById(R.id.cancel);
        search_content_ss=findViewById(R.id.search_content_ss);
        tvAllOperate=findViewById(R.id.tvAllOperate);
        rv=findViewById(R.id.rv);
        the_office_img_icon=findViewById(R.id.the_office_img_icon);
        search_content_ss.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a fetch; typing alone just toggles the
                // clear icon. Returning true consumes the search action, and other actions fall
                // through.
                if (actionId==EditorInfo.IME_ACTION_SEARCH){
                    templateName=search_content_ss.getText().toString().trim();
                    getOperateList();
                    return true;
                }
                return false;
            }
        });
        search_content_ss.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is visible only while the field holds text.
                if (!TextUtils.isEmpty(search_content_ss.getText().toString())) {
                    the_office_img_icon.setVisibility(View.VISIBLE);
                } else {
                    the_office_img_icon.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        the_office_img_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing resets both the field and templateName, then fetches the list again
                // with an empty search term.
                search_content_ss.setText("");
                search_content_ss.setHint("搜索");
                templateName="";
                getOperateList();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvAllOperate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two empty strings are the selection passed for all operations.
                operateFilter.save("","");
                dismiss();
            }
        });
        getOperateList();
    }

    /**
     * Sends the five filter values to the operate filter URL and rebuilds the list from the reply.
     * The result arrives in the Callback, so operateList and the RecyclerView are only touched
     * there.
     */
    private void getOperateList() {
        Map<String, Object> body = new HashMap<>();
        body.put("sqId",sqId);
        body.put("templateId",templateId);
        body.put("userId",userId);
        body.put("templateName",templateName);
        body.put("userName",userName);

        HttpUtil.getDataFromNet(Model.getOperateFilterUrl(), false, "", false, false, body,new Callback<String>() {
            @Override
            public void onSuccess(String entry) {
                // Because the list is cleared before parsing, a response with a non-200 code or no
                // data leaves it empty. The notify below then shows an empty list in any adapter
                // from an earlier load.
                operateList.clear();
                Log.d("TAG", "onSuccess: "+entry);
                OperateFilterBean operateFilterBean=new Gson().fromJson(entry, OperateFilterBean.class);
                if (operateFilterBean.getCode()==200){
                    if (operateFilterBean.getData()!=null&&operateFilterBean.getData().size()>0){
                        // Example: data [{id P, msg "A", msgList [{id C1, msg "a1"}, {id C2, msg
                        // ""}]}] yields two rows: a type-1 header A with id P and a type-2 child
                        // a1 with childId C1. Entries with an empty msg are skipped at both
                        // levels, but the children of a parent with an empty msg are still added.
                        for (int i = 0; i < operateFilterBean.getData().size(); i++) {
                            //获取父字符串
                            OperateFilterBean.DataDTO dataDTO=operateFilterBean.getData().get(i);
                            if (!TextUtils.isEmpty(dataDTO.getMsg())){
                                OperateFilterAdapterBean operateFilterAdapterBean=new OperateFilterAdapterBean();
                                operateFilterAdapterBean.setCheck(false);
                                operateFilterAdapterBean.setId(dataDTO.getId());
                                operateFilterAdapterBean.setMsg(dataDTO.getMsg());
                                // Type 1 marks a header row carrying id and msg; type 2 below
                                // marks a child row carrying childId and childMsg.
                                operateFilterAdapterBean.setItemType(1);
                                operateList.add(operateFilterAdapterBean);
                            }
                            for (int j = 0; j < operateFilterBean.getData().get(i).getMsgList().size(); j++) {
                                OperateFilterBean.DataDTO.MsgListDTO msgListDTO=operateFilterBean.getData().get(i).getMsgList().get(j);
                                if (!TextUtils.isEmpty(msgListDTO.getMsg())){
                                    OperateFilterAdapterBean operateFilterAdapterBean=new OperateFilterAdapterBean();
                                    operateFilterAdapterBean.setCheck(false);
                                    operateFilterAdapterBean.setChildId(msgListDTO.getId());
                                    operateFilterAdapterBean.setChildMsg(msgListDTO.getMsg());
                                    operateFilterAdapterBean.setItemType(2);
                                    operateList.add(operateFilterAdapterBean);
                                }
                            }
                        }
                        // A new adapter and click listener are attached on every non-empty load,
                        // replacing the previous adapter on the RecyclerView.
                        operateFilterAdapter=new OperateFilterAdapter(operateList);
                        operateFilterAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                            @Override
                            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                // Only taps on the rlChild view select. The row at position
                                // supplies the child id and name, which are set only on type-2
                                // rows.
                                if (view.getId()==R.id.rlChild){
                                    operateFilter.save(operateList.get(position).getChildId(),operateList.get(position).getChildMsg());
                                    dismiss();
                                }
                            }
                        });
                        rv.setLayoutManager(new LinearLayoutManager(mContext));
                        rv.setItemAnimator(new DefaultItemAnimator());
                        rv.setHasFixedSize(true);
                        rv.setAdapter(operateFilterAdapter);
                    }
                }
                // the adapter only exists once a non-empty result has been loaded
                if (operateFilterAdapter != null) {
                    operateFilterAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onFail() {
                // On failure the current list is left as it was and only a short toast is shown.
                Toast.makeText(mContext,"请求失败",Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    protected void onShow() {
        super.onShow();
        search_content_ss.setEnabled(true);
    }
}
