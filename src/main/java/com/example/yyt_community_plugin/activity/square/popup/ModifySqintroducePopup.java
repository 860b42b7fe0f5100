/*
 * Bottom sheet for editing the text passed in as oldName. It prefills that text, caps input at 25
 * characters with a filter that shows a toast on overflow, and keeps a counter and a submit button
 * in step with each edit. A text watcher recolours and toggles the button from the current text.
 * The button's click re-checks the text, hands it to the ModifySqname callback's save(), and
 * closes the sheet.
 */
package com.example.yyt_community_plugin.activity.square.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yyt_community_plugin.R;
import com.example.yyt_community_plugin.activity.square.ModifySqname;
import com.lxj.xpopup.core.BottomPopupView;

//编辑社区简介
public class ModifySqintroducePopup extends BottomPopupView {
    /**
     * Starting text, where null means there was none; the watcher and the click handler compare
     * edits against it.
     */
    private String oldName;
    private Context context;
    private EditText input_new_community_name;
    /**
     * Callback that receives the accepted text through save().
     */
    private ModifySqname modifySqname;
    /**
     * Submit button; the text watcher switches its colour and clickable flag.
     */
    private TextView offical_create_new1;
    private TextView numText;

    /**
     * Only stores the arguments; the views are looked up later in onCreate, once the layout
     * exists.
     */
    public ModifySqintroducePopup(Context context, String oldName, ModifySqname modifySqname) {
        super(context);
        this.context = context;
        this.modifySqname = modifySqname;
        this.oldName = oldName;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        offical_create_new1 = (TextView) findViewById(R.id.offical_create_new1);
        input_new_community_name = (EditText) findViewById(R.id.input_new_community_name);
        // Puts the cursor after the prefilled text, so typing continues at its end.
        if(oldName == null){
            input_new_community_name.setText("");
        }else{
            input_new_community_name.setText(oldName);
            input_new_community_name.setSelection(oldName.length());
        }
        numText = (TextView) findViewById(R.id.text_nums);
        // The watcher is added after setText, so it never sees the prefill; this block sets the
        // starting counter (for example "5/25" for a five-character old text) and greys the
        // button. The colour change needs API 23 for getColor(int, Theme), so older devices keep
        // the default colour while the clickable flag still changes.
        if(oldName == null){
            numText.setText("0/25");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                offical_create_new1.setTextColor(getResources().getColor(R.color.text_level_two, null));
            }
            offical_create_new1.setClickable(false);
        }else{
            numText.setText(oldName.length()+"/25");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                offical_create_new1.setTextColor(getResources().getColor(R.color.text_level_two, null));
            }
            offical_create_new1.setClickable(false);
        }
        //最大字数为25字
        input_new_community_name.setFilters(new InputFilter[]{new MaxTextLengthFilter(25)});
        //监听输入变化
        input_new_community_name.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Sets the button state from the new text. With no old text, any non-empty input turns
            // it red. With an old text, it turns red only for input of at least two characters
            // that differs: with old "abc", input "ab" enables it, while "a" or "abc" greys it.
            // Empty input with no old text falls through to the grey branch.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //修改内容
                if(oldName == null && (s.toString().length()>0)){
                    //之前没有名称 现在有输入内容了
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        offical_create_new1.setTextColor(getResources().getColor(R.color.color_FF2242, null));
                    }
                    offical_create_new1.setClickable(true);
                }else{
                    // This check overlaps the next one: text equal to the old value also fails the
                    // next condition, so the final else greys it again.
                    if(oldName != null && oldName.equals(s.toString())){
                        //和之前一样的
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            offical_create_new1.setTextColor(getResources().getColor(R.color.text_level_two, null));
                        }
                        offical_create_new1.setClickable(false);
                    }
                    if(s.length() > 1 && oldName != null && !oldName.equals(s.toString())){
                        //两个字以上 不同就可以点击
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            offical_create_new1.setTextColor(getResources().getColor(R.color.color_FF2242, null));
                        }
                        offical_create_new1.setClickable(true);
                    }else{
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            offical_create_new1.setTextColor(getResources().getColor(R.color.text_level_two, null));
                        }
                        offical_create_new1.setClickable(false);
                    }
                }
                // The counter uses the length after the change, and the filter has already cut
                // anything past 25.
                numText.setText(s.length()+"/25");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Empty input does nothing and keeps the sheet open. With an old text, save runs only for
        // a different value of two or more characters; without one, any non-empty text is saved.
        // The sheet closes for any non-empty input, saved or not.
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
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_modify_sqintroduce;
    }

    /**
     * InputFilter that trims each edit so the field never exceeds mMaxLength characters, and shows
     * a toast whenever input has to be cut.
     */
    public class MaxTextLengthFilter implements InputFilter {

        private int mMaxLength;

        public MaxTextLengthFilter(int maxLength) {
            mMaxLength = maxLength;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // keep is the room left once the replaced range dstart..dend is removed. For example,
            // with a limit of 25, 24 characters present, nothing selected and 3 characters pasted:
            // keep = 25 - (24 - 0) = 1, so the toast shows and only the first character goes in.
            int keep = mMaxLength - (dest.length() - (dend - dstart));
            int srcLength = end - start;
            if (keep < srcLength) {
                //弹出自定义的toast提示
                showCustomToast("超过字数限制");
            }
            // With no room left the whole insertion is dropped; returning null accepts the source
            // unchanged, and a subsequence keeps just the part that fits.
            if (keep <= 0) {
                return "";
            } else if (keep >= srcLength) {
                return null; // keep original
            } else {
                return source.subSequence(start, start + keep);
            }
        }
    }

    /**
     * Shows the text in a centred short toast built from the common_toast layout; getActivity()
     * supplies the context for both the inflater and the Toast.
     */
    protected void showCustomToast(String text) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        @SuppressLint("InflateParams")
        View v = inflater.inflate(R.layout.common_toast, null);
        TextView toastTextView = (TextView) v.findViewById(R.id.toast_text);
        toastTextView.setText(text);// 设置文本信息
        // Create the Toast object
        Toast toast = new Toast(getActivity());
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);// 设置显示时间
        toast.setView(v);// 设置Toast的view对象View
        toast.show();
    }
}
