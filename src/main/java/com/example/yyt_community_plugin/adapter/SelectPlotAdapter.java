/*
 * Shows the picked image URLs as a grid and, while fewer than picMax images are held, one extra
 * "add" cell after them, and passes taps to a CallbackListener. setImageList replaces the list,
 * insertImageList appends to it and deleteAtPosition removes one entry. Each of them rebinds every
 * cell, because whether the add cell exists, and where, depends on the list size. getItemCount and
 * onBindViewHolder share one rule: a position below the list size is an image, and the next
 * position is the add cell. setListener must be called before any tap, since the click handlers
 * call the listener directly.
 */
package com.example.yyt_community_plugin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.example.yyt_community_plugin.R;
import com.example.yyt_community_plugin.transform.GlideCornerTransform;
import com.example.yyt_community_plugin.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectPlotAdapter extends RecyclerView.Adapter<SelectPlotAdapter.SelectHolder> {
    /**
     * Image URLs in display order. setImageList swaps in a fresh ArrayList filled element by
     * element, so later changes to the caller's list do not reach the adapter.
     */
    private List<String> mediaDtoList = new ArrayList<>();
    private CallbackListener listener;
    private Context mContext;
    /**
     * Upper bound on cells. With picMax 9 and 9 images, getItemCount returns 9 and no add cell is
     * shown.
     */
    private int picMax;

    public SelectPlotAdapter(Context context, int picMax) {
        this.mContext = context;
        this.picMax = picMax;
    }

    //重置图片数据
    public void setImageList(List<String> mediaDtoList) {
        // A null or empty list returns early, so this method cannot clear the grid and the current
        // images stay.
        if (mediaDtoList == null || mediaDtoList.size() == 0) return;
        this.mediaDtoList = new ArrayList<>();
        for (String url : mediaDtoList)
            this.mediaDtoList.add(url);
        notifyDataSetChanged();
    }

    public void insertImageList(List<String> mediaDtoList) {
        if (mediaDtoList == null || mediaDtoList.size() == 0) return;
        for (String url : mediaDtoList)
            this.mediaDtoList.add(url);
        // The add cell moves or goes at the cap, so every cell is rebound.
        notifyDataSetChanged();
    }

    //移除指定位置图片数据
    public void deleteAtPosition(int position) {
        // An out-of-range index, such as -1 from a holder that is no longer attached, leaves the
        // list unchanged.
        if (position < 0 || position >= mediaDtoList.size())
            return;
        mediaDtoList.remove(position);
        // At the cap the add cell comes back, so the cell count may stay the same.
        notifyDataSetChanged();
    }

    @Override
    public SelectPlotAdapter.SelectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectHolder(LayoutInflater.from(mContext).inflate(R.layout.item_gallery, parent, false));
    }

    @Override
    public void onBindViewHolder(SelectPlotAdapter.SelectHolder holder, int position) {
        // Positions below the list size show the image with its delete button. The cell at
        // position == size shows the add icon with the delete button hidden.
        if (position < mediaDtoList.size() || position > picMax - 1) {
            showGlide(mContext, holder.gallery, mediaDtoList.get(position));
            holder.delete.setVisibility(View.VISIBLE);
        } else {
            holder.gallery.setImageResource(R.mipmap.add_photo);
            holder.delete.setVisibility(View.GONE);
        }

        holder.delete.setOnClickListener(v -> {
            // The position is read when the user taps, not when the cell is bound, so it stays
            // correct after earlier deletions shifted the cells.
            int pos = holder.getAbsoluteAdapterPosition();
            listener.delete(pos);
        });
        holder.gallery.setOnClickListener(v -> {
            int pos = holder.getAbsoluteAdapterPosition();
            // Uses the same test as the bind step. A tap on an image passes its index and the
            // whole list, and a tap on the add cell calls add().
            if (pos < mediaDtoList.size() || pos > picMax - 1) {
                listener.item(pos, mediaDtoList);
            } else
                listener.add();
        });
    }

    @Override
    public int getItemCount() {
        // Example with picMax 3: 0 images gives 1 cell (add only), 2 images give 3 cells (2 plus
        // add), and 3 images give 3 cells with no add cell.
        if (mediaDtoList == null || mediaDtoList.size() == 0)
            return 1;
        if (mediaDtoList.size() < picMax)
            return mediaDtoList.size() + 1;
        return picMax;
    }

    public class SelectHolder extends RecyclerView.ViewHolder {
        private ImageView gallery, delete;

        public SelectHolder(View itemView) {
            super(itemView);
            gallery = itemView.findViewById(R.id.im_show_gallery);
            delete = itemView.findViewById(R.id.iv_del);
        }
    }

    public void setListener(CallbackListener listener) {
        this.listener = listener;
    }

    public interface CallbackListener {
        void delete(int position);

        void item(int position, List<String> list);

        void add();
    }

    /**
     * Center-crops first and then rounds all four corners by 4 dp, so the rounding is applied to
     * the cropped bitmap. One fixed icon is shown while loading and again on error.
     */
    public static void showGlide(Context mContext, ImageView imageView, String image) {

        GlideCornerTransform transform = new com.example.yyt_community_plugin.transform.GlideCornerTransform(mContext, AppUtil.dp2px(mContext, 4));
        transform.setNeedCorner(true, true, true, true);

        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.heimingdan_icon)     //加载成功之前占位图
                .error(R.mipmap.heimingdan_icon)       //加载错误之后的错误图
                .transform(new CenterCrop(), transform);     //居中裁剪并设置圆角

        Glide.with(mContext)
                .load(image) //指定图片的URL地址/uri/
                .apply(options) //应用属性选项
                .into(imageView);
    }

}
