/*
 * Data reaches the page through getUserIInfo, which stores the caller, the flag and the user id.
 * load() then shows or hides the create entry and fetches the profile. The caller can arrive
 * before or after the view exists, so both onCreateView and getUserIInfo lead to load(), and
 * load() does nothing until a user id is stored. The reply is parsed with Gson and drawn only if
 * it is a 200 with data.
 */
package com.example.yyt_community_plugin.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.yyt_common_plugin.util.Callback;
import com.example.yyt_common_plugin.util.HttpUtil;
import com.example.yyt_community_plugin.R;
import com.example.yyt_community_plugin.activity.FragmentMain;
import com.example.yyt_community_plugin.activity.office.Office_Create_Activity;
import com.example.yyt_community_plugin.bean.Model;
import com.example.yyt_community_plugin.bean.UserInfoBean;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * The user's own page on the community home (the avatar tile): head, name, counts of joined
 * communities and posts from GET /sys/AppShequUser/grxx/{userid}, and a "create community" entry
 * for users allowed to create (create_flag) that opens Office_Create_Activity.
 */
public class Fragment_mine_msg extends BaseFragment {
    private View myView;
    FragmentMain fragmentMain;
    boolean create_flag;
    String str_user_id;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.fragment_mine_msg, container, false);
        // The result comes back through fragmentMain with request code 1003. Only getUserIInfo
        // sets fragmentMain, so that call must come before a tap.
        myView.findViewById(R.id.mine_msg_create).setOnClickListener(v ->
                fragmentMain.startActivityForResult(new Intent(getActivity(), Office_Create_Activity.class), 1003));
        load();
        return myView;
    }

    /**
     * Called each time the avatar tile is tapped; the page shows the given user when its view exists.
     */
    public void getUserIInfo(FragmentMain fragmentMain, boolean create_flag, String userId) {
        this.fragmentMain = fragmentMain;
        this.create_flag = create_flag;
        this.str_user_id = userId;
        // Before onCreateView there is no view, so the stored values wait for the load() that
        // onCreateView makes.
        if (myView != null) {
            load();
        }
    }

    void load() {
        if (str_user_id == null) {
            return;
        }
        myView.findViewById(R.id.mine_msg_create).setVisibility(create_flag ? View.VISIBLE : View.GONE);
        HttpUtil.getDataFromNet(Model.getUserInfoUrl() + "/" + str_user_id, true, "", false, false, new HashMap<>(), new Callback<String>() {
            @Override
            public void onSuccess(String response) {
                UserInfoBean bean = response == null ? null : new Gson().fromJson(response, UserInfoBean.class);
                // If any check fails, the earlier name, counts and head stay as they were, and no
                // message is shown.
                if (bean == null || bean.getCode() == null || bean.getCode() != 200 || bean.getData() == null || myView == null) {
                    return;
                }
                ((TextView) myView.findViewById(R.id.mine_msg_name)).setText(bean.getData().getUsername());
                ((TextView) myView.findViewById(R.id.mine_msg_counts)).setText("社区 " + bean.getData().getSqcount() + "  帖子 " + bean.getData().getTzcount());
                ImageView head = myView.findViewById(R.id.mine_msg_head);
                // Glide.with(myView) ties the request to the view's host, and the placeholder
                // stays in place until the image arrives.
                Glide.with(myView).load(bean.getData().getGrheadUrl()).apply(new RequestOptions().placeholder(R.mipmap.icon_img1).circleCrop()).into(head);
            }

            @Override
            public void onFail() {
                // The toast needs an attached activity, so a failure after the page has left its
                // activity passes silently.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "WrongMsg", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
