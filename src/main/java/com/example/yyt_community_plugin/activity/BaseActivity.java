/*
 * Base activity for these screens. onCreate stores itself in activity, builds a default loading
 * dialog, opens the shared preferences file written by the Flutter side and reads a few strings
 * from it once, then styles the status bar with whiteBar followed by ImmersionBar. onResume
 * changes the first child of the content view, so a subclass must call setContentView in its
 * onCreate. The helpers (dp conversion, circular Glide images, a centered custom toast, the
 * loading dialog and the inner length filter) are used by subclasses, and the filter reports
 * overflow through the same toast.
 */
package com.example.yyt_community_plugin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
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
 *  activity基类
 */
public class BaseActivity extends FragmentActivity {

    public Activity activity;
    /**
     * Created in onCreate with a default message and replaced whenever showLoadingDialogNoCancle
     * gets a non-null message, so it is never null after onCreate.
     */
    private ProgressDialog mLoadingDialog;
    public SharedPreferences informations;
    public SharedPreferences.Editor editor;
    //用于获取Flutter存储的值
    public String str_create_Offical_community,str_shared_sqid,str_shared_userId,str_shared_userName,str_shared_createName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = this;
        mLoadingDialog = new ProgressDialog(this,"\u8bf7\u6c42\u63d0\u4ea4\u4e2d\uff0c\u8bf7\u7a0d\u5019\uff01");
        informations = this.getApplication().getSharedPreferences("FlutterSharedPreferences",Context.MODE_PRIVATE);
        editor = informations.edit();
        // These values are read only once, here, and a missing key gives an empty string.
        // str_create_Offical_community comes from key str_level_item4, which MainForJumpInActivity
        // writes after this super call, so in that same instance the field still holds the earlier
        // value.
        str_create_Offical_community = informations.getString("str_level_item4","");
        str_shared_sqid = informations.getString("str_shared_sqid","");
        str_shared_userId = informations.getString("str_shared_userid","");
        str_shared_userName = informations.getString("str_shared_userName","");
        str_shared_createName = informations.getString("str_shared_createName","");
        // whiteBar runs before ImmersionBar, so wherever both set the status bar, the ImmersionBar
        // settings are the ones applied last.
        whiteBar();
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
        // The first child of the content frame is cast to ViewGroup and used without a null check,
        // so the subclass must already have set a ViewGroup layout.
        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        ViewGroup childView = (ViewGroup) content.getChildAt(0);
        ViewCompat.setFitsSystemWindows(childView, true);
        childView.setClipToPadding(true);
        FloatWindow.safeShow();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    /*
     *  dp转px
     */
    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before truncation rounds to the nearest pixel for non-negative values:
        // density 1.5 and 3 dp give 4.5 + 0.5 = 5.0, so 5 px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /*
     *  圆形图片
     */
    public static RequestBuilder<Drawable> loadTransform(Context context, int headimg_id){
        // Returns a request that has not started; the caller still has to pass a target to into().
        return  Glide.with(context).load(headimg_id)
                .apply(new RequestOptions().transforms(new CircleCrop()));
    }

    /**
     * 自定义的Toast 用于提示
     */
    protected void showCustomToast(String msgStr) {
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

        // A dialog that is already visible is left alone while the activity is running, so
        // repeated calls do not stack dialogs.
        if (mLoadingDialog.isShowing()) {
            if (!this.isFinishing()){
                return;
            }

        }

        // A non-null message builds a new dialog that carries that text; a null message reuses the
        // current dialog with its existing text.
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

        // Only a visible dialog on an activity that is not finishing is dismissed; otherwise the
        // call does nothing.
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
        // The color only takes effect because the flag for drawing system bar backgrounds was
        // added first. The next call replaces every other visibility flag with LIGHT_STATUS_BAR
        // alone.
        window.setStatusBarColor(getResources().getColor(R.color.white,null));
        //修改字体颜色
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

    }

    /**
     * 描述：到达指定的值 EditText 不能再输入
     */
    public class MaxTextLengthFilter implements InputFilter {

        private int mMaxLength;

        /**
         * Inner rather than static because it calls the enclosing activity's showCustomToast;
         * attach it to an EditText through setFilters.
         */
        public MaxTextLengthFilter(int max) {
            mMaxLength = max;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // keep is how many new characters still fit: the limit minus the text that remains
            // once the replaced range dstart..dend is removed. With limit 10, 8 existing chars,
            // nothing replaced and 5 typed, keep = 2, so the toast shows and only the first 2
            // typed chars stay.
            int keep = mMaxLength - ( dest.length() - (dend - dstart));
            int inputLength = end - start;

            if (keep < inputLength) {
                showCustomToast("\u8d85\u8fc7\u5b57\u6570\u9650\u5236");
            }

            // An empty string rejects all input, null accepts it unchanged as the InputFilter
            // contract defines, and the subsequence keeps only the part that fits.
            if (keep <= 0) {
                return "";
            } else if (keep >= end - start) {
                return null;
            } else {
                return source.subSequence(start, start + keep);
            }
        }
    }
}
