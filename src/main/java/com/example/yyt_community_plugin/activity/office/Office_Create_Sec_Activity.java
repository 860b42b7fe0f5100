/*
 * Reads everything from the intent once in onCreate and makes no requests. The three texts are
 * shown exactly as handed over, and a missing extra shows as empty text. The template id is kept
 * in str_model_Id.
 */
package com.example.yyt_community_plugin.activity.office;

import android.os.Bundle;
import android.widget.TextView;

import com.example.yyt_community_plugin.R;
import com.example.yyt_community_plugin.activity.BaseActivity;

/**
 * Second step of creating from a template: shows the group name, post title and post content
 * handed over (o_c1..o_c3) for template o_m_id; "done" closes it.
 */
public class Office_Create_Sec_Activity extends BaseActivity {
    String str_model_Id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_office_create_sec);
        str_model_Id = getIntent().getStringExtra("o_m_id");
        ((TextView) findViewById(R.id.office_create_sec_group)).setText(getIntent().getStringExtra("o_c1"));
        ((TextView) findViewById(R.id.office_create_sec_title)).setText(getIntent().getStringExtra("o_c2"));
        ((TextView) findViewById(R.id.office_create_sec_content)).setText(getIntent().getStringExtra("o_c3"));
        // Done only closes the page and sets no result.
        findViewById(R.id.office_create_sec_done).setOnClickListener(v -> finish());
    }
}
