/*
 * Bottom sheet for entering a new name, prefilled with oldName when one is given, with a live
 * character counter and a confirm view whose colour and clickable state follow the typed text. The
 * text watcher recomputes the confirm state on each edit. The confirm click checks the text again
 * before passing it to ModifySqname.save and dismissing, and cancel only dismisses. oldName is
 * fixed at construction, so every comparison is against the name the popup opened with.
 */
package com.example.yyt_community_plugin.activity.square.popup;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.yyt_community_plugin.R;
import com.example.yyt_community_plugin.activity.square.ModifySqname;
import com.lxj.xpopup.core.BottomPopupView;

public class ModifyUsernamePopup extends BottomPopupView {
   private EditText input_new_community_name;
   private TextView office_dev_cancel,offical_create_new1,numText;
   private String oldName;
   private Context context;
   /**
    * Receives the accepted name from the confirm click.
    */
   private ModifySqname modifySqname;

    public ModifyUsernamePopup(Context context,String oldName,ModifySqname modifySqname) {
        super(context);
        this.context=context;
        this.oldName=oldName;
        this.modifySqname=modifySqname;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        office_dev_cancel=findViewById(R.id.office_dev_cancel);
        offical_create_new1=findViewById(R.id.offical_create_new1);
        input_new_community_name=findViewById(R.id.input_new_community_name);
        numText=findViewById(R.id.text_nums);
        // With no old name the field starts empty. Otherwise the cursor is placed after the
        // prefilled text, e.g. oldName "abc" shows "abc" with a counter of 3/10.
        if (oldName==null){
            input_new_community_name.setText("");
            numText.setText("0/10");
        }else {
            input_new_community_name.setText(oldName);
            input_new_community_name.setSelection(oldName.length());
            numText.setText(oldName.length()+"/10");

        }
        // Resources.getColor with a theme argument exists from API 23, so on older devices the
        // confirm view keeps the layout's default colour.
        if (Build.VERSION.SDK_INT  >= 23){
            offical_create_new1.setTextColor(this.getResources().getColor(R.color.text_level_two, null));
        }
        offical_create_new1.setClickable(false);
        input_new_community_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // With no old name, any non-empty text enables confirm. The else branch only meets
                // a null oldName when s is empty, so the later s.length()>1 test short-circuits
                // before oldName.equals is reached.
                if (oldName==null&&s.toString().length()>0){
                    if (Build.VERSION.SDK_INT  >= 23){
                        offical_create_new1.setTextColor(getResources().getColor(R.color.color_FF2242, null));
                    }
                    offical_create_new1.setClickable(true);
                }else {
                    if (oldName!=null&&oldName.equals(s.toString())){
                        if (Build.VERSION.SDK_INT  >= 23){
                            offical_create_new1.setTextColor(getResources().getColor(R.color.text_level_two, null));
                        }
                        offical_create_new1.setClickable(false);
                    }
                    // Enable rule with an old name: at least two characters and different from it.
                    // For example, with oldName "ab", "abc" enables while "a" or "ab" disables.
                    // This if/else runs on every edit in this branch, so it sets the final state.
                    if (s.length()>1&&!oldName.equals(s.toString())){
                        if (Build.VERSION.SDK_INT  >= 23){
                            offical_create_new1.setTextColor(getResources().getColor(R.color.color_FF2242, null));
                        }
                        offical_create_new1.setClickable(true);
                    }else {
                        if (Build.VERSION.SDK_INT  >= 23){
                            offical_create_new1.setTextColor(getResources().getColor(R.color.text_level_two, null));
                        }
                        offical_create_new1.setClickable(false);
                    }
                }

                // The counter shows the current length against a fixed 10; the length is not
                // capped in this code.
                numText.setText(s.length()+"/10");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        offical_create_new1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty or null oldName, any non-empty text is saved; otherwise only a
                // different name of two or more characters is saved. Any non-empty text dismisses
                // the popup even when nothing is saved, while empty text leaves it open.
                String sqName=input_new_community_name.getText().toString();
                if (!TextUtils.isEmpty(sqName)){
                    if (!TextUtils.isEmpty(oldName)){
                        if (!oldName.equals(sqName)&&sqName.length()>=2){
                            modifySqname.save(sqName);
                        }
                    }else {
                        modifySqname.save(sqName);
                    }
                    dismiss();
                }

            }
        });

        office_dev_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_modify_username;
    }
}
