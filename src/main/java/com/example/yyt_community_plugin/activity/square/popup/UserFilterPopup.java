/*
 * Bottom popup that fetches a user list for a community and template, shows it as remark headers
 * followed by user rows, and hands the picked user's id and name to a UserFilter before closing.
 * onCreate wires the views and makes the first request. A keyboard search or the clear icon
 * changes userName and repeats the request with the other parameters unchanged. Each successful
 * response empties userList in place and refills it, and a non-empty result builds a fresh adapter
 * over that same list. Tapping the all-users entry saves an empty id and name instead of a user.
 */
package com.example.yyt_community_plugin.activity.square.popup;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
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
import com.example.yyt_community_plugin.activity.square.UserFilter;
import com.example.yyt_community_plugin.adapter.UserFilterAdapter;
import com.example.yyt_community_plugin.bean.Model;
import com.example.yyt_community_plugin.bean.UserFilterAdapterBean;
import com.example.yyt_community_plugin.bean.UserFilterBean;
import com.google.gson.Gson;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserFilterPopup extends BottomPopupView {
    private Activity mContext;
    private String sqId;
    private String templateId;
    /**
     * Only request parameter that changes after construction: it starts as the passed-in name, is
     * replaced by each keyboard search and is set to "" by the clear icon.
     */
    private String userId;
    private String templateName;
    private String userName;
    private EditText search_content_ss;
    private RecyclerView rv;
    private ImageView cancel, the_office_img_icon;
    private TextView tvAllUser;
    private UserFilter userFilter;
    private UserFilterAdapter userFilterAdapter;
    /**
     * Flat list mixing header rows (item type 1, remark only) and user rows (item type 2). The
     * adapter is given this same list object, so clearing it and notifying the adapter empties
     * what is shown.
     */
    private List<UserFilterAdapterBean> userList;
    /**
     * Text view from the last keyboard search, used only for its window token when hiding the
     * keyboard after results arrive; it stays null until a search has been made, and hiding is
     * skipped while it is null.
     */
    View forView;
    /**
     * Everything except userFilter is sent with each request built in getUserList.
     */
    public UserFilterPopup(Activity context, String sqid, String templateId, String userId, String templateName, String userName, UserFilter userFilter) {
        super(context);
        mContext = context;
        this.userFilter = userFilter;
        this.sqId = sqid;
        this.templateId = templateId;
        this.userId = userId;
        this.templateName = templateName;
        this.userName = userName;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_user_filter;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        userList = new ArrayList<>();
        cancel = findViewById(R.id.cancel);
        search_content_ss = findViewById(R.id.search_content_ss);
        tvAllUser = findViewById(R.id.tvAllUser);
        rv = findViewById(R.id.rv);
        the_office_img_icon = findViewById(R.id.the_office_img_icon);
        search_content_ss.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Consumes only the search action by returning true; any other action returns
                // false and keeps its default handling.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        userName = v.getText().toString().trim();
                        getUserList();
                        forView = v;
                        return true;
                    default:
                        return false;
                }
            }
        });
        search_content_ss.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            // The clear icon is visible only while the field holds text, re-checked on each edit,
            // including the setText("") done by the icon itself.
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!TextUtils.isEmpty(search_content_ss.getText().toString())) {
                    the_office_img_icon.setVisibility(View.VISIBLE);
                } else {
                    the_office_img_icon.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        the_office_img_icon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text also hides the icon through the watcher above. userName is
                // reset so the reload sends an empty name rather than the last search.
                search_content_ss.setText("");
                search_content_ss.setHint("搜索");
                userName = "";
                getUserList();
            }
        });
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        tvAllUser.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty id and name are what this popup passes to save for the all-users choice.
                userFilter.save("", "");
                dismiss();
            }
        });
        // First load uses the userName given to the constructor.
        getUserList();
    }

    /**
     * Sends the five stored parameters to the user filter URL and rebuilds userList from the
     * reply. An adapter already shown is notified right after the clear, so stale rows vanish even
     * when the reply is not code 200.
     */
    private void getUserList() {
        Map<String, Object> map = new HashMap<>();
        map.put("sqId", sqId);
        map.put("templateId", templateId);
        map.put("userId", userId);
        map.put("templateName", templateName);
        map.put("userName", userName);
        HttpUtil.getDataFromNet(Model.getUserFilterUrl(), false, "", false, false, map, new Callback<String>() {
            @Override
            public void onSuccess(String body) {
                // The list is cleared before parsing. If the code is not 200, the list stays
                // empty, and the adapter, if one exists, is told at once.
                userList.clear();
                if (userFilterAdapter != null) {
                    userFilterAdapter.notifyDataSetChanged();
                }
                Log.d("TAG", "onSuccess: " + body);
                // Parsing happens after the list is already cleared. A code other than 200
                // therefore leaves an empty list and no toast.
                UserFilterBean userFilterBean = new Gson().fromJson(body, UserFilterBean.class);
                if (userFilterBean.getCode() == 200) {
                    if (userFilterBean.getData() != null && userFilterBean.getData().size() > 0) {
                        for (int i = 0; i < userFilterBean.getData().size(); i++) {
                            UserFilterBean.DataDTO dataDTO = userFilterBean.getData().get(i);
                            // A group whose remark is empty adds no header, but its users are
                            // still added below. For example, groups {remark "A", users [u1, u2]}
                            // and {remark "", users [u3]} give four rows: A, u1, u2, u3.
                            if (!TextUtils.isEmpty(dataDTO.getRemark())) {
                                UserFilterAdapterBean userFilterAdapterBean = new UserFilterAdapterBean();
                                userFilterAdapterBean.setCheck(false);
                                userFilterAdapterBean.setRemark(dataDTO.getRemark());
                                userFilterAdapterBean.setItemType(1);
                                userList.add(userFilterAdapterBean);
                            }
                            if (userFilterBean.getData().get(i).getUserlist() != null && userFilterBean.getData().get(i).getUserlist().size() > 0) {
                                for (int j = 0; j < dataDTO.getUserlist().size(); j++) {
                                    UserFilterBean.DataDTO.UserlistDTO userlistDTO = userFilterBean.getData().get(i).getUserlist().get(j);
                                    // Users with an empty name are skipped entirely.
                                    if (!TextUtils.isEmpty(userlistDTO.getUserName())) {
                                        UserFilterAdapterBean userFilterAdapterBean = new UserFilterAdapterBean();
                                        userFilterAdapterBean.setCheck(false);
                                        userFilterAdapterBean.setUserName(userlistDTO.getUserName());
                                        userFilterAdapterBean.setItemType(2);
                                        userFilterAdapterBean.setId(userlistDTO.getId());
                                        userFilterAdapterBean.setGrheadUrl(userlistDTO.getGrheadUrl());
                                        userFilterAdapterBean.setColour(userlistDTO.getColour());
                                        userFilterAdapterBean.setRemark(userlistDTO.getRemark());
                                        userList.add(userFilterAdapterBean);
                                    }
                                }
                            }
                        }
                        // A new adapter and click listener are created on every non-empty
                        // successful load. Reading userList by position stays correct because the
                        // adapter holds the same list.
                        userFilterAdapter = new UserFilterAdapter(mContext, userList);
                        userFilterAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                            @Override
                            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                // Only taps on the rlChild view select a user; the stored id and
                                // name of that row go to save, then the popup closes.
                                if (view.getId() == R.id.rlChild) {
                                    userFilter.save(userList.get(position).getId(), userList.get(position).getUserName());
                                    dismiss();
                                }
                            }
                        });
                        rv.setLayoutManager(new LinearLayoutManager(mContext));
                        rv.setItemAnimator(new DefaultItemAnimator());
                        rv.setHasFixedSize(true);
                        rv.setAdapter(userFilterAdapter);
                        userFilterAdapter.notifyDataSetChanged();
                        // Keyboard hiding uses forView's token and runs once the list is filled.
                        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        // forView is only set after a search from the keyboard
                        if (imm != null && forView != null) {
                            imm.hideSoftInputFromWindow(forView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    } else {
                        // Data was null or empty. The list is already empty from the start of
                        // onSuccess, so this branch only notifies any existing adapter and hides
                        // the keyboard.
                        userList.clear();
                        if (userFilterAdapter != null) {
                            userFilterAdapter.notifyDataSetChanged();
                        }
                        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null && forView != null) {
                            imm.hideSoftInputFromWindow(forView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    }
                }
            }

            @Override
            public void onFail() {
                // On failure userList and the adapter are left as they were; only a toast is
                // shown.
                Toast.makeText(mContext, "请求失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onShow() {
        super.onShow();
        // Re-enables the search field each time the popup is shown.
        search_content_ss.setEnabled(true);
    }
}
