/*
 * Base activity with the same lifecycle and helpers as BaseActivity. Its onCreate does not call
 * whiteBar, it reads only three preference values, and it has no input filter class. onCreate
 * stores itself, builds the default loading dialog, opens the Flutter shared preferences and lets
 * ImmersionBar style the status and navigation bars. onResume then relies on the subclass having
 * set its content view, and whiteBar and fullScreen stay available for subclasses to call.
 */
package com.example.yyt_community_plugin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.example.yyt_community_plugin.R;
import com.example.yyt_community_plugin.util.ProgressDialog;
import com.example.yyt_ui_plugin.floatingview.FloatWindow;
import com.gyf.immersionbar.ImmersionBar;

/**
 *  无状态栏基类
 */
public class BaseActivityWithoutStatusBar extends FragmentActivity {

    public Activity activity;
    private ProgressDialog mLoadingDialog;
    public SharedPreferences informations;
    public SharedPreferences.Editor editor;
    //用于获取Flutter存储的值
    public String str_create_Offical_community,str_shared_sqid,str_shared_userId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = this;
        mLoadingDialog = new ProgressDialog(this,"\u8bf7\u6c42\u63d0\u4ea4\u4e2d\uff0c\u8bf7\u7a0d\u5019\uff01");
        informations = this.getApplication().getSharedPreferences("FlutterSharedPreferences",Context.MODE_PRIVATE);
        editor = informations.edit();
        // Read only once per activity creation; a key absent from the preferences gives an empty
        // string, and the user id is read from the lowercase key str_shared_userid.
        str_create_Offical_community = informations.getString("str_level_item4","");
        str_shared_sqid = informations.getString("str_shared_sqid","");
        str_shared_userId = informations.getString("str_shared_userid","");
        //包括沉浸式布局和状态栏字体颜色
        ImmersionBar.with(this)
                //状态栏深色字体
                .statusBarDarkFont(true)
                //状态栏颜色
                .statusBarColor(R.color.transparent)
                //底部导航栏颜色
                .navigationBarColor(R.color.transparent)
                .init();
    }

    /*
     *  让内容布局适配系统窗口
     */
    @Override
    protected void onResume() {
        super.onResume();
        // setContentView must already have run with a ViewGroup root, since the first content
        // child is cast and used directly.
        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        ViewGroup childView = (ViewGroup) content.getChildAt(0);
        // Fitting system windows pads the root by the system bar insets, and clipping to padding
        // keeps children out of that padded area.
        ViewCompat.setFitsSystemWindows(childView, true);
        childView.setClipToPadding(true);
        FloatWindow.safeShow();
    }

    /*
     *  dp转px
     */
    public static int dip2px(Context context, float dpValue) {
        // Rounds to the nearest pixel by adding 0.5 before the int cast: density 2.0 and 10.3 dp
        // give 20.6 + 0.5 = 21.1, so 21 px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /*
     *  圆形图片
     */
    public static RequestBuilder<Drawable> loadTransform(Context context, int headimg_id){
        return  Glide.with(context).load(headimg_id)
                .apply(new RequestOptions().transforms(new CircleCrop()));
    }

    /**
     * 自定义的Toast 用于提示
     */
    protected void showCustomToast(String msgStr) {
        // Inflated without a parent, so the layout must contain the toast_text TextView looked up
        // next.
        View toastView = LayoutInflater.from(this).inflate(R.layout.common_toast, null);
        TextView tips_Toast = toastView.findViewById(R.id.toast_text);
        tips_Toast.setText(msgStr);
        Toast toastStart = new Toast(this);
        toastStart.setGravity(Gravity.CENTER, 0, 0);
        toastStart.setDuration(Toast.LENGTH_SHORT);
        toastStart.setView(toastView);
        toastStart.show();

    }

    /*
     *  全局加载圈
     */
    protected void showLoadingDialogNoCancle(String message) {
        if (mLoadingDialog == null) {
            return;
        }

        // While the activity runs, a visible dialog is not shown a second time.
        if (mLoadingDialog.isShowing()) {
            if (!this.isFinishing()){
                return;
            }

        }

        // A non-null message swaps in a new dialog showing that text, while a null message shows
        // the existing dialog as it is.
        if (message != null && this.isFinishing() == false) {
            mLoadingDialog = new ProgressDialog(this,"\u8bf7\u6c42\u63d0\u4ea4\u4e2d\uff0c\u8bf7\u7a0d\u5019\uff01");
            mLoadingDialog.setText(message);
        }

        mLoadingDialog.show();
    }

    /*
     *  全局关闭加载圈
     */
    protected void dismissLoadingDialog() {
        if (mLoadingDialog == null && isFinishing()) {
            return;
        }

        // Dismisses only when the dialog is visible and the activity is not finishing.
        if (mLoadingDialog.isShowing()) {
            if (this.isFinishing()){
                return;
            }
            mLoadingDialog.dismiss();
        }
    }
    /*
     *  为activity设置全屏
     */
    protected void fullScreen(Activity a) {
        // Acts on the window of the activity passed in, not necessarily this one; the layout flags
        // let content extend under the transparent status bar.
        Window window = a.getWindow();
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * 直接改变状态栏背景为白色
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void whiteBar() {
        Window window = getWindow();
        window.getDecorView();
        //先添加在改变底色
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Works because the bar-background flag was added first; the following visibility call
        // leaves LIGHT_STATUS_BAR as the only flag.
        window.setStatusBarColor(getResources().getColor(R.color.white,null));
        //修改字体颜色
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

    }
}
