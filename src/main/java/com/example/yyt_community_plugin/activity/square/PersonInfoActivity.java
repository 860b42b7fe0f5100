/*
 * Shows and edits one user's profile: avatar, nickname, gender, birth date, region and
 * introduction. The user is the one identified by str_shared_userId. initData starts getUserInfo,
 * which fills dataDTO and the state fields (headPath, provName, cityName, areaName, age, gender),
 * then wires each row to a popup or wheel picker. Each confirmed edit first updates the row text
 * and any state field, then calls modifyPersonalInfo. That method builds the whole profile from
 * those fields and the visible texts, so every request resends all values, not only the changed
 * one. No request is sent until getUserInfo has filled dataDTO.
 */
package com.example.yyt_community_plugin.activity.square;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.example.yyt_common_plugin.util.Callback;
import com.example.yyt_common_plugin.util.EnvUtil;
import com.example.yyt_common_plugin.util.HttpUtil;
import com.example.yyt_community_plugin.R;
import com.example.yyt_community_plugin.activity.square.comment.TimeUtils;
import com.example.yyt_community_plugin.activity.square.popup.DatePopup;
import com.example.yyt_community_plugin.activity.square.popup.ModifyUserIntroducePopup;
import com.example.yyt_community_plugin.activity.square.popup.ModifyUsernamePopup;
import com.example.yyt_community_plugin.base.BAty;
import com.example.yyt_community_plugin.bean.Model;
import com.example.yyt_community_plugin.bean.PersonalInfoBean;
import com.example.yyt_community_plugin.bean.ShengBean;
import com.example.yyt_community_plugin.transform.GlideCornerTransform;
import com.example.yyt_community_plugin.util.AppUtil;
import com.example.yyt_community_plugin.util.ConstellationEnum;
import com.example.yyt_community_plugin.util.GetJsonDataUtil;
import com.example.yyt_ui_plugin.native_support.UINativeSupport;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lwkandroid.imagepicker.ImagePicker;
import com.lwkandroid.imagepicker.data.ImageBean;
import com.lwkandroid.imagepicker.data.ImagePickType;
import com.lxj.xpopup.XPopup;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonInfoActivity extends BAty {
    /**
     * Request code the single-image picker is started with when Model.useAliOss is false.
     */
    private final int REQUEST_CODE_HEAD_PHOTO = 110;
    ImageView back;
    ImageView head;
    TextView tv_nick;
    TextView tv_sex;
    TextView tv_age;
    TextView tv_address;
    TextView tv_introduce;
    RelativeLayout re_jieshao;
    /**
     * Rows of the gender picker, filled in initData.
     */
    private List<String> gradeData;
    /**
     * Gender picker, rebuilt by initSelector on every tap of tv_sex.
     */
    OptionsPickerView pvOptions;
    /**
     * Avatar URL sent as grheadUrl. It starts as the server's value and is replaced by a newly
     * chosen image.
     */
    private String headPath = "";
    /**
     * provName, cityName and areaName are sent as separate fields. They start from the loaded
     * profile and are replaced by a region picker choice.
     */
    private String provName = "";
    private String cityName = "";
    private String areaName = "";
    /**
     * Birth date string sent as "age", not a number of years. The date picker stores it as "y-M-d
     * 00:00:00", for example "1990-5-3 00:00:00".
     */
    private String age = "";
    /**
     * Gender code sent to the server. It holds the loaded code and is overwritten only when tv_sex
     * shows exactly "男" or "女".
     */
    private String gender = "";
    /**
     * Loaded profile. It stays null until getUserInfo succeeds with data, and modifyPersonalInfo
     * returns at once while it is null.
     */
    private PersonalInfoBean.DataDTO dataDTO;
    /**
     * Three parallel levels of the region picker: provinces, cities per province, and areas per
     * city. All three are indexed by the same positions.
     */
    private List<ShengBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<ArrayList<ArrayList<String>>>();

    @Override
    public int initLayout() {
        return R.layout.activity_persional_info;
    }

    @Override
    public void initView() {
        back = (ImageView) f(R.id.back);
        head = (ImageView) f(R.id.head);
        tv_nick = (TextView) f(R.id.tv_nick);
        tv_sex = (TextView) f(R.id.tv_sex);
        tv_age = (TextView) f(R.id.tv_age);
        tv_address = (TextView) f(R.id.tv_address);
        tv_introduce = (TextView) f(R.id.tv_introduce);
        re_jieshao = (RelativeLayout) f(R.id.re_jieshao);
    }

    @Override
    public void initData() {
        // Picker rows for gender; position 0 is "男" and 1 is "女", and modifyPersonalInfo maps the
        // chosen text back to the codes "1" and "2".
        gradeData = new ArrayList();
        gradeData.add("男");
        gradeData.add("女");
        // Loads the profile from the server; the fields stay empty until it returns, and an edit
        // made before then is not sent.
        getUserInfo();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When useAliOss is set, the native bridge both chooses and uploads the image, and
                // the avatar is updated in its callback. Otherwise the local single-image picker
                // is started for a result.
                if (!Model.useAliOss) {
                    new ImagePicker()
                            .pickType(ImagePickType.SINGLE)
                            .maxNum(1)
                            .start(PersonInfoActivity.this, REQUEST_CODE_HEAD_PHOTO);
                } else {
                    // ali
                    uploadImageWithOss(head);

                }
            }
        });

        tv_nick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup opens with the current nickname. save writes the new text to tv_nick
                // before calling modifyPersonalInfo, because the userName parameter is read from
                // that label.
                new XPopup.Builder(context)
                        .asCustom(new ModifyUsernamePopup(activity, tv_nick.getText().toString(), new ModifySqname() {
                            @Override
                            public void save(String str) {
                                tv_nick.setText(str);
                                modifyPersonalInfo();
                            }
                        })).show();
            }
        });

        tv_sex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new picker is built on each tap, so the starting row set below applies to a
                // fresh wheel.
                initSelector();
                pvOptions.setPicker(gradeData);//一级选择器
                if (dataDTO != null) {
                    // The server gender codes are 1 and 2; the rows are 0-based.
                    int sex = 1;
                    if (!TextUtils.isEmpty(dataDTO.getGender())) {
                        if (dataDTO.getGender().equals("1")) {
                            sex = 1;
                        } else if (dataDTO.getGender().equals("2")) {
                            sex = 2;
                        }
                    }
                    // Any code other than "2", including "0" or empty, opens on row 0. For
                    // example, "2" gives 2 - 1 = 1, the "女" row.
                    pvOptions.setSelectOptions(sex - 1);
                }

                pvOptions.show();
            }
        });

        tv_age.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new XPopup.Builder(context)
                        .asCustom(new DatePopup(activity, new DatePopup.MenuListener() {
                            @Override
                            public void onSelect(int yar, int moth, int day) {
                                // Month and day are not zero-padded: 1990, 5, 3 gives "1990-5-3
                                // 00:00:00". SimpleDateFormat is lenient by default, so
                                // "yyyy-MM-dd" still reads the single digits, and parse ignores
                                // the trailing time.
                                age = yar + "-" + moth + "-" + day + " 00:00:00";
                                @SuppressLint("SimpleDateFormat")
                                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                                String con = "";
                                try {
                                    // If parsing fails, con stays empty and the label ends with a
                                    // bare dash.
                                    con = String.valueOf(ConstellationEnum.getByBirthdate(formatter.parse(age)));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                // The label is the whole years from TimeUtils.getAgeByBirth of the
                                // same string, then "岁", a dash and the sign name.
                                tv_age.setText(TimeUtils.getAgeByBirth(age) + "岁" + "-" + con);
                                modifyPersonalInfo();
                            }

                            @Override
                            public void onCancel() {

                            }
                        })).show();
            }
        });

        tv_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // province.json is parsed again on each tap, before the picker is built from the
                // three option lists.
                parseData();
                showPickerView();
            }
        });
        re_jieshao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new XPopup.Builder(context)
                        .asCustom(new ModifyUserIntroducePopup(activity, tv_introduce.getText().toString(), new ModifySqname() {
                            @Override
                            public void save(String str) {
                                tv_introduce.setText(str);
                                modifyPersonalInfo();
                            }
                        })).show();
            }
        });
    }

    /**
     * Reads province.json into options1Items and builds the lower levels from it. For province i
     * and city c, options2Items.get(i).get(c) is the city name and options3Items.get(i).get(c) is
     * that city's area list.
     */
    private void parseData() {
        //读取本地JSON文件
        String areaData = new GetJsonDataUtil().getJson(this, "province.json");
        Gson gson = new Gson();
        //加载json数据，并转换成Bean对象
        List<ShengBean> jsonBean = gson.fromJson(areaData, new TypeToken<List<ShengBean>>() {
        }.getType());
        options1Items = jsonBean;
        for (int i = 0; i < jsonBean.size(); i++) {
            ArrayList<String> CityList = new ArrayList<>();
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();
            for (int c = 0; c < jsonBean.get(i).city.size(); c++) {
                String CityName = jsonBean.get(i).city.get(c).name;
                CityList.add(CityName);
                ArrayList<String> City_AreaList = new ArrayList<>();
                // A city with no areas gets a single empty entry, so the third wheel still has a
                // row and get(options3) at position 0 returns "".
                if (jsonBean.get(i).city.get(c).area == null
                        || jsonBean.get(i).city.get(c).area.size() == 0) {
                    City_AreaList.add("");
                } else {
                    City_AreaList.addAll(jsonBean.get(i).city.get(c).area);
                }
                Province_AreaList.add(City_AreaList);
            }
            options2Items.add(CityList);
            options3Items.add(Province_AreaList);
        }

    }

    /**
     * Builds a new three-level picker on each call. On confirm, the three selected positions index
     * the parallel lists at the same province and city.
     */
    private void showPickerView() {// 弹出选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置

                String tx = options1Items.get(options1).name
                        + "-" + options2Items.get(options1).get(options2)
                        + "-" + options3Items.get(options1).get(options2).get(options3);
                //联动后，重新获取值
                provName = options1Items.get(options1).name;
                // Province, city and area are kept separately for the request. tx joins them with
                // "-" for display, so the label looks like "P-C-A".
                cityName = options2Items.get(options1).get(options2);
                areaName = options3Items.get(options1).get(options2).get(options3);
                tv_address.setText(tx);
                modifyPersonalInfo();
            }
        })
                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(18)
                .build();
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();
    }


    /**
     * 性别选择器
     */
    private void initSelector() {
        // The confirm callback shows the chosen row text. modifyPersonalInfo then maps that text
        // to the code "1" or "2".
        pvOptions = new OptionsPickerBuilder(this, (options1, option2, options3, v) -> {
            //返回的分别是三个级别的选中位置
            tv_sex.setText(gradeData.get(options1));
            modifyPersonalInfo();
        })
                .setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setSubCalSize(16)//确定和取消文字大小
                .setSubmitColor(0xFFFF6767)//确定按钮文字颜色
                .setCancelColor(0XFF999999)//取消按钮文字颜色
                .setTitleBgColor(0XFFF4F4F4)//标题背景颜色
                .setTitleSize(45)//标题文字大小
                .setContentTextSize(18)//滚轮文字大小
                .setTextColorCenter(0XFF333333)//设置选中项文字颜色
                .setTextColorOut(0x999999)
                .setDividerColor(0XFFEEEEEE)//设置分割线的颜色
                .setCyclic(false, false, false)//循环与否
                .setSelectOptions(0, 0, 0)  //设置默认选中项
                .setOutSideCancelable(true)//点击外部dismiss default true
                .isDialog(false)//是否显示为对话框样式
                .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
                .setLineSpacingMultiplier(1.5f)
                .build();


    }


    /***
     * 获取用户信息
     */
    private void getUserInfo() {
        // Empty header map. The user id is appended to the profile URL as a path segment.
        Map header = new HashMap();
        HttpUtil.getDataFromNet(Model.getPersonalInfoUrl() + "/" + str_shared_userId, true, "", false, false, header, new Callback<String>() {
            @Override
            public void onSuccess(String msg) {
                Log.d("TAG", "onSuccess: " + msg);
                Gson gson = new Gson();
                PersonalInfoBean bean = gson.fromJson(msg, PersonalInfoBean.class);
                // Only code 200 with non-null data fills the screen. Any other reply leaves the
                // labels and fields unchanged and shows no message.
                if (bean.getCode() == 200) {
                    if (bean.getData() != null) {
                        dataDTO = bean.getData();
                        // The state fields are seeded from the server, so a later single edit
                        // resends the other values as loaded.
                        headPath = dataDTO.getGrheadUrl();
                        glideHead(dataDTO.getGrheadUrl(), head);
                        tv_nick.setText(dataDTO.getUsername());
                        provName = dataDTO.getProvName();
                        cityName = dataDTO.getCityName();
                        areaName = dataDTO.getAreaName();
                        age = dataDTO.getAge();
                        gender = dataDTO.getGender();
                        // Gender label: "0" gives "保密 ", "2" gives "女 ", and any other or empty
                        // code gives "男 ". Each of these labels ends with a space, unlike the
                        // picker rows.
                        String xb = "男 ";

                        if (!TextUtils.isEmpty(dataDTO.getGender())) {
                            if (dataDTO.getGender().equals("0")) {
                                xb = "保密 ";
                            } else if (dataDTO.getGender().equals("2")) {
                                xb = "女 ";
                            }
                        }

                        // This local shadows the age field, which keeps the raw birth date for
                        // requests.
                        String age = TimeUtils.getAgeByBirth(dataDTO.getAge()) + "岁";
                        String address = "";
                        // The address shows province and city only, for example "P-C". A province
                        // without a city leaves "P-", and the area is never shown here.
                        if (!TextUtils.isEmpty(dataDTO.getProvName())) {
                            address = dataDTO.getProvName() + "-";
                        }
                        if (!TextUtils.isEmpty(dataDTO.getCityName())) {
                            address = address + dataDTO.getCityName();
                        }
                        if (!TextUtils.isEmpty(xb)) {
                            tv_sex.setText(xb);
                        } else {
                            tv_sex.setText("未设置");
                        }
                        if (!TextUtils.isEmpty(address)) {
                            tv_address.setText(address);
                        } else {
                            tv_address.setText("未设置");
                        }
                        @SuppressLint("SimpleDateFormat")
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                        String con = "";
                        try {
                            // getAge holds a birth date string. An unparseable value leaves con
                            // empty.
                            con = String.valueOf(ConstellationEnum.getByBirthdate(formatter.parse(dataDTO.getAge())));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        tv_age.setText(age + "-" + con);
                        if (!TextUtils.isEmpty(dataDTO.getIntro())) {
                            tv_introduce.setText(dataDTO.getIntro());
                        } else {
                            tv_introduce.setText("未设置");
                        }
                    }
                }
            }

            @Override
            public void onFail() {
                // Network failure only shows a toast, and the screen keeps its layout defaults.
                Toast.makeText(PersonInfoActivity.this, "WrongMsg", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Sends the full profile from the state fields and the current label texts. It runs after
     * every edit, and also once per image in showSelectPic.
     */
    public void modifyPersonalInfo() {
        if (dataDTO == null) {
            return;
        }
        Map<String, Object> params = new HashMap();
        params.put("grheadUrl", headPath);
        // userName is read from the label, so callers must set tv_nick before calling.
        params.put("userName", tv_nick.getText().toString());
        params.put("provName", provName);
        params.put("cityName", cityName);
        params.put("areaName", areaName);
        params.put("age", age);
        // The labels set from server data have a trailing space ("男 "), so they do not match here
        // and the gender loaded from the server is sent as is. Only picker choices match, and they
        // are mapped to the server's codes.
        if (tv_sex.getText().toString().equals("男")) {
            gender = "1";
        } else if (tv_sex.getText().toString().equals("女")) {
            gender = "2";
        }
        params.put("gender", gender);
        // The placeholder "未设置", shown when the intro is empty, is sent back as an empty string.
        params.put("intro", "未设置".equals(tv_introduce.getText().toString()) ? "" : tv_introduce.getText().toString());
        params.put("userId", str_shared_userId);
        HttpUtil.getDataFromNet(Model.getModifyPersonalInfoUrl(), false, "", false, false, params, new Callback<String>() {
            @Override
            public void onSuccess(String msg) {
                Log.d(TAG, "onSuccess: " + msg);
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    // Only code 200 shows the success toast. Other codes are silent, and a reply
                    // that is not JSON only prints a stack trace.
                    if (jsonObject.getInt("code") == 200) {
                        showCustomToast("修改成功");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail() {
                Toast.makeText(PersonInfoActivity.this, "WrongMsg", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Circle-crops the avatar URL from the server. An image chosen later is shown by showSelectPic
     * with rounded corners instead.
     */
    private void glideHead(String url, ImageView target) {//显示图片
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.icon_img1)//加载成功之前占位图
                .error(R.drawable.touxiang_pg)//加载错误之后的错误图
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)//只缓存解码转换后的图片
                .apply(new RequestOptions().transforms(new CircleCrop()));
        Glide.with(this).load(url).apply(options).into(target);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 从图库选择图片上传
     */
    public void uploadImageWithOss(ImageView target) {
        // The native bridge selects and uploads an image, called here with the arguments 1, 1 and
        // false. The callback receives the uploaded paths.
        UINativeSupport.selectImageThenUpload(1, 1, false, new Callback<List<String>>() {
            @Override
            public void onSuccess(List<String> imageUrls) {
                // A null list, or an empty one from the size check below, leaves the avatar and
                // headPath unchanged.
                if (imageUrls == null) {
                    return;
                }


                List<ImageBean> listSelectImg = new ArrayList<>();
                if (imageUrls.size() > 0) {
                    for (int i = 0; i < imageUrls.size(); i++) {
                        ImageBean imageBean = new ImageBean();
                        // Each uploaded path becomes a full URL through EnvUtil.INSTANCE.imageURL,
                        // and that URL is what gets displayed and saved.
                        imageBean.setImagePath(EnvUtil.INSTANCE.imageURL(imageUrls.get(i)));
                        listSelectImg.add(imageBean);

                    }
                    showSelectPic(listSelectImg, target);
                }
            }

            @Override
            public void onFail() {
                // Selection or upload failure only shows a toast. The avatar and headPath stay as
                // they were.
                showCustomToast("no photo msg");
            }
        });
    }

    /**
     * Loads each image into the same target and stores its path in headPath, then sends the
     * profile. With the single image from uploadImageWithOss, this means one display and one
     * request.
     */
    private void showSelectPic(List<ImageBean> list, ImageView target) {
        //圆角大小
        int corner = AppUtil.dp2px(this, 44f);
        GlideCornerTransform transform = new GlideCornerTransform(this, corner);
        //四个角都有圆角
        transform.setNeedCorner(true, true, true, true);
        for (int i = 0; i < list.size(); i++) {
            String imgPath = list.get(i).getImagePath();
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.icon_img1)
                    .error(R.mipmap.icon_img1)
                    .transform(transform);
            Glide.with(this).load(imgPath).apply(options).into(target);
            headPath = imgPath;
            modifyPersonalInfo();
        }
    }

}
