/*
 * Feed screen for the post square. It shows a list of ten identical placeholder rows from
 * item_post_square, plus a menu button, a compose button and a hot/new tab pair. Through sa,
 * tapping a row opens LongDetailActivity, the menu opens MenuActivity, and the editor image opens
 * PostActivity. initData requests the newest posts once, but the reply is only logged, so the list
 * keeps its placeholders.
 */
package com.example.yyt_community_plugin.activity.square;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yyt_common_plugin.util.Callback;
import com.example.yyt_common_plugin.util.HttpUtil;
import com.example.yyt_community_plugin.R;
import com.example.yyt_community_plugin.base.BAty;
import com.example.yyt_community_plugin.bean.Model;
import com.example.yyt_community_plugin.common.CommonAdapter;
import com.example.yyt_community_plugin.common.ViewHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PostSquareActivity extends BAty {

    private ListView listView;
    private CommonAdapter adapter;
    private int size = 0;
    private ImageView menuImage;
    private SmartRefreshLayout refreshLayout;

    @Override
    public int initLayout() {
        return R.layout.activity_post_square;
    }

    @Override
    public void initView() {
        listView = (ListView) f(R.id.list_view);
        menuImage = (ImageView) f(R.id.menu);
        refreshLayout = (SmartRefreshLayout) f(R.id.refresh_parent);

        refreshLayout.setOnRefreshListener(layout -> {

        });
        refreshLayout.setOnLoadMoreListener(layout -> {

        });

        //菜单
        menuImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sa(MenuActivity.class);
            }
        });

        // The list holds ten "1" strings. convert never reads the item, so every row binds the
        // same way.
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < 10; i++) {
            list.add("1");
        }
        adapter = new CommonAdapter<String>(context, list, R.layout.item_post_square) {
            @Override
            public void convert(ViewHolder helper, String item) {
                ImageView zan = helper.getView(R.id.image_zan);
                TextView zanCount = helper.getView(R.id.text_zan);
                ImageView cai = helper.getView(R.id.image_cai);

                zan.setOnClickListener(v -> {

                });

                cai.setOnClickListener(v -> {

                });

                // Each bind sets a fresh click listener on the row layout, so a recycled row still
                // has only one.
                RelativeLayout layout = helper.getView(R.id.layout);
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sa(LongDetailActivity.class);
                    }
                });


            }
        };

        listView.setAdapter(adapter);

        //这里可以执行发布的操作
        View image = findViewById(R.id.image_editor);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the compose screen. Nothing is refreshed here when it returns.
                sa(PostActivity.class);
            }
        });

        //设置监听动态切换热&新的tab选择
        RadioGroup radioGroup = (RadioGroup) f(R.id.radio_group);
        final RadioButton rbHot = (RadioButton) f(R.id.rb_hot);
        final RadioButton rbNew = (RadioButton) f(R.id.rb_new);
        // Hot is checked before the listener is attached, so the listener does not run for this
        // first state. The tab colors stay as the layout set them until the first change.
        rbHot.setChecked(true);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            /**
             * Called when the checked radio button has changed. When the
             * selection is cleared, checkedId is {@link #NO_ID}.
             *
             * @param group     the group in which the checked radio button has changed
             * @param checkedId the unique identifier of the newly checked radio button
             */
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each change recolors both buttons from their own checked state: the checked one
                // gets #181928 and the other gets #74757E.
                if (rbHot.isChecked()) {
                    rbHot.setTextColor(Color.parseColor("#181928"));
                } else {
                    rbHot.setTextColor(Color.parseColor("#74757E"));
                }

                if (rbNew.isChecked()) {
                    rbNew.setTextColor(Color.parseColor("#181928"));
                } else {
                    rbNew.setTextColor(Color.parseColor("#74757E"));
                }

            }
        });



    }

    @Override
    public void initData() {
        HashMap header = new HashMap();
        // Requests the newest posts from a fixed path with an empty header map. On success the
        // body is only logged; on failure a "WrongMsg" toast is shown.
        HttpUtil.getDataFromNet(Model.URL + "/sys/AppPosts/new/0/1705051372260581377", true, "", false, false, header, new Callback<String>() {
            @Override
            public void onSuccess(String msg) {
                Log.d(TAG, "onSuccess: " + msg);
            }

            @Override
            public void onFail() {
                Toast.makeText(context, "WrongMsg", Toast.LENGTH_LONG).show();
            }
        });
    }




}
