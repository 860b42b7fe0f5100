/*
 * Shows one button that starts Office_Create_Activity, and overrides the back key to show a prompt
 * toast instead of closing the screen.
 */
package com.example.yyt_community_plugin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.example.yyt_community_plugin.R;
import com.example.yyt_community_plugin.activity.office.Office_Create_Activity;

/**
 *  创建自己的第一个官方社区
 */
public class MainTest2Activity extends BaseActivity implements View.OnClickListener{

    Button btncreate;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_main2);
        btncreate = findViewById(R.id.create_thefirst_co);
        btncreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainTest2Activity.this, Office_Create_Activity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 开启返回监听拦截
     */
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back never finishes this activity; it only shows a
        // fixed message through BaseActivity's custom toast.
        showCustomToast("\u8bf7\u521b\u5efa\u5b98\u65b9\u793e\u533a");
    }

    /**
     * The button is wired to its own anonymous listener, not to this method.
     */
    @Override
    public void onClick(View v) {

    }

}
