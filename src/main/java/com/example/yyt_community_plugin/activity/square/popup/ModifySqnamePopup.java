/*
 * Bottom sheet for editing the name passed in as oldName, capped at 20 characters by a filter that
 * shows a toast, with a live counter. A text watcher recolours and toggles the submit button, and
 * a successful save() through the ModifySqname callback closes the sheet. When the field gains
 * focus and forbiddenEdit is set, a tips sheet built from termTimeString is shown and this sheet
 * closes. Otherwise a rule sheet is shown once. setTermTime and setForbiddenEdit must be called
 * before the field can take focus.
 */
package com.example.yyt_community_plugin.activity.square.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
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
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BottomPopupView;

// 编辑社区名称
public class ModifySqnamePopup extends BottomPopupView {
    private String oldName;
    private Context context;
    private EditText input_new_community_name;
    private ModifySqname modifySqname;
    /**
     * Set once the rule sheet has been shown, so later focus changes on this instance don't show
     * it again.
     */
    private boolean showModifyRule = false;
    private TextView offical_create_new1;
    private TextView numText;
    /**
     * Text handed to ModifySqnameTipsPopup; it must be set through setTermTime before a forbidden
     * edit is tried.
     */
    private String termTimeString = "";
    /**
     * When true, focusing the field shows the tips sheet and closes this one instead of allowing
     * the edit.
     */
    private Boolean forbiddenEdit = false;

    public ModifySqnamePopup(Context context, String oldName, ModifySqname modifySqname) {
        super(context);
        this.context = context;
        this.oldName = oldName;
        this.modifySqname = modifySqname;
    }

    public void setTermTime(String termTime) {
        this.termTimeString = termTime;
    }

    public void setForbiddenEdit(boolean forbiddenEdit) {
        this.forbiddenEdit = forbiddenEdit;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        offical_create_new1 = (TextView) findViewById(R.id.offical_create_new1);
        input_new_community_name = (EditText) findViewById(R.id.input_new_community_name);
        numText = (TextView) findViewById(R.id.text_nums);
        // The watcher is added below, so this prefill doesn't reach it; the counter is set here
        // instead, for example "6/20" for a six-character name.
        if (oldName != null) {
            input_new_community_name.setText(oldName);
            numText.setText(oldName.length() + "/20");
        } else {
            input_new_community_name.setText("");
            numText.setText("0/20");
        }
        // The 20-char filter goes on the EditText, so typed input is capped at 20 characters.
        input_new_community_name.setFilters(new InputFilter[]{new MaxTextLengthFilter(20)});
        //监听输入变化
        input_new_community_name.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // No old name needs any non-empty text; an old name needs a different text of at least
            // two characters. With old "ab", input "ac" enables the button, while "ab" or "a"
            // greys it.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //修改内容
                if (oldName == null && (s.toString().length() > 0)) {
                    //之前没有名称 现在有输入内容了
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        offical_create_new1.setTextColor(getResources().getColor(R.color.color_FF2242, null));
                    }
                    offical_create_new1.setClickable(true);
                } else {
                    if (oldName != null && oldName.equals(s.toString())) {
                        //和之前一样的
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            offical_create_new1.setTextColor(getResources().getColor(R.color.text_level_two, null));
                        }
                        offical_create_new1.setClickable(false);
                    }
                    if (s.length() > 1 && oldName != null && !oldName.equals(s.toString())) {
                        //两个字以上 不同就可以点击
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            offical_create_new1.setTextColor(getResources().getColor(R.color.color_FF2242, null));
                        }
                        offical_create_new1.setClickable(true);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            offical_create_new1.setTextColor(getResources().getColor(R.color.text_level_two, null));
                        }
                        offical_create_new1.setClickable(false);
                    }
                }
                numText.setText(s.length() + "/20");

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Runs each time the field gains focus.
        input_new_community_name.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                //获取焦点
                if (forbiddenEdit) {
                    // Shows the tips sheet on top, then closes this sheet after 500 ms; the
                    // Handler posts to the looper of the thread delivering the focus change.
                    new XPopup.Builder(context)
                            .asCustom(new ModifySqnameTipsPopup(getActivity(), termTimeString))
                            .show();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                        }
                    }, 500);
                } else {
                    // Shows the rule sheet only on the first focus of this instance.
                    if (!showModifyRule) {
                        showModifyRule = true;
                        new XPopup.Builder(context)
                                .asCustom(new SqnameRulePopup(context))
                                .show();
                    }
                }
            }
        });
        // This sheet closes only when save() has run, so a non-empty but unchanged or
        // one-character name leaves it open. Empty input does nothing.
        offical_create_new1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = input_new_community_name.getText().toString();
                if (!TextUtils.isEmpty(content)) {
                    if (!TextUtils.isEmpty(oldName)) {
                        if (!oldName.equals(content) && content.length() >= 2) {
                            modifySqname.save(content);
                            dismiss();
                        }
                    } else {
                        modifySqname.save(content);
                        dismiss();
                    }
                }
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_modify_sqname;
    }

    /**
     * Turns the field on every time the sheet is shown.
     */
    @Override
    protected void onShow() {
        super.onShow();
        input_new_community_name.setEnabled(true);
    }

    /**
     * 限制最大字数，超出时截断并提示
     */
    public class MaxTextLengthFilter implements InputFilter {

        /**
         * Character limit given to the constructor; 20 for this sheet.
         */
        private int mMaxLength;

        public MaxTextLengthFilter(int maxLength) {
            mMaxLength = maxLength;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Room left once the replaced range is removed. For example, with a limit of 20, 18
            // characters present and two selected characters replaced by 5 typed ones: keep = 20 -
            // (18 - 2) = 4, so 4 of the 5 go in and the toast shows.
            int keep = mMaxLength - (dest.length() - (dend - dstart));
            int srcLength = end - start;
            if (keep < srcLength) {
                //弹出自定义的toast提示
                showCustomToast("超过字数限制");
            }
            // Zero or negative room drops the insertion, null accepts it whole, and otherwise only
            // the first keep characters of the source are inserted.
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
     * Builds a centred short toast from common_toast with the given text; the filter calls it when
     * input is cut.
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
