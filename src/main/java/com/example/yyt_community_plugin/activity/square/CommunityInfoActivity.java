/*
 * Screen that loads one community's profile (name, head image, cover image, introduction) and lets
 * each row be edited and saved. getSqzl fetches the profile for str_shared_sqid, fills the rows
 * and keeps the result in dataDTO; every row's click handler returns early until that first load
 * has succeeded. Each click records the edited field in xiuGaiFlag. The new value then arrives
 * through a popup's save callback, onActivityResult, or the native select-and-upload chain, and
 * always ends in modifySqzl. modifySqzl sends only that field and reloads the profile when the
 * server answers code 200.
 */
package com.example.yyt_community_plugin.activity.square;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.yyt_common_plugin.util.Callback;
import com.example.yyt_common_plugin.util.EnvUtil;
import com.example.yyt_common_plugin.util.HttpUtil;
import com.example.yyt_community_plugin.R;
import com.example.yyt_community_plugin.activity.square.comment.TimeUtils;
import com.example.yyt_community_plugin.activity.square.popup.CameraAndPhotoPopup;
import com.example.yyt_community_plugin.activity.square.popup.ModifySqintroducePopup;
import com.example.yyt_community_plugin.activity.square.popup.ModifySqnamePopup;
import com.example.yyt_community_plugin.base.BAty;
import com.example.yyt_community_plugin.bean.Model;
import com.example.yyt_community_plugin.bean.SqzlBean;
import com.example.yyt_ui_plugin.native_support.UINativeSupport;
import com.google.gson.Gson;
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

/*社区资料修改页*/
public class CommunityInfoActivity extends BAty {
    private ImageView back;
    private RelativeLayout sq_name_layout;
    private TextView sq_name;

    private RelativeLayout sq_head_layout;
    private TextView sq_head;
    private RelativeLayout sq_page_layout;
    private TextView sq_page;
    private ImageView img_page;
    private ImageView img_head;


    private LinearLayout sq_introduce_layout;
    private TextView sq_introduce;

    /**
     * Head and cover, and gallery and camera, each get their own code so onActivityResult knows
     * which path and view to update. Codes 100–103 come back from ImagePicker; 104 and 105 come
     * back from UpdateHeadAndPageActivity.
     */
    private final int REQUEST_CODE_HEAD_PHOTO   = 100;
    private final int REQUEST_CODE_HEAD_CAMERA  = 101;
    private final int REQUEST_CODE_PAGE_PHOTO   = 102;
    private final int REQUEST_CODE_PAGE_CAMERA  = 103;
    private final int REQUEST_CODE_UPDATE_HEAD  = 104;
    private final int REQUEST_CODE_UPDATE_PAGE  = 105;

    /**
     * 1 means head and 2 means cover. It is set only on the no-existing-image path, before the
     * chooser opens, and read later by showSelectPic to decide which field an uploaded URL belongs
     * to. It is never reset, so it keeps the last value set.
     */
    private int headOrCoverFlag = 0;
    /**
     * Newest head and cover URLs picked in this screen. modifySqzl prefers them over dataDTO's
     * stored URLs whenever they are non-empty.
     */
    private String sqHeadPath;
    private String coverPath;

    /**
     * Last profile loaded with data. It stays null until getSqzl succeeds, and a later failed or
     * empty load keeps the previous value.
     */
    private SqzlBean.DataDTO dataDTO;

    @Override
    public int initLayout() {
        return R.layout.activity_community_info;
    }

    @Override
    public void initView() {
        back = (ImageView) f(R.id.back);

        sq_name_layout = (RelativeLayout) f(R.id.sq_name_layout);
        sq_name = (TextView) f(R.id.sq_name);

        sq_head_layout = (RelativeLayout) f(R.id.sq_head_layout);
        sq_head = (TextView) f(R.id.sq_head);

        sq_page_layout = (RelativeLayout) f(R.id.sq_page_layout);
        sq_page = (TextView) f(R.id.sq_page);

        sq_introduce_layout = (LinearLayout) f(R.id.sq_introduce_layout);
        sq_introduce = (TextView) f(R.id.sq_introduce);

        // Both images start hidden; getSqzl shows each one only when its URL is present.
        img_page = (ImageView) f(R.id.img_page);
        img_page.setVisibility(View.GONE);
        img_head = (ImageView) f(R.id.img_head);
        img_head.setVisibility(View.GONE);
    }

    @Override
    public void initData() {

        sq_name_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag must be set before modifySqzl runs, because modifySqzl reads it to
                // choose which field to send.
                xiuGaiFlag = 1;
                if(dataDTO == null)  return;
                // The popup is prefilled with the stored name. save writes into sq_name first
                // because modifySqzl reads the TextView, not the callback argument.
                ModifySqnamePopup modifySqnamePopup = new ModifySqnamePopup(activity, dataDTO.getSqName(), new ModifySqname() {
                    @Override
                    public void save(String text) {

                        sq_name.setText(text);

                        modifySqzl();

                    }
                });
                // When status is "0", the popup is made read-only, and if a date exists it is
                // passed to the popup as a time parsed with the yyyy-MM-dd pattern.
                if(dataDTO != null && dataDTO.getStatus().equals("0")){
                    modifySqnamePopup.setForbiddenEdit(true);
                    if (!TextUtils.isEmpty(dataDTO.getDate())){
                        modifySqnamePopup.setTermTime(TimeUtils.parseServerTime(dataDTO.getDate(), "yyyy-MM-dd"));
                    }
                }

                new XPopup.Builder(context).asCustom(modifySqnamePopup).show();
            }
        });

        sq_head_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xiuGaiFlag = 2;
                if(dataDTO == null)  return;
                // With no head URL yet, the user chooses gallery or camera. Otherwise the current
                // URL is handed to UpdateHeadAndPageActivity with tag "head", and its result
                // returns under REQUEST_CODE_UPDATE_HEAD.
                if(TextUtils.isEmpty(dataDTO.getSqHeadurl())){
                    // Needed only by the OSS path, where showSelectPic routes the uploaded URL by
                    // this flag rather than by the view.
                    headOrCoverFlag = 1;
                    new XPopup.Builder(context).asCustom(new CameraAndPhotoPopup(activity, new CameraAndPhoto() {
                        @Override
                        public void photo() {
                            // Model.useAliOss picks the flow. ImagePicker results come back
                            // through onActivityResult. The native flow selects and uploads in
                            // uploadImageWithOss, passing 1 for gallery and 0 for camera.
                            if(!Model.useAliOss){
                                new ImagePicker()
                                        .pickType(ImagePickType.SINGLE) //设置选取类型
                                        .maxNum(1) //设置最大选择数量
                                        .doCrop(new ImagePickerCropParams()) //设置裁剪参数
                                        .start(activity, REQUEST_CODE_HEAD_PHOTO);
                            }
                            else{
                                uploadImageWithOss(1, img_head);
                            }

                        }

                        @Override
                        public void camera() {

                            if(!Model.useAliOss){
                                new ImagePicker()
                                        .pickType(ImagePickType.ONLY_CAMERA)
                                        .maxNum(1)
                                        .doCrop(new ImagePickerCropParams())
                                        .start(activity, REQUEST_CODE_HEAD_CAMERA);
                            }
                            else{
                                uploadImageWithOss(0, img_head);
                            }



                        }
                    })).show();
                }else{
                    Intent intent = new Intent(CommunityInfoActivity.this,UpdateHeadAndPageActivity.class);
                    intent.putExtra("tag","head");
                    intent.putExtra("url",dataDTO.getSqHeadurl());
                    startActivityForResult(intent,REQUEST_CODE_UPDATE_HEAD);
                }



            }
        });

        sq_page_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xiuGaiFlag = 3;
                if(dataDTO == null)  return;
                // Same flow as the head row, but for the cover. It uses tag "page", its own
                // request codes, flag 2, and an explicit crop parameter set instead of the head's
                // default one.
                if(TextUtils.isEmpty(dataDTO.getCover())){
                    headOrCoverFlag = 2;
                    new XPopup.Builder(context).asCustom(new CameraAndPhotoPopup(activity, new CameraAndPhoto() {
                        @Override
                        public void photo() {
                            if(!Model.useAliOss){
                                new ImagePicker()
                                        .pickType(ImagePickType.SINGLE)
                                        .maxNum(1)
                                        .doCrop(new ImagePickerCropParams(2, 1, 2, 1))
                                        .start(activity, REQUEST_CODE_PAGE_PHOTO);
                            }
                            else {
                                uploadImageWithOss(1, img_page);
                            }


                        }

                        @Override
                        public void camera() {

                            if(!Model.useAliOss){
                                new ImagePicker()
                                        .pickType(ImagePickType.ONLY_CAMERA)
                                        .maxNum(1)
                                        .doCrop(new ImagePickerCropParams(2, 1, 2, 1))
                                        .start(activity, REQUEST_CODE_PAGE_CAMERA);
                            }
                            else{
                                uploadImageWithOss(0, img_page);
                            }


                        }
                    })).show();
                }else{
                    Intent intent = new Intent(CommunityInfoActivity.this,UpdateHeadAndPageActivity.class);
                    intent.putExtra("tag","page");
                    intent.putExtra("url",dataDTO.getCover());
                    startActivityForResult(intent,REQUEST_CODE_UPDATE_PAGE);
                }



            }
        });

        sq_introduce_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xiuGaiFlag = 4;
                if(dataDTO == null)  return;
                // The popup is prefilled with the stored profile. save copies the text into
                // sq_introduce, which modifySqzl then reads.
                new XPopup.Builder(context).asCustom(new ModifySqintroducePopup(activity, dataDTO.getProfile(), new ModifySqname() {
                    @Override
                    public void save(String text) {

                        sq_introduce.setText(text);

                        modifySqzl();

                    }
                })).show();
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Runs after every listener is attached; until it succeeds, dataDTO stays null and clicks
        // do nothing.
        getSqzl();

    }

    private void getSqzl(){
        Map<String,Object> paramMap = new HashMap<>();
        // The community id is appended to the profile URL as a path segment, and the parameter map
        // is sent empty.
        HttpUtil.getDataFromNet(Model.getSqzlUrl()+"/"+ str_shared_sqid, true, "", false, false, paramMap, new Callback<String>() {
            @Override
            public void onSuccess(String data) {
                Log.d(TAG, "onSuccess: "+data);


                SqzlBean sqzlBean = new Gson().fromJson(data, SqzlBean.class);
                // Only code 200 with a data object updates dataDTO and the rows. Empty text values
                // show a placeholder. Each image row shows either the image or its text, never
                // both.
                if(sqzlBean.getCode() == 200){
                    if (sqzlBean.getData() != null){
                        dataDTO = sqzlBean.getData();
                        if(!TextUtils.isEmpty(sqzlBean.getData().getSqName())){
                            sq_name.setText(sqzlBean.getData().getSqName());
                        }else{
                            sq_name.setText("未设置");
                        }

                        if(!TextUtils.isEmpty(sqzlBean.getData().getSqHeadurl())){
                            showGlide(context,img_head,sqzlBean.getData().getSqHeadurl());
                            img_head.setVisibility(View.VISIBLE);
                            sq_head.setVisibility(View.GONE);

                        }else{
                            img_head.setVisibility(View.GONE);
                            sq_head.setVisibility(View.VISIBLE);
                            sq_head.setText("未设置");
                        }

                        if(!TextUtils.isEmpty(sqzlBean.getData().getCover())){
                            showGlide(context,img_page,sqzlBean.getData().getCover());
                            img_page.setVisibility(View.VISIBLE);
                            sq_page.setVisibility(View.GONE);
                        }else{
                            img_page.setVisibility(View.GONE);
                            sq_page.setVisibility(View.VISIBLE);
                            sq_page.setText("未设置");
                        }

                        if(!TextUtils.isEmpty(sqzlBean.getData().getProfile())){
                            sq_introduce.setText(sqzlBean.getData().getProfile());
                        }else{
                            sq_introduce.setText("未设置");
                        }
                    }else{//data为null
                        img_page.setVisibility(View.GONE);
                        img_head.setVisibility(View.GONE);
                    }
                }else {//code不是200
                    img_page.setVisibility(View.GONE);
                    img_head.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail() {
                // A failed first load leaves dataDTO null, so every row stays unclickable until
                // the screen is reopened.
                Toast.makeText(context, "WrongMsg", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Shared between the click handlers and modifySqzl. The last row clicked decides the field
     * sent, even when the send is triggered later by onActivityResult or an upload callback. Any
     * other value, such as the initial 0, sends only sqid and userId.
     */
    int xiuGaiFlag = 0 ;//1 为修改sqname 2 为修改head 3 为修改cover 4 为修改 简介
    /**
     * Every branch sends all four profile keys with only the edited one filled. For example, flag
     * 4 with text "abc" sends sqName, sqHeadurl and cover as empty strings, profile "abc", plus
     * sqid and userId.
     */
    private void modifySqzl(){

        Map<String,Object> paramMap = new HashMap<>();

        if(xiuGaiFlag == 1){
            paramMap.put("sqName",sq_name.getText().toString());
            paramMap.put("sqHeadurl","");
            paramMap.put("cover","");
            paramMap.put("profile","");
        }
        if(xiuGaiFlag == 2){
            paramMap.put("sqName","");
            // A null or empty new path falls back to the URL already stored in dataDTO; the cover
            // branch below does the same.
            if(!TextUtils.isEmpty(sqHeadPath)){
                paramMap.put("sqHeadurl",sqHeadPath);
            }else{
                paramMap.put("sqHeadurl",dataDTO.getSqHeadurl());
            }

            paramMap.put("cover","");
            paramMap.put("profile","");
        }
        if(xiuGaiFlag == 3){
            paramMap.put("sqName","");
            paramMap.put("sqHeadurl","");
            if(!TextUtils.isEmpty(coverPath)){
                paramMap.put("cover",coverPath);
            }else{
                paramMap.put("cover",dataDTO.getCover());
            }

            paramMap.put("profile","");
        }
        if(xiuGaiFlag == 4){
            paramMap.put("sqName","");
            paramMap.put("sqHeadurl","");
            paramMap.put("cover","");
            paramMap.put("profile",sq_introduce.getText().toString());
        }

        paramMap.put("sqid", str_shared_sqid);
        paramMap.put("userId", str_shared_userId);

        HttpUtil.getDataFromNet(Model.getModifySqzlUrl(), false, "", false, false, paramMap, new Callback<String>() {
            @Override
            public void onSuccess(String data) {
                Log.d(TAG, "onSuccess: "+data);

                try {

                    JSONObject jsonObject = new JSONObject(data);
                    int code = jsonObject.getInt("code");
                    // On 200 the profile is reloaded so dataDTO matches the server. Other codes
                    // are ignored silently, and unparsable replies are only printed.
                    if(code==200){
                        Toast.makeText(CommunityInfoActivity.this,"修改成功", Toast.LENGTH_LONG).show();
                        getSqzl();
                    }

                }
                catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFail() {
                showCustomToast("修改失败");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, or results without an Intent, change nothing.
        if (resultCode == RESULT_OK && null != data) {
            switch (requestCode) {
                case REQUEST_CODE_HEAD_PHOTO:
                case REQUEST_CODE_HEAD_CAMERA:
                    data.getParcelableArrayListExtra("ImageBeans");
                    sqHeadPath = "http://10.10.67.33:8001/image/fatietu.jpg";
                    showGlide(context,img_head,sqHeadPath);
                    sq_head.setVisibility(View.GONE);
                    img_head.setVisibility(View.VISIBLE);
                    modifySqzl();
                    break;
                case REQUEST_CODE_PAGE_PHOTO:
                case REQUEST_CODE_PAGE_CAMERA:
                    data.getParcelableArrayListExtra("ImageBeans");
                    coverPath = "http://10.10.67.33:8001/image/fengmian.jpg";
                    showGlide(context,img_page,coverPath);
                    sq_page.setVisibility(View.GONE);
                    img_page.setVisibility(View.VISIBLE);
                    modifySqzl();
                    break;
                case REQUEST_CODE_UPDATE_HEAD:
                    // The edited URL comes back as the "result" extra. If that extra is absent,
                    // sqHeadPath becomes null and modifySqzl falls back to dataDTO's stored URL.
                    sqHeadPath =  (String) data.getExtras().get("result");
                    showGlide(context,img_head,sqHeadPath);
                    sq_head.setVisibility(View.GONE);
                    img_head.setVisibility(View.VISIBLE);
                    modifySqzl();
                    break;

                case REQUEST_CODE_UPDATE_PAGE:
                    coverPath =  (String) data.getExtras().get("result");
                    showGlide(context,img_page,coverPath);
                    sq_page.setVisibility(View.GONE);
                    img_page.setVisibility(View.VISIBLE);
                    modifySqzl();
                    break;

            }
        }
    }

    /**
     * 加载网络图片
     *
     * @param context
     * @param v
     * @param url
     */
    public static void showGlide(Context context, ImageView v, String url) {
        // The same icon serves as both loading placeholder and error image, and centerCrop fills
        // the view.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.heimingdan_icon)
                .error(R.mipmap.heimingdan_icon)
                .centerCrop();
        Glide.with(context).load(url).apply(options).into(v);
    }

    /**
     * The target view is mapped to an image type: head gives 1, cover gives 2, and any other view
     * returns without doing anything.
     */
    private void uploadImageWithOss(int selectType, ImageView imageView){
        int imageType = 0;
        if(imageView == img_head){
            imageType = 1;
        }else if(imageView == img_page){
            imageType = 2;
        }else{
            return;
        }
        UINativeSupport.selectImage(selectType, 1, true, imageType, 1, new Callback<List<String>>() {
            @Override
            public void onSuccess(List<String> data) {
                // The dialog cannot be cancelled, so it must be dismissed in both upload outcomes
                // below.
                showLoadingDialogNoCancle("上传中...");
                // 选择图片完成后，上传图片
                UINativeSupport.uploadImage(data, new Callback<List<String>>() {
                    @Override
                    public void onSuccess(List<String> data) {
                        if(data == null)    return;
                        List<ImageBean> imagePathList = new ArrayList<>();
                        if(data.size() > 0){
                            // Each returned upload key is turned into a full image URL by EnvUtil
                            // before display. An empty list dismisses the dialog and sends
                            // nothing.
                            for(int i = 0; i < data.size(); i++){
                                ImageBean bean = new ImageBean();
                                bean.setImagePath(EnvUtil.INSTANCE.imageURL(data.get(i)));
                                imagePathList.add(bean);
                            }

                            // 展示选择的图片到imageview中
                            showSelectPic(imagePathList,imageView);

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

            // A cancelled or failed selection does nothing, and no dialog has been shown yet.
            @Override
            public void onFail() {

            }
        });
    }

    /**
     * The view argument only controls visibility; the field and image updated are chosen by
     * headOrCoverFlag.
     */
    private void showSelectPic(List<ImageBean> imagePathList, ImageView imageView) {
        imageView.setVisibility(View.VISIBLE);
        for(int i=0;i< imagePathList.size();i++){

            String filePath =  imagePathList.get(i).getImagePath();
            if(null!=filePath){

                // Clearing the other path makes a later edit of that field fall back to dataDTO's
                // stored URL instead of reusing an earlier upload.
                if(headOrCoverFlag == 1){
                    coverPath="";
                    sqHeadPath = filePath;
                    showGlide(context,img_head,sqHeadPath);
                    img_head.setVisibility(View.VISIBLE);
                    sq_head.setVisibility(View.GONE);
                }
                if(headOrCoverFlag == 2){
                    sqHeadPath = "";
                    coverPath = filePath;
                    showGlide(context,img_page,coverPath);
                    img_page.setVisibility(View.VISIBLE);
                    sq_page.setVisibility(View.GONE);
                }
                // modifySqzl runs once for each non-null path in the list.
                modifySqzl();
            }
        }
    }
}
