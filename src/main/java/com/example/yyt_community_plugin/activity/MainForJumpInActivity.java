/*
 * Hosts three fragments in the content_fragxfg container, and three tab TextViews switch between
 * them by hiding the other two and showing the chosen one, adding it first if needed;
 * FragmentTest2 is shown at start. onCreate also reads the launch extras, turns six of them from
 * null into empty strings, saves level_item4 to the shared preferences and passes all of them to
 * fragmentMain as arguments. onActivityResult sends an image pick to the fragment registered
 * through setFragmentTo, and result code 1195 to fragmentMain.
 */
package com.example.yyt_community_plugin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.example.yyt_community_plugin.R;
import com.example.yyt_community_plugin.fragment.FragmentTest1;
import com.example.yyt_community_plugin.fragment.FragmentTest2;
import com.example.yyt_community_plugin.fragment.Fragment_official;
import com.lwkandroid.imagepicker.data.ImageBean;

import java.util.ArrayList;

public class MainForJumpInActivity extends BaseActivity implements View.OnClickListener{

    FragmentTest1 fragmenttest1;
    FragmentTest2 fragmenttest2;
    FragmentMain fragmentMain;
    private Fragment[] fragments;
    TextView item1, item2, item3;
    String str_get_offId,str_level_item1,str_level_item2,str_level_item3,str_level_item4,str_user_id,str_offical_id;
    Bundle bundle;
    Fragment_official theFragment;
    /*
     *  社区头像路径
     */
    String sqHeadPath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.into_mainfragment);

        item1 = (TextView) findViewById(R.id.main_frag1);
        item2 = (TextView) findViewById(R.id.main_frag2);
        item3 = (TextView) findViewById(R.id.main_frag3);
        // These listeners read the fragments array, which is only assigned further down; this
        // works because clicks are delivered after onCreate returns.
        item1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                // Each handler hides the other two fragments before showing its own.
                fragmentTransaction.hide(fragments[1]);
                fragmentTransaction.hide(fragments[2]);
                //先添加碎片
                if (!fragments[0].isAdded()) {
                    fragmentTransaction.add(R.id.content_fragxfg, fragments[0]);
                }
                // commitAllowingStateLoss lets a tap commit even after the state has been saved,
                // accepting that the change may be lost on restore.
                fragmentTransaction.show(fragments[0]).commitAllowingStateLoss();
            }
        });

        item2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.hide(fragments[0]);
                fragmentTransaction.hide(fragments[2]);
                //先添加碎片
                if (!fragments[1].isAdded()) {
                    fragmentTransaction.add(R.id.content_fragxfg, fragments[1]);
                }
                fragmentTransaction.show(fragments[1]).commitAllowingStateLoss();
            }
        });

        item3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.hide(fragments[0]);
                fragmentTransaction.hide(fragments[1]);
                //先添加碎片
                if (!fragments[2].isAdded()) {
                    fragmentTransaction.add(R.id.content_fragxfg, fragments[2]);
                }
                fragmentTransaction.show(fragments[2]).commitAllowingStateLoss();
            }
        });


        fragmenttest1 = new FragmentTest1();
        fragmenttest2 = new FragmentTest2();
        fragmentMain = new FragmentMain();
        // The array order ties each slot to a tab: 0 to item1, 1 to item2 and 2 to item3.
        fragments = new Fragment[]{fragmenttest1,fragmenttest2,fragmentMain} ;
        //添加并显示
        getSupportFragmentManager().beginTransaction().add(R.id.content_fragxfg,fragments[1]).show(fragments[1]).commit();

        //Activity获取其他Activity传过来的参数
        Intent intent = getIntent();
        str_get_offId = intent.getStringExtra("str_get_offId_bundle");
        str_level_item1 = intent.getStringExtra("level_item1");
        str_level_item2 = intent.getStringExtra("level_item2");
        str_level_item3 = intent.getStringExtra("level_item3");
        str_level_item4 = intent.getStringExtra("level_item4");
        str_user_id = intent.getStringExtra("user_Id");
        str_offical_id = intent.getStringExtra("str_offical_iid_");
        // Absent extras become empty strings, so these six fields never pass null on;
        // str_get_offId is passed on as it is and may be null.
        if (str_level_item1 == null){
            str_level_item1 = "";
        }
        if (str_level_item2 == null){
            str_level_item2 = "";
        }
        if (str_level_item3 == null){
            str_level_item3 = "";
        }
        if (str_level_item4 == null){
            str_level_item4 = "";
        }
        if (str_user_id == null){
            str_user_id = "";
        }
        if (str_offical_id == null){
            str_offical_id = "";
        }
        // The normalized value is written even when the extra is absent, so such a launch stores
        // an empty string. commit writes it synchronously, and activities created later read it as
        // str_create_Offical_community.
        editor.putString("str_level_item4",str_level_item4);
        editor.commit();

        // The bundle reuses the keys of the incoming extras; fragmentMain gets it before it is
        // added, which only happens when item3 is tapped.
        bundle = new Bundle();
        bundle.putString("str_get_offId_bundle",str_get_offId);
        bundle.putString("level_item1",str_level_item1);
        bundle.putString("level_item2",str_level_item2);
        bundle.putString("level_item3",str_level_item3);
        bundle.putString("level_item4",str_level_item4);
        bundle.putString("user_Id",str_user_id);
        bundle.putString("str_offical_iid_",str_offical_id);

        //向fragmentMain传参
        fragmentMain.setArguments(bundle);
        //然后在fragment中接收
        fragmentMain.getParams();
    }

    /**
     * 在fragment中设置当前的用户资料fragment
     */
    public void setFragmentTo(Fragment_official fragment_official){
        // theFragment stays null until a fragment calls this, and the request 110 branch below
        // depends on it.
        theFragment = fragment_official;
    }


    /**
     * 接收子Activity返回参数
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null){
            if (requestCode == 110){
                // The picker result list arrives under ImageBeans, and get(0) needs at least one
                // entry.
                ArrayList<ImageBean> sq_headPath = data.getParcelableArrayListExtra("ImageBeans");
                String to_head_path = sq_headPath.get(0).getImagePath();
                sqHeadPath = "http://203.0.113.10:8001/image/fatietu.jpg";
                theFragment.modifySqzl("http://203.0.113.10:8001/image/fatietu.jpg");

            }

            //结果码1195时触发接口1195
            if (resultCode == 1195){
                // The result code checks are separate ifs rather than else branches, so request
                // 110 returning code 1195 runs both the image branch and doMethod1195.
                fragmentMain.doMethod1195();
            }

            //确定好指定成员后返回参数执行此处
            if (resultCode == 1003){
                ArrayList<String> memberList1 = data
                        .getStringArrayListExtra("memberList1");
                ArrayList<String> memberList2 = data
                        .getStringArrayListExtra("memberList2");
                // Both member lists must be present; if either extra is missing, this branch does
                // nothing.
                if (memberList1 != null
                        && memberList2 != null) {
                    Bundle b = new Bundle();
                    if (str_offical_id != null) {
                        b.putStringArrayList(
                                "identify_ids",
                                memberList1);
                        b.putStringArrayList(
                                "member_ids",
                                memberList2);
                    }

                }
            }
        }
    }

    /**
     * Tab taps go to their own anonymous listeners, so they never reach this method.
     */
    @Override
    public void onClick(View v) {

    }
}
