/*
 * Shows a bottom popup for editing a nickname and changing a head image, and reports both through
 * the UpdateNickAndHead passed in. onCreate loads the current head with showGlide, prefills the
 * name with its count out of 10, and keeps the save button's color and clickability in step with
 * the text as it changes. Save hands a non-empty name to saveNickName and dismisses the popup.
 * Tapping the head image calls saveHeadX with the image view and leaves the popup open.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.yyt_community_plugin.R;
import com.example.yyt_community_plugin.activity.square.UpdateNickAndHead;
import com.lxj.xpopup.core.BottomPopupView;

public class UpdateNickHeadPopup extends BottomPopupView {

    private Context context;
    private EditText input_nickname;
    private TextView text_nums;
    private TextView offical_create_new1;
    private TextView offical_create_cancel1;
    private ImageView the_ppqs;


    private String headUrl;
    private String oldName;
    /**
     * Receives both results; it must be non-null, since the save and head listeners call it
     * without a check.
     */
    private UpdateNickAndHead modifySqname;

    public UpdateNickHeadPopup(Context context, String oldName, String headUrl, UpdateNickAndHead modifySqname) {
        super(context);
        this.context = context;
        this.oldName = oldName;
        this.modifySqname = modifySqname;
        this.headUrl = headUrl;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        offical_create_new1 = findViewById(R.id.offical_create_new1);
        offical_create_cancel1 = findViewById(R.id.offical_create_cancel1);
        input_nickname = findViewById(R.id.input_nickname);
        the_ppqs = findViewById(R.id.the_ppqs);
        showGlide(context, the_ppqs, headUrl);
        text_nums = findViewById(R.id.text_nums);
        // A prefilled name puts the cursor at its end and shows its length, so "abc" gives "3/10";
        // a null name shows an empty field and "0/10". The code here only displays the 10 and does
        // not enforce it.
        if (oldName != null) {
            input_nickname.setText(oldName);
            input_nickname.setSelection(oldName.length());
            text_nums.setText(oldName.length() + "/10");
        } else {
            input_nickname.setText("");
            text_nums.setText("0/10");
        }

        input_nickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Runs on every edit, so the counter follows the current length, including edits
                // that only delete text.
                text_nums.setText(charSequence.length() + "/10");
                if (oldName != null) {
                    if (oldName.equals(charSequence.toString())) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            offical_create_new1.setTextColor(getResources().getColor(R.color.text_level_two, null));
                        }
                        offical_create_new1.setClickable(false);
                    }
                }
                // The length rule runs last, so it sets the final color and clickability: fewer
                // than 2 characters greys out save and disables it, and 2 or more turns it red and
                // enables it.
                if (charSequence.length() < 2) {
                    offical_create_new1.setTextColor(getResources().getColor(R.color.text_level_two_third));
                    offical_create_new1.setClickable(false);
                } else {
                    offical_create_new1.setTextColor(getResources().getColor(R.color.color_FF2242));
                    offical_create_new1.setClickable(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        /**
         * 保存
         */
        offical_create_new1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty name is ignored and the popup stays open. With an old name present, the
                // new one must also have at least 2 characters to be saved, but the popup closes
                // either way; with no old name, any non-empty text is saved.
                String sqname = input_nickname.getText().toString();
                if (!TextUtils.isEmpty(sqname)) {
                    if (!TextUtils.isEmpty(oldName)) {
                        if (sqname.length() >= 2)
                            modifySqname.saveNickName(sqname);
                    } else {
                        modifySqname.saveNickName(sqname);
                    }

                    dismiss();
                }
            }
        });
        /**
         * 取消
         */
        offical_create_cancel1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // The head change is handed off entirely: the popup passes its image view to saveHeadX and
        // stays open.
        the_ppqs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifySqname.saveHeadX(the_ppqs);
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_update_nick_head;
    }

    /**
     * Static, so it needs no popup instance; it loads avatar into imageView with a circle crop
     * through Glide.
     */
    public static void showGlide(Context context, ImageView imageView, String avatar) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.the_one_office_set)
                .error(R.mipmap.the_one_office_set);
        RequestOptions options1 = RequestOptions.circleCropTransform();
        Glide.with(context).load(avatar).apply(options1).into(imageView);
    }
}
