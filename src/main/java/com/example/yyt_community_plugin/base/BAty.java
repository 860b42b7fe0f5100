/*
 * Base activity for the plugin's screens. onCreate sets the status bar, a loading dialog and the
 * activity registry, reads the user and community values from the shared preferences file, and
 * then calls the subclass hooks initLayout, initView and initData in that order. onResume pads the
 * root view for the system bars. onDestroy removes the activity from the registry it joined in
 * onCreate. The other methods are helpers that subclasses call for views, toasts, JSON parsing,
 * image loading and starting activities.
 */
package com.example.yyt_community_plugin.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.example.yyt_community_plugin.R;
import com.example.yyt_community_plugin.app.ActivityManagerUtil;
import com.example.yyt_community_plugin.util.ProgressDialog;
import com.example.yyt_ui_plugin.floatingview.FloatWindow;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;

import java.util.HashMap;
import java.util.Map;

public abstract class BAty extends FragmentActivity {
    /**
     * Taken from the runtime subclass, so logCat output is tagged with the concrete screen's class
     * name.
     */
    protected final String TAG = getClass().getSimpleName();
    /**
     * One toast shared by every instance; toastLong and toastShort reuse it once it exists.
     */
    private  static Toast toast;
    private static final Gson gson = new Gson();
    /**
     * Set to the application context on every onCreate and shared by all instances; sa(Class)
     * builds its intents from it.
     */
    public static Context context;

    public abstract int initLayout();

    public abstract void initView();

    public abstract void initData();

    public Map<String, Object> map = new HashMap<>();
    public Boolean isGet = false ;
    public String shopId = "";
    public Activity activity;
    public ActivityManagerUtil activityManagerUtil;
    public String str_shared_userName;
    public String str_shared_userId;
    public String str_shared_userIcon;
    public SharedPreferences.Editor editor;

    public Boolean isMini = false;
    public Boolean isForm = false;

    public String str_shared_sqid;
    public String str_shared_sqhead;
    public String str_shared_gfsq;
    public String str_shared_createName;//创建人

    /**
     * The order matters: the loading dialog and the preference fields are set before initView and
     * initData, so both hooks can use them, and ImmersionBar runs after whiteBar, so its bar
     * settings are the ones applied last.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getApplicationContext();
        whiteBar();//状态栏变色
//        设置加载框提示语
        mLoadingDialog = new ProgressDialog(this,"请求提交中，请稍候！");
        activity = this;
         activityManagerUtil = ActivityManagerUtil.getInstance();
        activityManagerUtil.pushOneActivity(this);
//        获取shanred
        String PREFERENCE_NAME = "FlutterSharedPreferences";
        informations = getApplication().getSharedPreferences(PREFERENCE_NAME,MODE_PRIVATE);
        editor = informations.edit();

        // A key absent from the file yields an empty string, not null; userId, userName and
        // userIcon are read from the keys str_shared_userid, str_shared_iconUsername and
        // str_shared_iconUrl.
        str_shared_sqid = informations.getString("str_shared_sqid", "");
        str_shared_sqhead = informations.getString("str_shared_sqhead", "");
        str_shared_gfsq = informations.getString("str_shared_gfsq", "");
        str_shared_userId = informations.getString("str_shared_userid", "");
        str_shared_userName = informations.getString("str_shared_iconUsername", "");
        str_shared_userIcon = informations.getString("str_shared_iconUrl", "");
        str_shared_createName = informations.getString("str_shared_createName", "");

        setContentView(initLayout());

        initView();

        initData();

        ImmersionBar.with(activity).statusBarDarkFont(true).statusBarColor(R.color.transparent).navigationBarColor(R.color.transparent).init();

    }

    /**
     * The return type is inferred from the caller's assignment, so asking for the wrong view type
     * fails with ClassCastException where the result is assigned.
     */
    protected <T extends View> T f(int id) {

        return super.findViewById(id);

    }

    protected <T extends View> T findView(int id) {
        return f(id);
    }

    @Override

    protected void onResume() {

        super.onResume();
        // Child 0 of the content frame is the layout set in onCreate; fitting it to system windows
        // pads it clear of the bars that ImmersionBar made transparent.
        ViewGroup contentFrameLayout = (ViewGroup) findViewById(android.R.id.content);
        ViewGroup parentView = (ViewGroup) contentFrameLayout.getChildAt(0);
        ViewCompat.setFitsSystemWindows(parentView, true);
        parentView.setClipToPadding(true);
        FloatWindow.safeShow();
    }

    protected void showCustomToast(String message){
        View view = LayoutInflater.from(this).inflate(R.layout.common_toast,null);
        TextView textMessage = (TextView) view.findViewById(R.id.toast_text);
        textMessage.setText(message);
        Toast toast = new Toast(this);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }


    public SharedPreferences informations;

    private ProgressDialog mLoadingDialog;

    /**
     * 带有提示语显示dialog
     *
     * @param text
     */
    protected void showLoadingDialogNoCancle(String text) {
        if (mLoadingDialog == null) {
            return;
        }
        if (mLoadingDialog.isShowing() && !isFinishing()) {
            return;
        }
        if (text != null && !isFinishing()) {
            mLoadingDialog = new ProgressDialog(this,"请求提交中，请稍候！");
            mLoadingDialog.setText(text);
        }
        mLoadingDialog.show();
    }

    /**
     * 隐藏显示dialog
     */
    protected void dismissLoadingDialog() {
        if (mLoadingDialog == null && isFinishing()) {
            return;
        }
        // Hides the dialog only while it is showing and the activity is not finishing.
        if (mLoadingDialog.isShowing() && !isFinishing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Uses the one static Gson instance; Gson returns null for null or empty input.
     */
    public static <T> T gsonToBean(String gsonString, Class<T> cls) {
        T t = gson.fromJson(gsonString,cls);
        return t;
    }

    /**
     * Once the shared toast exists, only its text changes, so it keeps the duration it was created
     * with, whichever of toastLong or toastShort is called later.
     */
    public void toastLong(String msg) {
        if (toast==null) {
            toast = new Toast(BAty.this);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setText(msg);
            toast.show();
        }else {
            toast.setText(msg);
            toast.show();
        }

    }

    public void toastShort(String msg) {
        if (toast==null) {
            toast = new Toast(BAty.this);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setText(msg);
            toast.show();
        }else {
            toast.setText(msg);
            toast.show();
        }
    }

    public void logCat(String msg) {
        Log.d(TAG,msg);
    }

    public void loadPic(String url, ImageView imageView) {
        Glide.with(getApplicationContext()).load(url).into(imageView);
    }

    public void sa(Class<?> openActivity) {
        Intent intent = new Intent(context,openActivity);
        startActivity(intent);
    }
//带参
    public void sa(Class<?> openActivity,Bundle mBundle) {
        Intent intent = new Intent();
        intent.setClass(this, openActivity);
        if(mBundle!=null){
            intent.putExtras(mBundle);
        }
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with pushOneActivity in onCreate so that the registry drops this activity.
        activityManagerUtil.popOneActivity(this);
    }

    //白色状态栏，深色状态栏字体
    public  void whiteBar() {
        Window window = getWindow();
        View decorView = window.getDecorView();
        // setStatusBarColor takes effect only while the window draws the system bar backgrounds;
        // the light-status-bar flag then draws the bar's icons dark on the white color.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.white,null));
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);// SYSTEM_UI_FLAG_LIGHT_STATUS_BAR  设置状态字体

    }
}
