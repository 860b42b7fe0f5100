/*
 * Two member lists arrive as intent extras: addMembers, shown as tiles, and memberListForAll. They
 * are later replaced either by a server reload in onResume or by the add screen's result.
 * showMembers redraws the layout from addMembers each time, with the add tile first, and the
 * changed flag links onActivityResult to finish so that lists are sent back only after an edit.
 */
package com.example.yyt_community_plugin.activity.office;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.yyt_common_plugin.util.Callback;
import com.example.yyt_common_plugin.util.HttpUtil;
import com.example.yyt_community_plugin.R;
import com.example.yyt_community_plugin.activity.BaseActivity;
import com.example.yyt_community_plugin.bean.Model;
import com.example.yyt_community_plugin.bean.createoffice.OfficalData;
import com.example.yyt_community_plugin.bean.subcommunity.SubCommBean;
import com.example.yyt_community_plugin.util.AutoFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Members of an identity group (or of a sub-community's administrators, identity_zsq with
 * "yeszsq"). Tile 0 adds members through Office_limit_check_add_members_Activity. A group being
 * created (from_create_identity_flag_only) keeps its members locally and hands them back with
 * result 1001 (memberList, memberListForAll); an existing one is reloaded from
 * /sys/AppSfzLb/getManage.
 */
public class IdentityCreate_GuanliActivity extends BaseActivity {
    AutoFlowLayout mFlowLayout;
    String str_rid, str_sfzid, str_zsqid, str_addMode;
    /**
     * createOnly selects the local-list mode. ordinary changes the title and adds one extra.
     * changed records that the add screen returned new lists.
     */
    boolean createOnly, ordinary, changed;
    /**
     * Both lists start empty, so showMembers can run before any extra or reply fills them.
     */
    ArrayList<OfficalData> addMembers = new ArrayList<>();
    ArrayList<OfficalData> memberListForAll = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identity_guanli);
        Intent in = getIntent();
        // A flag is true only when its extra is exactly "yes"; any other value, or none, gives
        // false.
        createOnly = "yes".equals(in.getStringExtra("from_create_identity_flag_only"));
        ordinary = "yes".equals(in.getStringExtra("identity_pt"));
        // Missing ids become empty strings, so they are sent in the request map and extras as ""
        // rather than null.
        str_rid = in.getStringExtra("from_guanliyuanActivity_rid") == null ? "" : in.getStringExtra("from_guanliyuanActivity_rid");
        str_sfzid = in.getStringExtra("from_guanliyuanActivity_sfzid") == null ? "" : in.getStringExtra("from_guanliyuanActivity_sfzid");
        str_zsqid = in.getStringExtra("identity_zsq") == null ? "" : in.getStringExtra("identity_zsq");
        // Unlike the ids, the add mode falls back to "yes" when the extra is missing.
        str_addMode = in.getStringExtra("identity_str_fromAlreadyExitIdentityToAddMembers") == null ? "yes" : in.getStringExtra("identity_str_fromAlreadyExitIdentityToAddMembers");
        if (in.getSerializableExtra("from_create_identity_addMembers") != null) {
            addMembers = (ArrayList<OfficalData>) in.getSerializableExtra("from_create_identity_addMembers");
        }
        if (in.getSerializableExtra("from_create_identity_allMembers") != null) {
            memberListForAll = (ArrayList<OfficalData>) in.getSerializableExtra("from_create_identity_allMembers");
        }
        mFlowLayout = findViewById(R.id.identity_guanli_members);
        mFlowLayout.setOnItemClickListener((position, view) -> {
            // Position 0 is always the add tile because showMembers inserts it before the member
            // tiles; taps on member tiles do nothing.
            if (position != 0) {
                return;
            }
            Intent intent = new Intent(this, Office_limit_check_add_members_Activity.class);
            // A group being created hands its current lists to the add screen to edit. An existing
            // group passes only its ids, because its members are reloaded from the server.
            if (createOnly) {
                intent.putExtra("from_create_identity", "yes");
                intent.putExtra("from_create_identity_allMembers", memberListForAll);
                intent.putExtra("from_create_identity_addMembers", addMembers);
            } else {
                intent.putExtra("identity_str_fromAlreadyExitIdentityToAddMembers", str_addMode);
                intent.putExtra("identity_rid", str_rid);
                intent.putExtra("identity_sfzid", str_sfzid);
                intent.putExtra("identity_zsq", str_zsqid);
                if (ordinary) intent.putExtra("identity_rid_frompt", "yes");
            }
            // The answer is handled in onActivityResult for a group being created, and by the
            // reload in onResume otherwise.
            startActivityForResult(intent, 100);
        });
        findViewById(R.id.identity_guanli_finish).setOnClickListener(v -> finish());
        showMembers();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so returning from the add screen refreshes an existing
        // group's members from the server.
        if (!createOnly) {
            Map<String, Object> theMap = new HashMap<>();
            theMap.put("roleId", str_rid);
            theMap.put("sfzId", str_sfzid);
            // The community id comes from the inherited str_shared_sqid, and userName is sent
            // empty.
            theMap.put("sqid", str_shared_sqid);
            theMap.put("userName", "");
            theMap.put("zsqid", str_zsqid);
            HttpUtil.getDataFromNet(Model.URL + Model.getUrlBesidePlusIconMembers(), false, "", false, false, theMap, new Callback<String>() {
                @Override
                public void onSuccess(String response) {
                    SubCommBean bean = response == null ? null : JSON.toJavaObject(JSONObject.parseObject(response), SubCommBean.class);
                    // A null body, or a reply without the user list, leaves addMembers and the
                    // tiles as they were; memberListForAll is never touched here.
                    if (bean != null && bean.getData() != null && bean.getData().getAppUserTXVoList() != null) {
                        addMembers = bean.getData().getAppUserTXVoList();
                        showMembers();
                    }
                }

                @Override
                public void onFail() {
                    Toast.makeText(IdentityCreate_GuanliActivity.this, "WrongMsg", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    void showMembers() {
        // Clears the old tiles and then rebuilds them in order: the add tile, then one tile per
        // member. The title shows the count, for example "成员（3人）" for three members, or "普通成员（3人）"
        // when ordinary is set.
        mFlowLayout.clearViews();
        mFlowLayout.addView(LayoutInflater.from(this).inflate(R.layout.office_dev_add_person_add, null));
        for (OfficalData member : addMembers) {
            View item = LayoutInflater.from(this).inflate(R.layout.office_dev_add_person, null);
            ((TextView) item.findViewById(R.id.add_ornot_tocheck_name)).setText(member.getUserName());
            mFlowLayout.addView(item);
        }
        ((TextView) findViewById(R.id.identity_guanli_title)).setText((ordinary ? "普通成员" : "成员") + "（" + addMembers.size() + "人）");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 1001 from a group being created is used. For an existing group, the onResume
        // reload that follows supplies the new members.
        if (resultCode == 1001 && data != null && createOnly) {
            // Each list is replaced only when the result carries it, so a missing extra keeps the
            // current list.
            if (data.getSerializableExtra("memberList") != null) {
                addMembers = (ArrayList<OfficalData>) data.getSerializableExtra("memberList");
            }
            if (data.getSerializableExtra("memberListForAll") != null) {
                memberListForAll = (ArrayList<OfficalData>) data.getSerializableExtra("memberListForAll");
            }
            // Marks that finish must pass the edited lists back.
            changed = true;
            showMembers();
        }
    }

    @Override
    public void finish() {
        // Without an edit no result is set, and the caller receives the default canceled result.
        if (changed) {
            Intent intent = new Intent();
            intent.putExtra("memberList", addMembers);
            intent.putExtra("memberListForAll", memberListForAll);
            // Uses the same code 1001 and extra names as the add screen's own result.
            setResult(1001, intent);
        }
        super.finish();
    }
}
