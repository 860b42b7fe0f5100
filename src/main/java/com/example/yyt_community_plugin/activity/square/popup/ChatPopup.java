/*
 * Bottom sheet for writing a comment, built from the comment-edit layout. Its emoji button opens
 * an EmojiPopup, and the emoji picked there is inserted into the text field at the cursor. The
 * Context builds the nested popup and the Activity is handed to EmojiPopup, so both must be
 * supplied at construction.
 */
package com.example.yyt_community_plugin.activity.square.popup;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.example.yyt_community_plugin.R;
import com.example.yyt_community_plugin.activity.square.SelectEmoji;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BottomPopupView;
import com.wjx.android.ninegridview.NineGridView;

//发表评论的dialog
public class ChatPopup extends BottomPopupView {
    private ImageView headImage,addPhoto,emojiImage;
    private EditText edit;
    private NineGridView nineGridView;
    private Context context;
    private Activity activity;
    public ChatPopup(Context context, Activity activity) {
        super(context);
        this.context=context;
    this.activity=activity;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        nineGridView=findViewById(R.id.nine_grid_view);
        headImage=findViewById(R.id.head);
        addPhoto=findViewById(R.id.add_photo);
        emojiImage=findViewById(R.id.emoji);
        edit=findViewById(R.id.edit);
        emojiImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click builds and shows a new EmojiPopup; nothing is kept between clicks.
                new XPopup.Builder(context)
                        .asCustom(new EmojiPopup(activity, new SelectEmoji() {
                            @Override
                            public void seleSuccuss(String emoji, String emojiName) {
                                // Inserts at the selection start: with text "ab" and the cursor
                                // after "a", emoji X gives "aXb". The edited Editable is then set
                                // back on the field.
                                int index = edit.getSelectionStart();
                                Editable current = edit.getText();
                                current.insert(index, emoji);
                                edit.setText(current);
                            }
                        }))
                        .show();
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_comment_edit;
    }
}
