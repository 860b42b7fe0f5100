/*
 * Shows a list of media items as rounded, center-cropped thumbnails in a RecyclerView, and uses a
 * separate single-item layout when the list holds exactly one entry. Each ImageGridDatum carries a
 * URL to show, a URL to open on tap, and a source type where 1 marks video and shows a play
 * overlay. For a lone item, the bind step reads width and height hints from the URL, and
 * parseSingleImage resizes the view after layout and then loads the image with Glide. Tapping a
 * lone video opens the video player, while any other tap opens an image preview of the tapped
 * item's preview URL; both then call setResumeNotLoad(true) on a SubCommonActivity host.
 */
package com.example.yyt_community_plugin.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.example.yyt_common_plugin.util.EnvUtil;
import com.example.yyt_community_plugin.R;
import com.example.yyt_community_plugin.activity.square.ImagePreviewActivity;
import com.example.yyt_community_plugin.activity.square.SubCommonActivity;
import com.example.yyt_community_plugin.transform.GlideCornerTransform;
import com.example.yyt_community_plugin.util.AppUtil;
import com.example.yyt_community_plugin.util.VideoActivity;
import com.beltavan.yyt.util.ApkUtil;

import java.util.List;

public class ImageGridAdapter extends RecyclerView.Adapter<ImageGridAdapter.ImageGridHolder> {

    /**
     * Plain holder for one grid entry; the fields default to empty strings and type 0, so the
     * getters return null only after a setter was given null.
     */
    public static class ImageGridDatum {
        private String showUrl = "";
        private String previewUrl = "";
        private int sourceType = 0; // 0=图片，1=视频

        public String getShowUrl() {
            return showUrl;
        }

        public void setShowUrl(String showUrl) {
            this.showUrl = showUrl;
        }

        public String getPreviewUrl() {
            return previewUrl;
        }

        public void setPreviewUrl(String previewUrl) {
            this.previewUrl = previewUrl;
        }

        public int getSourceType() {
            return sourceType;
        }

        public void setSourceType(int sourceType) {
            this.sourceType = sourceType;
        }
    }

    /**
     * Held by reference from the constructor, not copied; onCreateViewHolder reads its size to
     * pick the layout and onBindViewHolder reads it to pick the loading path.
     */
    private List<ImageGridDatum> dataSource;

    private Context context;

    public ImageGridAdapter(Context context, List<ImageGridDatum> dataSource) {
        this.dataSource = dataSource;
        this.context = context;
    }

    @NonNull
    @Override
    public ImageGridHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Exactly one item uses the single-image layout; zero or several items use the multi-image
        // layout. Since viewType is ignored, the choice follows the list size at the moment the
        // holder is created.
        if (dataSource.size() == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topic_single_image, parent, false);
            return new ImageGridHolder(view);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_topic_muti_image, parent, false);
        return new ImageGridHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull ImageGridHolder holder, int position) {
        // Built fresh on each bind: the same image serves as placeholder and error, disk caching
        // is full but the memory cache is skipped, and center-crop runs before the 8dp corner
        // rounding so the corners are cut on the cropped image.
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.mipmap.heimingdan_icon)
                .error(R.mipmap.heimingdan_icon)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(true)
                .transform(new CenterCrop(), new GlideCornerTransform(context, new ApkUtil().dp2px(context, 8)));
        String url = dataSource.get(position).getShowUrl();
        // Several items load straight away; a single item is sized and loaded inside
        // parseSingleImage, or loaded unsized when its URL has no usable width/height hints.
        if (dataSource.size() > 1) {
            Glide.with(context)
                    .load(url)
                    .apply(requestOptions)
                    .into(holder.imageView);
        } else {
            // Query values come back decoded from the URL; a missing parameter gives null, which
            // the checks below treat like an empty one.
            Uri uri = Uri.parse(url);
            String width = uri.getQueryParameter("width");
            String height = uri.getQueryParameter("height");
            String xOssProcess = uri.getQueryParameter("x-oss-process");

            // 图片url后面带有参数提供的宽高
            if (width != null && !width.isEmpty()
                    && height != null && !height.isEmpty()) {
                // Width and height go in as strings; parseSingleImage parses them and also
                // performs the load, so no Glide call is made on this path.
                parseSingleImage(holder.imageView, width, height, url, requestOptions);
            }

            // 图片url后面带有参数x-oss-process提供的宽高
            else if (xOssProcess != null && !xOssProcess.isEmpty()) {
                // For example "image/resize,w_300,h_200" gives width "300" and height "200"; a
                // missing w_ or h_ loads without sizing.
                String[] params = xOssProcess.split("\\,");
                String imageWidth = null;
                String imageHeight = null;
                for (String param : params) {
                    if (param.startsWith("w_")) {
                        // replace removes every occurrence of "w_", not only the prefix; if
                        // several w_ parameters appear, the last one wins.
                        imageWidth  = param.replace("w_", "");
                    }
                    if (param.startsWith("h_")) {
                        imageHeight = param.replace("h_", "");
                    }
                }
                if (imageWidth != null && !imageWidth.isEmpty()
                        && imageHeight != null && !imageHeight.isEmpty()) {
                    parseSingleImage(holder.imageView, imageWidth, imageHeight, url, requestOptions);
                } else {
                    Glide.with(context)
                            .load(url)
                            .apply(requestOptions)
                            .into(holder.imageView);
                }
            } else {
                // No size hints at all, so the image loads into whatever height the single-image
                // layout gives.
                Glide.with(context)
                        .load(url)
                        .apply(requestOptions)
                        .into(holder.imageView);
            }
        }

        // Both branches set visibility because holders are recycled; otherwise a play icon from an
        // earlier video item could stay on an image.
        if (dataSource.get(position).getSourceType() == 1){
            holder.playView.setVisibility(View.VISIBLE);
        }else{
            holder.playView.setVisibility(View.GONE);
        }


        holder.imageView.setOnClickListener(v -> {
            // Checked at click time against the current list, so only a one-item list whose item
            // is a video plays it; a video inside a multi-item grid opens the image preview
            // instead.
            boolean isSingleVideo = (dataSource.size() == 1 && dataSource.get(0).getSourceType() == 1); // 1表示视频
            if (isSingleVideo) {
                // 单视频：展示视频
                String url2 = dataSource.get(0).getPreviewUrl();
                // Relative preview paths are completed through EnvUtil's video URL builder;
                // absolute http or https URLs pass through unchanged.
                if (!(url2.startsWith("http://") || url2.startsWith("https://"))) {
                    url2 = EnvUtil.INSTANCE.videoURL(url2);
                }
                VideoActivity.intentTo(context, url2, "", true);
                // Only a SubCommonActivity host gets setResumeNotLoad(true); any other host gets
                // no such call.
                if (context instanceof SubCommonActivity) {
                    ((SubCommonActivity) context).setResumeNotLoad(true);
                }

            } else {
                // 否则：展示图片
                Intent intent = new Intent(context, ImagePreviewActivity.class);

                // Reads the holder's current adapter position rather than the bound position, so
                // the item now shown at the tapped holder is used even if items moved since
                // binding.
                intent.putExtra(ImagePreviewActivity.PARAM_IMAGE_URL, dataSource.get(holder.getAbsoluteAdapterPosition()).getPreviewUrl());
                context.startActivity(intent);
                if (context instanceof SubCommonActivity) {
                    ((SubCommonActivity) context).setResumeNotLoad(true);
                }
            }
        });
    }

    /**
     * 预览图片
     *
     * @param imageView      加载图片控件
     * @param width          图片宽度
     * @param height         图片高度
     * @param showUrl        图片url
     * @param requestOptions glide加载图片配置
     */
    private void parseSingleImage(ImageView imageView, String width, String height, String showUrl, RequestOptions requestOptions) {
        // Posted so that it runs after the view is laid out, because getWidth returns 0 before
        // layout and every height below is derived from it.
        imageView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Example: hints "300" and "200" differ by 100, which is not under 10, and the
                    // height is not larger, so the view gets the fixed 188dp height.
                    double imageWidth = Double.parseDouble(width);
                    double imageHeight = Double.parseDouble(height);
                    // 如果宽高相差小于10个像素点，则认为是正方形
                    if (Math.abs(imageWidth - imageHeight) < 10) {
                        // 设置图片高度为当前宽度
                        imageView.getLayoutParams().height = imageView.getWidth();
                        // FIT_XY stretches the image to fill the square box whose side equals the
                        // view's current width.
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    } else {
                        // Taller than wide: for a view 400px wide the height becomes (int)(400 *
                        // 1.618) = 647px, and the image is center-cropped into it.
                        if (imageHeight > imageWidth) {

                            // 设置图片高度为当前宽度的黄金分割比
                            imageView.getLayoutParams().height = (int) ((double) imageView.getWidth() * (double) 1.618);

                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        } else {
                            // 高度固定188dp
                            imageView.getLayoutParams().height = AppUtil.dp2px(context, 188);
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        }
                    }
                } catch (NumberFormatException e) {
                    // A non-numeric hint only skips the resizing; the image is still loaded below
                    // at the layout's own height.
                    e.printStackTrace();
                }
                if (context != null) {
                    // Skips starting a Glide request when the host Activity is already finishing.
                    if (context instanceof Activity && ((Activity) context).isFinishing()) {
                        return;
                    }
                    Glide.with(context)
                            .load(showUrl)
                            .apply(requestOptions)
                            .into(imageView);
                }
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // Every position reports the same id 0.
        return 0;
    }

    @Override
    public int getItemCount() {
        return dataSource.size();
    }

    /**
     * Both views are looked up once per holder, so the single and multi-image layouts must both
     * contain these two ids.
     */
    public static class ImageGridHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ImageView playView;

        public ImageGridHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.id_image_view);
            playView = itemView.findViewById(R.id.id_image_play);
        }
    }
}
