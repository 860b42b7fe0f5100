/*
 * Shows an emoji picker as a bottom popup with two grids: up to seven recent picks read from local
 * storage, and a full list fetched from the server. onCreate reads the saved "near" history,
 * starts the fetch and binds the recent grid; the full grid only gets its adapter inside the
 * request callback. Tapping any emoji passes its text and id to the SelectEmoji callback. A tap in
 * the full grid also prepends the item to the saved history and refreshes the recent grid, while a
 * tap in the recent grid closes the popup.
 */
package com.example.yyt_community_plugin.activity.square.popup;

import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yyt_common_plugin.util.Callback;
import com.example.yyt_common_plugin.util.HttpUtil;
import com.example.yyt_community_plugin.R;
import com.example.yyt_community_plugin.activity.square.SelectEmoji;
import com.example.yyt_community_plugin.bean.EmojiBean;
import com.example.yyt_community_plugin.bean.Model;
import com.example.yyt_community_plugin.common.CommonAdapter;
import com.example.yyt_community_plugin.common.ViewHolder;
import com.example.yyt_community_plugin.util.ListDataSave;
import com.google.gson.Gson;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
 *选取表情弹窗
 */
public class EmojiPopup extends BottomPopupView {

    private GridView nearRv, emojiRv;
    private ListDataSave listDataSave;
    private CommonAdapter nearAdapter;
    private CommonAdapter emojiAdapter;
    private SelectEmoji selectEmoji;
    private TextView nearTxt;
    /**
     * Kept for the adapters, the ListDataSave store and the failure toast, all of which run after
     * the constructor returns.
     */
    private Context context;
    /**
     * lists backs the recent grid and holds at most seven items; emojiLists is the whole saved
     * history that each pick from the full grid is prepended to before being written back.
     */
    private List<EmojiBean.DataDTO> lists, emojiLists;

    public EmojiPopup(Context context, SelectEmoji selectEmoji) {
        super(context);
        this.context = context;
        this.selectEmoji = selectEmoji;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        nearRv = findViewById(R.id.near_list);
        emojiRv = findViewById(R.id.all_emoji_list);
        nearTxt = findViewById(R.id.near_txt);
        listDataSave = new ListDataSave(context, "emoji");

        lists = new ArrayList<>();
        // Copied into a new ArrayList, so later add(0, ...) calls change this copy and reach
        // storage only through setDataList.
        emojiLists = new ArrayList<>(listDataSave.getDataList("near"));

        // Starts the request before the recent grid is set up; the full grid is bound later, in
        // the success callback.
        getEmoji();

        lists = listDataSave.getDataList("near");

        // subList keeps a view of the first seven entries; as picks are stored newest first, these
        // are the seven latest, e.g. a history of 10 shows entries 0 to 6.
        if (lists.size() > 7) {
            lists = lists.subList(0, 7);
        }

        nearAdapter = new CommonAdapter<EmojiBean.DataDTO>(context, lists, R.layout.item_emoji) {
            @Override
            public void convert(ViewHolder holder, EmojiBean.DataDTO item) {
                TextView text_icon = holder.getView(R.id.text_emoji);
                // Integer.decode accepts decimal, 0x-prefixed or #-prefixed hex codes and throws
                // NumberFormatException on any other text.
                text_icon.setText(getEmojiByUnicode(Integer.decode(item.getCode())));

                text_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectEmoji.seleSuccuss(getEmojiByUnicode(Integer.decode(item.getCode())), item.getId());
                        // Only taps in the recent grid close the popup; taps in the full grid
                        // leave it open.
                        dismiss();
                    }
                });

            }
        };
        nearRv.setAdapter(nearAdapter);

        // With no saved picks both the grid and its label are hidden, so only the full list shows.
        if (lists != null && lists.size() > 0) {
            nearRv.setVisibility(View.VISIBLE);
            nearTxt.setVisibility(View.VISIBLE);
        } else {
            nearRv.setVisibility(View.GONE);
            nearTxt.setVisibility(View.GONE);
        }

    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_emoji;
    }

    /**
     * Character.toChars returns two chars, a surrogate pair, for code points above 0xFFFF, so
     * 0x1F600 becomes a two-char string; an invalid code point throws IllegalArgumentException.
     */
    public java.lang.String getEmojiByUnicode(int unicode) {
        return new java.lang.String(Character.toChars(unicode));
    }

    private void getEmoji() {
        // No entries are put into this map before the request.
        HashMap<java.lang.String, Object> map = new HashMap<>();

        HttpUtil.getDataFromNet(Model.getEmojiListUrl(), true, "", false, false, map, new Callback<java.lang.String>() {
            @Override
            public void onSuccess(java.lang.String s) {
                // The whole response is parsed into EmojiBean, and its data list is what the full
                // grid shows.
                EmojiBean emojiBean = new Gson().fromJson(s, EmojiBean.class);

                emojiAdapter = new CommonAdapter<EmojiBean.DataDTO>(context, emojiBean.getData(), R.layout.item_emoji) {
                    @Override
                    public void convert(ViewHolder holder, EmojiBean.DataDTO item) {
                        TextView text_icon = holder.getView(R.id.text_emoji);
                        text_icon.setText("" + getEmojiByUnicode(Integer.decode(item.getCode())));

                        text_icon.setOnClickListener(v -> {
                            selectEmoji.seleSuccuss("" + getEmojiByUnicode(Integer.decode(item.getCode())), item.getId());

                            // emojiLists is loaded from storage, so the saved "near" list keeps the
                            // earlier picks, newest first.
                            emojiLists.add(0, item);
                            listDataSave.setDataList("near", emojiLists);

                            // Reloaded from storage and cut to seven again, so the visibility
                            // check below reflects the list just saved.
                            lists = listDataSave.getDataList("near");

                            if (lists.size() > 7) {
                                lists = lists.subList(0, 7);
                            }

                            if (lists.size() > 0) {
                                nearRv.setVisibility(View.VISIBLE);
                                nearTxt.setVisibility(View.VISIBLE);
                            } else {
                                nearRv.setVisibility(View.GONE);
                                nearTxt.setVisibility(View.GONE);
                            }

                            // The new item goes to the recent grid's adapter with the same limit
                            // of seven used for lists.
                            nearAdapter.insertItemFirst(item, 7);
                            nearAdapter.notifyDataSetChanged();
                        });

                    }
                };
                emojiRv.setAdapter(emojiAdapter);
            }

            @Override
            public void onFail() {
                Toast.makeText(context, "请求失败", Toast.LENGTH_LONG).show();
            }
        });
    }

}
