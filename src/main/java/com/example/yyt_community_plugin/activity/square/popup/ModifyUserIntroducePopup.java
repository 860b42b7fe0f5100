/*
 * Bottom sheet for editing a personal introduction passed in as oldName, with a live /120 counter
 * and a submit button that the text watcher recolours and toggles. A refresh icon shows a random
 * built-in avatar and steps through three sample phrases in turn. The submit click hands non-empty
 * text to the ModifySqname callback's save() and closes; the cancel text only closes.
 */
package com.example.yyt_community_plugin.activity.square.popup;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yyt_community_plugin.R;
import com.example.yyt_community_plugin.activity.square.ModifySqname;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

//编辑个人简介
public class ModifyUserIntroducePopup extends BottomPopupView {
    private String oldName;
    private Context context;
    private EditText input_new_community_name;
    private ModifySqname modifySqname;
    private TextView offical_create_new1;
    private TextView numText;
    private TextView office_dev_cancel;
    private ImageView head;
    private ImageView refresh;
    private TextView content;
    /**
     * Twenty built-in avatar images; the refresh handler picks one by an index from 0 to 19.
     */
    private int[] headStr = {
            R.mipmap.icon_default_head1,R.mipmap.icon_default_head2,R.mipmap.icon_default_head3,R.mipmap.icon_default_head4,R.mipmap.icon_default_head5,R.mipmap.icon_default_head6,
            R.mipmap.icon_default_head7,R.mipmap.icon_default_head8,R.mipmap.icon_default_head9,R.mipmap.icon_default_head10,R.mipmap.icon_default_head11,R.mipmap.icon_default_head12,
            R.mipmap.icon_default_head13,R.mipmap.icon_default_head14,R.mipmap.icon_default_head15,R.mipmap.icon_default_head16,R.mipmap.icon_default_head17,R.mipmap.icon_default_head18,
            R.mipmap.icon_default_head19,R.mipmap.icon_default_head20
    };
    /**
     * Index of the next phrase to show; it starts at 1 and wraps after the third.
     */
    private int contentIndex = 1;

    private List<String> tipsContentList;

    public ModifyUserIntroducePopup(Context context, String oldName, ModifySqname modifySqname) {
        super(context);
        this.context = context;
        this.modifySqname = modifySqname;
        this.oldName = oldName;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // The phrase list is rebuilt in onCreate, and only the refresh handler reads it.
        tipsContentList = new ArrayList<>();
        tipsContentList.add("读书累了就运动");
        tipsContentList.add("奇迹不是我完成的,奇迹是我有勇气开始");
        tipsContentList.add("爱自己,是终身浪漫的开始");

        office_dev_cancel = (TextView) findViewById(R.id.office_dev_cancel);
        offical_create_new1 = (TextView) findViewById(R.id.offical_create_new1);
        input_new_community_name = (EditText) findViewById(R.id.input_new_community_name);
        head = (ImageView) findViewById(R.id.head);
        content = (TextView) findViewById(R.id.content);
        refresh = (ImageView) findViewById(R.id.refresh);
        refresh.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // nextInt(20) returns 0 to 19, matching the array's twenty entries; a different
                // array size would need a matching bound.
                Random random = new Random();
                int index = random.nextInt(20);
                head.setImageResource(headStr[index]);
                // Cycles the phrases: starting at 1, clicks show entries 1, 2, 0, 1 and so on,
                // because the index resets to 0 once it reaches 3.
                if(contentIndex == 3){
                    contentIndex = 0;
                }
                content.setText(tipsContentList.get(contentIndex));
                contentIndex++;

            }
        });

        numText = (TextView) findViewById(R.id.text_nums);

        if(oldName != null){
            input_new_community_name.setText(oldName);
            input_new_community_name.setSelection(oldName.length());
            numText.setText(oldName.length()+"/120");
        }else{
            numText.setText("0/120");
        }

        // The watcher is added below, so the starting text doesn't reach it; the button starts
        // greyed here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            offical_create_new1.setTextColor(getResources().getColor(R.color.text_level_two, null));
        }
        offical_create_new1.setClickable(false);
        //监听输入变化
        input_new_community_name.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //修改内容
                numText.setText(s.length()+"/120");
                // Text equal to the old value greys the button and returns, so the length rule
                // below applies only to changed text.
                if(oldName != null && oldName.equals(s.toString())){
                    //和之前一样的
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        offical_create_new1.setTextColor(getResources().getColor(R.color.text_level_two, null));
                    }
                    offical_create_new1.setClickable(false);
                    return;
                }
                // Fewer than two characters, including empty, greys the button; two or more turn
                // it red. These calls use the single-argument getColor, so unlike the guarded
                // calls above they apply on all API levels.
                if(s.length() < 2){
                    offical_create_new1.setTextColor(getResources().getColor(R.color.text_level_two_third));
                    offical_create_new1.setClickable(false);
                }else{
                    offical_create_new1.setTextColor(getResources().getColor(R.color.color_FF2242));
                    offical_create_new1.setClickable(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Empty text does nothing. With an old text, save runs only for a different value of two
        // or more characters; otherwise any text is saved. The sheet closes for any non-empty
        // input, saved or not.
        offical_create_new1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = input_new_community_name.getText().toString();
                if(!TextUtils.isEmpty(content)){
                    if(!TextUtils.isEmpty(oldName)){
                        if(!oldName.equals(content) && content.length()>=2){
                            modifySqname.save(content);
                        }
                    }else{
                        modifySqname.save(content);
                    }
                    dismiss();
                }
            }
        });
        // Closes without calling save.
        office_dev_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               dismiss();
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_modify_userintroduce;
    }

}
