/*
 * Embeds the same emoji picker as a plain FrameLayout, inflating the popup_emoji layout into
 * itself instead of opening a popup. Every constructor stores the context and calls initView,
 * which reads the saved "near" history, starts the server fetch for the full list and binds up to
 * seven recent picks. Picks are reported through a SelectEmoji given by setSelectEmoji, and a pick
 * in the full grid is also prepended to the saved history before the recent grid is refreshed. No
 * tap hides or closes the view.
 */
package com.example.yyt_community_plugin.activity.square.popup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
 *选取表情视图
 */
public class EmojiView extends FrameLayout {

    private GridView nearRv, emojiRv;
    private ListDataSave listDataSave;
    private CommonAdapter nearAdapter;
    private CommonAdapter emojiAdapter;
    private SelectEmoji selectEmoji;

    /**
     * Optional: until it is set, taps report nothing, though taps in the full grid still update
     * the saved history.
     */
    public void setSelectEmoji(SelectEmoji selectEmoji) {
        this.selectEmoji = selectEmoji;
    }

    private TextView nearTxt;

    public EmojiView(Context context) {
        super(context);
        // context must be assigned before initView, which uses it to inflate the layout and to
        // open the ListDataSave store.
        this.context = context;
        initView();
    }

    public EmojiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public EmojiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public EmojiView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initView();
    }

    /**
     * Converts a numeric code point to its string; values above 0xFFFF, such as 0x1F600, give a
     * surrogate pair of two chars.
     */
    public java.lang.String getEmojiByUnicode(int unicode) {
        return new java.lang.String(Character.toChars(unicode));
    }

    private Context context;
    /**
     * lists feeds the recent grid with at most seven items; emojiLists is the whole saved history,
     * newest first, that new picks are prepended to.
     */
    private List<EmojiBean.DataDTO> lists, emojiLists;

    private void getEmoji() {
        // No entries are put into this map before the request.
        HashMap<java.lang.String, Object> map = new HashMap<>();

        HttpUtil.getDataFromNet(Model.getEmojiListUrl(), true, "", false, false, map, new Callback<java.lang.String>() {
            @Override
            public void onSuccess(java.lang.String s) {
                // Gson maps the response body onto EmojiBean; its data list backs the full grid,
                // which has no adapter until this callback runs.
                EmojiBean emojiBean = new Gson().fromJson(s, EmojiBean.class);

                emojiAdapter = new CommonAdapter<EmojiBean.DataDTO>(context, emojiBean.getData(), R.layout.item_emoji) {
                    @Override
                    public void convert(ViewHolder holder, EmojiBean.DataDTO item) {
                        TextView text_icon = holder.getView(R.id.text_emoji);
                        text_icon.setText("" + getEmojiByUnicode(Integer.decode(item.getCode())));

                        text_icon.setOnClickListener(v -> {
                            // The null check lets taps work before setSelectEmoji has been called.
                            if (selectEmoji != null) {
                                selectEmoji.seleSuccuss("" + getEmojiByUnicode(Integer.decode(item.getCode())), item.getId());
                            }

                            // The newest pick goes to the front, so the saved list runs newest
                            // first. It keeps the earlier saved picks too, because emojiLists
                            // is loaded from storage in initView.
                            emojiLists.add(0, item);
                            listDataSave.setDataList("near", emojiLists);

                            lists = listDataSave.getDataList("near");

                            // Cut to seven again so the visibility check below matches what the
                            // recent grid can show.
                            if (lists.size() > 7) {
                                lists = lists.subList(0, 7);
                            }

                            // Shows or hides the grid and its label by the reloaded history, the
                            // same rule initView applies at start.
                            if (lists.size() > 0) {
                                nearRv.setVisibility(View.VISIBLE);
                                nearTxt.setVisibility(View.VISIBLE);
                            } else {
                                nearRv.setVisibility(View.GONE);
                                nearTxt.setVisibility(View.GONE);
                            }

                            // The adapter gets the new item and the limit of seven, the same cap
                            // used for lists.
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

    private void initView() {
        // Attaches the inflated layout as children of this view, so the findViewById calls below
        // search inside it.
        LayoutInflater.from(context).inflate(R.layout.popup_emoji, this, true);
        nearRv = findViewById(R.id.near_list);
        emojiRv = findViewById(R.id.all_emoji_list);
        nearTxt = findViewById(R.id.near_txt);
        listDataSave = new ListDataSave(context, "emoji");

        lists = new ArrayList<>();
        // A new ArrayList, so prepends change this copy and reach storage only through
        // setDataList.
        emojiLists = new ArrayList<>(listDataSave.getDataList("near"));

        // The fetch starts before the recent grid is bound; the full grid receives its adapter in
        // the callback.
        getEmoji();

        lists = listDataSave.getDataList("near");

        // subList keeps a view of the first seven entries; with history stored newest first, a
        // history of 10 shows entries 0 to 6.
        if (lists.size() > 7) {
            lists = lists.subList(0, 7);
        }

        nearAdapter = new CommonAdapter<EmojiBean.DataDTO>(context, lists, R.layout.item_emoji) {
            @Override
            public void convert(ViewHolder holder, EmojiBean.DataDTO item) {
                TextView text_icon = holder.getView(R.id.text_emoji);
                // Integer.decode reads decimal or 0x/# hex codes and throws NumberFormatException
                // on other text.
                text_icon.setText(getEmojiByUnicode(Integer.decode(item.getCode())));

                text_icon.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike taps in the full grid, a tap here only reports the pick and
                        // leaves the saved history unchanged.
                        if (selectEmoji != null) {
                            selectEmoji.seleSuccuss(getEmojiByUnicode(Integer.decode(item.getCode())), item.getId());
                        }
                    }
                });

            }
        };
        nearRv.setAdapter(nearAdapter);

        // An empty history hides both the grid and its label.
        if (lists != null && lists.size() > 0) {
            nearRv.setVisibility(View.VISIBLE);
            nearTxt.setVisibility(View.VISIBLE);
        } else {
            nearRv.setVisibility(View.GONE);
            nearTxt.setVisibility(View.GONE);
        }

    }

}
