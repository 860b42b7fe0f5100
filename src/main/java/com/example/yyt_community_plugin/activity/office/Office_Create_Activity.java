/*
 * Checks the trimmed name locally, then sends it with the inherited user id. The page stays open
 * on any failure, so the name can be corrected and sent again. A success posts the new community
 * id through EventBus before the page closes.
 */
package com.example.yyt_community_plugin.activity.office;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.example.yyt_common_plugin.util.Callback;
import com.example.yyt_common_plugin.util.HttpUtil;
import com.example.yyt_community_plugin.R;
import com.example.yyt_community_plugin.activity.BaseActivity;
import com.example.yyt_community_plugin.bean.Model;
import com.example.yyt_community_plugin.util.MessageEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * Creates an official community from a name: POST /sys/AppShequ {sqName, userid}. On code "200"
 * the home gets MessageEvent("创建社区", new community id) and selects it; the page closes.
 */
public class Office_Create_Activity extends BaseActivity {
    EditText ed_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_office_create);
        ed_name = findViewById(R.id.office_create_name);
        TextView tx_sure = findViewById(R.id.office_create_sure);
        tx_sure.setOnClickListener(v -> {
            // Because of the trim, a name made only of spaces counts as empty and sends no
            // request.
            String name = ed_name.getText().toString().trim();
            if (name.isEmpty()) {
                showCustomToast("请输入社区名称");
                return;
            }
            Map<String, Object> theMap = new HashMap<>();
            theMap.put("sqName", name);
            theMap.put("userid", str_shared_userId);
            HttpUtil.getDataFromNet(Model.URL + Model.getUrlCreateCommunity(), false, "", false, false, theMap, new Callback<String>() {
                @Override
                public void onSuccess(String response) {
                    JSONObject json = response == null ? null : JSONObject.parseObject(response);
                    // Success needs a parsed reply with code "200"; its data field is passed on as
                    // the new id.
                    if (json != null && "200".equals(json.getString("code"))) {
                        EventBus.getDefault().post(new MessageEvent("创建社区", json.getString("data")));
                        finish();
                    } else if (json != null) {
                        showCustomToast(json.getString("msg"));
                    }
                }

                @Override
                public void onFail() {
                    // A network failure shows a generic toast and keeps the typed name.
                    Toast.makeText(Office_Create_Activity.this, "WrongMsg", Toast.LENGTH_LONG).show();
                }
            });
        });
    }
}
