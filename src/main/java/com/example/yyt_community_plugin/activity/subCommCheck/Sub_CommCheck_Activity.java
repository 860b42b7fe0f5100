/*
 * Hosts two fragments in one container and switches between them with two tabs, hiding one and
 * showing the other. Both fragments get the same mode flag, derived from the intent. After
 * recreation, the fragments the manager restored are found by tag instead of being added again.
 */
package com.example.yyt_community_plugin.activity.subCommCheck;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.yyt_community_plugin.R;
import com.example.yyt_community_plugin.activity.BaseActivity;

/**
 * View or speak permissions of the community, by sub-community (Fragment_comm_sub1) and by
 * identity group (Fragment_identity_sub2). fromFlag "limit" opens the speak permissions: the
 * fragments get from_fayan_limit "yes" (speak) or "" (view).
 */
public class Sub_CommCheck_Activity extends BaseActivity {
    Fragment fragmentSub, fragmentIdentity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_commcheck);
        // Any fromFlag other than "limit", null included, opens view mode.
        boolean speak = "limit".equals(getIntent().getStringExtra("fromFlag"));
        ((TextView) findViewById(R.id.sub_check_title)).setText(speak ? "发言权限" : "查看权限");
        Bundle args = new Bundle();
        args.putString("from_fayan_limit", speak ? "yes" : "");
        // On recreation the manager already holds the fragments, and adding new ones would stack
        // duplicates in the container.
        if (savedInstanceState != null) {
            fragmentSub = getSupportFragmentManager().findFragmentByTag("sub");
            fragmentIdentity = getSupportFragmentManager().findFragmentByTag("identity");
        }
        if (fragmentSub == null || fragmentIdentity == null) {
            fragmentSub = new Fragment_comm_sub1();
            fragmentSub.setArguments(args);
            fragmentIdentity = new Fragment_identity_sub2();
            // Each fragment gets its own copy of the arguments rather than one shared Bundle.
            fragmentIdentity.setArguments(new Bundle(args));
            // Both fragments go into the same container with the identity one hidden, so the
            // sub-community tab shows first.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.sub_check_content, fragmentSub, "sub")
                    .add(R.id.sub_check_content, fragmentIdentity, "identity")
                    .hide(fragmentIdentity)
                    .commit();
        }
        findViewById(R.id.sub_check_tab1).setOnClickListener(v -> show(fragmentSub, fragmentIdentity));
        findViewById(R.id.sub_check_tab2).setOnClickListener(v -> show(fragmentIdentity, fragmentSub));
    }

    /**
     * The other fragment is hidden in the same transaction, so only one is visible at a time.
     */
    void show(Fragment shown, Fragment hidden) {
        getSupportFragmentManager().beginTransaction().hide(hidden).show(shown).commit();
    }
}
