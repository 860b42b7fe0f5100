/*
 * Feeds an ExpandableListView with management log entries: each group is one log row and its
 * children are the comments attached to that log. Group rows show the user name, a title with the
 * entry's black keyword highlighted by matcherSearchTitle, a formatted time and an avatar. They
 * are dimmed when status is "1" and show a revoke control when canRevoke is "1"; that control
 * reports the log id to the registered onClickUnDoListener. Child rows show the comment text and,
 * when a colour is given, a colour swatch and its hex code. addList appends a page of entries to
 * the shared list and refreshes the view.
 */
package com.example.yyt_community_plugin.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.yyt_community_plugin.R;
import com.example.yyt_community_plugin.activity.square.comment.TimeUtils;
import com.example.yyt_community_plugin.bean.ManagerLogBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ManagerLogAdater extends BaseExpandableListAdapter {
    /**
     * Optional; revoke taps are dropped while it is null.
     */
    private onClickUnDoListener listener;
    private Context mcontext;
    /**
     * Held by reference and mutated by addList, so the list the caller passed in grows as well.
     */
    private List<ManagerLogBean.DataDTO> list;
    private LayoutInflater minflater;

    public void setListener(onClickUnDoListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the log id of the row whose revoke area was tapped.
     */
    public interface onClickUnDoListener {

        void onClick(String rowid);
    }

    public ManagerLogAdater(Context mcontext, List<ManagerLogBean.DataDTO> list) {
        this.mcontext = mcontext;
        this.list = list;
        minflater = LayoutInflater.from(mcontext);
    }


    /**
     * Cached in the group view's tag, so findViewById runs only when a row is first inflated.
     */
    static public class ParentViewHolder {
        CircleImageView head;
        TextView name;
        TextView content;
        TextView time;
        ImageView expand;
        RelativeLayout rlItemLayout;
        LinearLayout llRevoke;
    }

    /**
     * Cached in the child view's tag the same way; iv and tv2 are looked up but not set by
     * getChildView.
     */
    static public class ChildViewHolder {
        ImageView iv;
        TextView tv1;
        TextView tv2;
        ImageView colorIv;
        TextView tv3;
    }


    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null comment list counts as no children, as in getGroupView.
        List<ManagerLogBean.DataDTO.LogCommentDTO> comments = list.get(groupPosition).getLogComment();
        return comments == null ? 0 : comments.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).getLogComment().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds is false, so an entry's id changes whenever its
        // position does.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ParentViewHolder holder;
        if (convertView == null) {
            convertView = minflater.inflate(R.layout.item_manager_log_group, parent, false);
            holder = new ParentViewHolder();
            holder.head = convertView.findViewById(R.id.head);
            holder.name = convertView.findViewById(R.id.name);
            holder.content = convertView.findViewById(R.id.content);
            holder.time = convertView.findViewById(R.id.time);
            holder.expand = convertView.findViewById(R.id.expand);
            holder.rlItemLayout = convertView.findViewById(R.id.rlItemLayout);
            holder.llRevoke = convertView.findViewById(R.id.ll_revoke);
            convertView.setTag(holder);
        } else {
            holder = (ParentViewHolder) convertView.getTag();
        }
        ManagerLogBean.DataDTO dataDTO = list.get(groupPosition);
        holder.name.setText(dataDTO.getUserName());
        // With a non-empty black keyword, every case-insensitive occurrence of it in the title is
        // bolded and recoloured; otherwise the title is shown plain.
        if (!TextUtils.isEmpty(dataDTO.getBlack())) {
            holder.content.setText(matcherSearchTitle(dataDTO.getLogTitle(), dataDTO.getBlack()));
        } else {
            holder.content.setText(dataDTO.getLogTitle());
        }

        if ("1".equals(dataDTO.getCanRevoke())) {
            holder.llRevoke.setVisibility(View.VISIBLE);
        } else {
            holder.llRevoke.setVisibility(View.GONE);
        }

        // Set again on every bind because the view may be recycled; the listener captures this
        // row's dataDTO, so a tap reports the log id of the row now shown.
        holder.llRevoke.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(dataDTO.getLogId());
                }
            }
        });

        // createDate is turned into a "yyyy-MM-dd HH:mm" string by TimeUtils.parseServerTime.
        holder.time.setText(TimeUtils.parseServerTime(dataDTO.getCreateDate(), "yyyy-MM-dd HH:mm"));
        showGlide(mcontext, holder.head, dataDTO.getHeadUrl());
        if (dataDTO.getLogComment() != null && dataDTO.getLogComment().size() > 0) {
            holder.expand.setVisibility(View.VISIBLE);
        } else {
            holder.expand.setVisibility(View.GONE);
        }

        // Status "1" dims the whole row to half opacity; any other or empty status restores full
        // opacity, which matters because a recycled row may have been dimmed before.
        String status = list.get(groupPosition).getStatus();
        if (!TextUtils.isEmpty(status)) {
            if (status.equals("1")) {
                holder.rlItemLayout.setAlpha((float) 0.5);
            } else {
                holder.rlItemLayout.setAlpha((float) 1);
            }
        } else {
            holder.rlItemLayout.setAlpha((float) 1);
        }

        // The arrow follows the expansion state the list passes in: up when open, down when
        // closed.
        if (isExpanded) {
            holder.expand.setImageResource(R.mipmap.icon_up);
        } else {
            holder.expand.setImageResource(R.mipmap.icon_down);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = minflater.inflate(R.layout.item_manager_log_child, parent, false);
            holder = new ChildViewHolder();
            holder.iv = convertView.findViewById(R.id.iv);
            holder.tv1 = convertView.findViewById(R.id.tv1);
            holder.tv2 = convertView.findViewById(R.id.tv2);
            holder.colorIv = convertView.findViewById(R.id.colorIv);
            holder.tv3 = convertView.findViewById(R.id.tv3);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        ManagerLogBean.DataDTO.LogCommentDTO logCommentDTO = list.get(groupPosition).getLogComment().get(childPosition);
        holder.tv1.setText(logCommentDTO.getComment());
        // Colour is stored without '#', so one is prepended for Color.parseColor, for example
        // "FF0000" becomes "#FF0000"; the raw text is shown in tv3. Color.parseColor throws
        // IllegalArgumentException for a value it cannot read.
        if (!TextUtils.isEmpty(logCommentDTO.getColour())) {
            holder.colorIv.setVisibility(View.VISIBLE);
            holder.colorIv.setBackgroundColor(Color.parseColor("#" + logCommentDTO.getColour()));

            holder.tv3.setVisibility(View.VISIBLE);
            holder.tv3.setText(logCommentDTO.getColour());
        } else {
            // Both views are hidden together, so a recycled row never keeps an earlier comment's
            // colour.
            holder.colorIv.setVisibility(View.GONE);
            holder.tv3.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children can't be selected, so taps on comment rows do nothing at the list level.
        return false;
    }

    /**
     * Loads an avatar URL into the given view, showing icon_img1 while loading and when the load
     * fails.
     */
    public static void showGlide(Context mcontext, ImageView iv, String url) {
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.mipmap.icon_img1)
                .error(R.mipmap.icon_img1);

        Glide.with(mcontext).load(url).apply(requestOptions).into(iv);

    }

    /**
     * Appends the entries in order and then refreshes once; an empty list2 still triggers a
     * refresh.
     */
    public void addList(List<ManagerLogBean.DataDTO> list2) {
        for (int i = 0; i < list2.size(); i++) {
            list.add(list2.get(i));
        }
        notifyDataSetChanged();
    }

    /**
     * Matching runs on lower-cased copies while the spans go on the original text, so the offsets
     * line up as long as lower-casing keeps the length. Example: title "Spam post" with keyword
     * "spam" gets the bold colour span on characters 0 to 4.
     */
    public static SpannableString matcherSearchTitle(String str, String keyword) {
        String str2 = str.toLowerCase();
        String keyword2 = keyword.toLowerCase();
        // The keyword is matched literally, so characters like '.' or '(' carry no pattern syntax.
        Pattern pattern = Pattern.compile(Pattern.quote(keyword2));
        Matcher matcher = pattern.matcher(str2);
        SpannableString s = new SpannableString(str);
        // Each find resumes after the previous match, so overlapping hits are not marked twice;
        // "aa" in "aaa" marks only characters 0 to 2.
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            s.setSpan(new ForegroundColorSpan(Color.parseColor("#181928")), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            s.setSpan(new StyleSpan(Typeface.BOLD), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return s;
    }
}
