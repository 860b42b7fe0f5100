/*
 * Lets the user replace either a head image or a cover image, chosen by the "tag" extra ("head" or
 * "page"), and shows the current image from the "url" extra. Tapping the update icon opens a
 * camera/photo popup. When Model.useAliOss is false, ImagePicker with cropping is started and its
 * result arrives in onActivityResult. Otherwise uploadImageWithOss selects and uploads the image
 * through UINativeSupport, and showSelectPic receives the uploaded URLs. Both paths store the
 * path, return it to the caller under "result" with RESULT_OK, and finish; modifySqzl posts the
 * stored head and cover paths with the shared sqid and userId.
 */
package com.example.yyt_community_plugin.activity.square;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.yyt_common_plugin.util.Callback;
import com.example.yyt_common_plugin.util.EnvUtil;
import com.example.yyt_common_plugin.util.HttpUtil;
import com.example.yyt_community_plugin.R;
import com.example.yyt_community_plugin.activity.square.popup.CameraAndPhotoPopup;
import com.example.yyt_community_plugin.base.BAty;
import com.example.yyt_community_plugin.bean.Model;
import com.example.yyt_ui_plugin.native_support.UINativeSupport;
import com.lwkandroid.imagepicker.ImagePicker;
import com.lwkandroid.imagepicker.data.ImageBean;
import com.lwkandroid.imagepicker.data.ImagePickType;
import com.lwkandroid.imagepicker.data.ImagePickerCropParams;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateHeadAndPageActivity extends BAty {

    private ImageView back,img,update;
    private TextView title;
    /**
     * tag selects head or cover mode for the whole screen; sqHeadPath and coverPath keep the last
     * chosen path, and modifySqzl reads them.
     */
    private String tag,pic,coverPath,sqHeadPath;
    /**
     * Four codes separate head from cover and album from camera, so onActivityResult knows which
     * path field to fill.
     */
    private final int REQUEST_CODE_HEAD_PHOTO = 110,REQUEST_CODE_HEAD_CAMERA = 111,REQUEST_CODE_PAGE_PHOTO = 112,REQUEST_CODE_PAGE_CAMERA = 113;

    @Override
    public int initLayout() {
        return R.layout.activity_update_pic;
    }

    @Override
    public void initView() {
        back= (ImageView) f(R.id.back);
        title= (TextView) f(R.id.title);
        img= (ImageView) f(R.id.img);
        update= (ImageView) f(R.id.update);
    }

    @Override
    public void initData() {
        // Callers must pass "tag": without it tag is null and the equals call throws. A value
        // other than "head" or "page" leaves the title and icon as laid out, and the update click
        // then does nothing.
        tag=getIntent().getStringExtra("tag");
        if (tag.equals("head")){
            title.setText("头像");
            update.setImageResource(R.mipmap.icon_update_head);
        }else if (tag.equals("page")){
            title.setText("封面");
            update.setImageResource(R.mipmap.icon_update_page);
        }

        pic=getIntent().getStringExtra("url");
        RequestOptions headImgoptions = new RequestOptions()
                .placeholder(R.mipmap.heimingdan_icon)
                .error(R.mipmap.heimingdan_icon)
                .centerCrop();
        // Shows the current image with a centre crop, using the same placeholder for loading and
        // error.
        Glide.with(context).load(pic).apply(headImgoptions).into(img);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Both branches build the same popup and differ only in request codes; on the OSS path
        // both call uploadImageWithOss, which reads tag itself.
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tag.equals("head")){
                    new XPopup.Builder(context)
                            .asCustom(new CameraAndPhotoPopup(activity, new CameraAndPhoto() {
                                @Override
                                public void photo() {
                                    if(!Model.useAliOss) {
                                        new ImagePicker()
                                                .pickType(ImagePickType.SINGLE)
                                                .maxNum(1)
                                                .doCrop(new ImagePickerCropParams())
                                                .start(activity, REQUEST_CODE_HEAD_PHOTO);
                                    }else{
                                        // 1 asks UINativeSupport.selectImage for the album, while
                                        // camera() below passes 0.
                                        uploadImageWithOss(1);
                                    }
                                }

                                @Override
                                public void camera() {
                                    if(!Model.useAliOss) {
                                        new ImagePicker()
                                                .pickType(ImagePickType.ONLY_CAMERA)
                                                .maxNum(1)
                                                .doCrop(new ImagePickerCropParams())
                                                .start(activity, REQUEST_CODE_HEAD_CAMERA);
                                    } else {
                                        uploadImageWithOss(0);
                                    }
                                }
                            }))
                            .show();
                }else if (tag.equals("page")){
                    new XPopup.Builder(context)
                            .asCustom(new CameraAndPhotoPopup(activity, new CameraAndPhoto() {
                                @Override
                                public void photo() {
                                    if(!Model.useAliOss) {
                                        new ImagePicker()
                                                .pickType(ImagePickType.SINGLE)
                                                .maxNum(1)
                                                .doCrop(new ImagePickerCropParams())
                                                .start(activity, REQUEST_CODE_PAGE_PHOTO);
                                    } else {
                                        uploadImageWithOss(1);
                                    }
                                }

                                @Override
                                public void camera() {
                                    if(!Model.useAliOss) {
                                        new ImagePicker()
                                                .pickType(ImagePickType.ONLY_CAMERA)
                                                .maxNum(1)
                                                .doCrop(new ImagePickerCropParams())
                                                .start(activity, REQUEST_CODE_PAGE_CAMERA);
                                    } else {
                                        uploadImageWithOss(0);
                                    }
                                }
                            }))
                            .show();
                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On cancel or missing data nothing happens and the screen stays open.
        if (resultCode == RESULT_OK && data !=null){
            Intent intent=new Intent();
            // Each list from ImagePicker holds a single image because maxNum(1) was set, so only
            // index 0 is read.
            if (requestCode==REQUEST_CODE_HEAD_PHOTO || requestCode==REQUEST_CODE_HEAD_CAMERA){
                List<ImageBean> imgs=data.getParcelableArrayListExtra("ImageBeans");
                String headimg = imgs.get(0).getImagePath();
                sqHeadPath = headimg;
                intent.putExtra("result",headimg);
            } else if (requestCode==REQUEST_CODE_PAGE_PHOTO || requestCode==REQUEST_CODE_PAGE_CAMERA){
                List<ImageBean> imgs=data.getParcelableArrayListExtra("ImageBeans");
                String pageimg = imgs.get(0).getImagePath();
                coverPath = pageimg;
                intent.putExtra("result",pageimg);
            }
            // Any other request code with RESULT_OK also reaches this point and returns an intent
            // without "result".
            setResult(RESULT_OK,intent);
            finish();


        }
    }

    /**
     * SelectType comes from the popup (1 album, 0 camera); selectImageType encodes the mode, 1 for
     * head and 2 for cover, and an unknown tag returns before anything is shown.
     */
    private void uploadImageWithOss(int SelectType) {
        int selectImageType;
        if(tag.equals("head")){
            selectImageType = 1;    // 头像方式上传
        }else if(tag.equals("page")){
            selectImageType = 2;    // 封面方式上传
        }else{
            return;
        }
        UINativeSupport.selectImage(SelectType, 1, true, selectImageType, 1, new Callback<List<String>>() {

            @Override
            public void onSuccess(List<String> stringList) {
                // The dialog cannot be cancelled by the user; the upload callbacks below dismiss
                // it.
                showLoadingDialogNoCancle("上传中...");

                if(stringList != null && stringList.size() > 0) {
                    RequestOptions options = new RequestOptions()
                            .placeholder(R.mipmap.heimingdan_icon)
                            .error(R.mipmap.heimingdan_icon)
                            .centerCrop();
                    // Previews the first selected local image in img while the upload is still
                    // running.
                    Glide.with(context).load(stringList.get(0)).apply(options).into(img);
                }

                // The upload reports server paths; each is mapped through
                // EnvUtil.INSTANCE.imageURL into an ImageBean before being handed to
                // showSelectPic.
                UINativeSupport.uploadImage(stringList, new Callback<List<String>>() {

                    @Override
                    public void onSuccess(List<String> data) {
                        if(data == null) {
                            return;
                        }

                        List<ImageBean> imageList = new ArrayList<>();
                        if(data.size() > 0) {
                            for (int i = 0; i<data.size(); i++) {
                                ImageBean imageBean = new ImageBean();
                                imageBean.setImagePath(EnvUtil.INSTANCE.imageURL(data.get(i)));
                                imageList.add(imageBean);
                            }

                            // showSelectPic finishes the activity, so the dismiss below runs while
                            // the activity is finishing.
                            showSelectPic(imageList);
                        }

                        dismissLoadingDialog();
                    }

                    @Override
                    public void onFail() {
                        dismissLoadingDialog();
                        showCustomToast("上传失败");
                    }

                });
            }

            @Override
            public void onFail() {

            }

        });
    }

    /**
     * For each non-null path it stores the path in the field matching tag, sets it as the "result"
     * extra with RESULT_OK, and calls finish. The loop does not stop after finish, so with several
     * paths the last non-null one is the result set.
     */
    private void showSelectPic(List<ImageBean> resultList) {
        for(int i=0; i<resultList.size(); i++) {
            String imgPath = resultList.get(i).getImagePath();

            if(imgPath != null) {
                Intent intent = new Intent();
                if(tag.equals("head")) {
                    sqHeadPath = imgPath;
                    intent.putExtra("result",imgPath);
                } else if(tag.equals("page")) {
                    coverPath = imgPath;
                    intent.putExtra("result",imgPath);
                }
                setResult(RESULT_OK,intent);
                finish();
            }
        }
    }

    /**
     * Sends both fields on every call, using "" for an empty or null path rather than leaving the
     * key out; str_shared_sqid and str_shared_userId come from BAty.
     */
    private void modifySqzl(){
        Map<String,Object> map=new HashMap<>();
        if(!TextUtils.isEmpty(coverPath)){
            map.put("cover",coverPath);
        } else {
            map.put("cover","");
        }
        if(!TextUtils.isEmpty(sqHeadPath)){
            map.put("sqHeadurl",sqHeadPath);
        } else {
            map.put("sqHeadurl","");
        }
        map.put("sqid", str_shared_sqid);
        map.put("userId", str_shared_userId);

        // The response is parsed as JSON, and only code 200 shows a toast; other codes are silent,
        // and a parse error is only printed.
        HttpUtil.getDataFromNet(Model.getModifySqzlUrl(), false, "", false, false, map, new Callback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.d(TAG, "onSuccess: "+s);
                try {
                    JSONObject json=new JSONObject(s);
                    int code=json.getInt("code");
                    if(code==200){
                        Toast.makeText(UpdateHeadAndPageActivity.this,"修改成功",Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail() {
                Toast.makeText(context,"WrongMsg",Toast.LENGTH_LONG).show();
            }
        });
    }
}
