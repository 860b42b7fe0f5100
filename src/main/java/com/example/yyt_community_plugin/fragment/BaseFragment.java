/*
 * Base class for the plugin's fragments. In onCreate it creates a progress dialog and opens the
 * preferences file shared with the Flutter side. From that file it caches the community id, user
 * id, creator name and an official-community permission string, and keeps an editor for writes.
 * Subclasses reuse the cached ids, can re-read two of them through getSqid, show a centered custom
 * toast, show or hide the loading dialog, and cap EditText length with the inner filter, which
 * reports overflow through that toast.
 */
package com.example.yyt_community_plugin.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.example.yyt_community_plugin.R;
import com.example.yyt_community_plugin.util.ProgressDialog;

public class BaseFragment extends Fragment {

    private ProgressDialog mLoadingDialog;
    public SharedPreferences informations;
    String str_create_Offical_community;
    public String str_shared_sqid,str_shared_userId,str_shared_createName;

    public SharedPreferences.Editor editor;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mLoadingDialog = new ProgressDialog(getActivity(), "请求提交中，请稍候！");
        informations = getActivity().getApplication().getSharedPreferences("FlutterSharedPreferences", 0);//获取Flutter的配置文件
        editor = informations.edit();//配置文件的编辑器
        str_create_Offical_community = informations.getString("str_level_item4", "");    //从配置文件获取官方社区的权限
        str_shared_sqid = informations.getString("str_shared_sqid", "");//从配置文件sqid
        str_shared_userId = informations.getString("str_shared_userid", "");//从配置文件userid
        str_shared_createName = informations.getString("str_shared_createName", "");//从配置文件createName
    }



    /**
     * Re-reads only the community and user ids, so later changes to the preferences are picked up;
     * it does nothing before onCreate has loaded the preferences.
     */
    public void getSqid(){
        if (informations!=null){
            str_shared_sqid = informations.getString("str_shared_sqid", "");//从配置文件sqid
            str_shared_userId = informations.getString("str_shared_userid", "");//从配置文件userid
        }
    }


    public String getStr_shared_userId() {
        return str_shared_userId;
    }

    /**
     * Converts dp to pixels and rounds to the nearest pixel by adding 0.5 before truncating: at
     * density 2.0, 5 dp gives 10.5, which becomes 10; at density 1.5, 5 dp gives exactly 8.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    /**
     * 加载圆形头像
     */
    public static RequestBuilder<Drawable> loadTransform(Context context, int resourceId) {
        RequestOptions requestOptions = new RequestOptions()
                .transforms(new CircleCrop());

        return Glide.with(context).load(resourceId).apply(requestOptions);
    }



    protected void showCustomToast(String msg) {
        View toastRoot = LayoutInflater.from(getActivity()).inflate(R.layout.common_toast, null);
        ((TextView) toastRoot.findViewById(R.id.toast_text)).setText(msg);
        Toast toast = new Toast(getActivity());
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastRoot);
        toast.show();
    }

    /**
     * Returns without re-showing while the dialog is already up on a live activity. With non-null
     * content it builds a fresh dialog carrying that text and shows it; with null content the
     * existing dialog is shown unchanged.
     */
    protected void showLoadingDialogNoCancle(String content) {
        if (mLoadingDialog == null) return;
        if (mLoadingDialog.isShowing()) {
            if (!getActivity().isFinishing()) {
                return;
            }
        }
        if (content != null&&!getActivity().isFinishing()) {
            mLoadingDialog = new ProgressDialog(getActivity(), "请求提交中，请稍候！");
            mLoadingDialog.setText(content);
        }
        mLoadingDialog.show();
    }

    /**
     * Dismisses only while the fragment still has an activity, the dialog is showing, and that
     * activity is not finishing.
     */
    protected void dismissLoadingDialog() {
        if (getActivity() != null) {
            if (mLoadingDialog != null || !getActivity().isFinishing()) {
                if (mLoadingDialog.isShowing()) {
                    if (!getActivity().isFinishing()) {
                        mLoadingDialog.dismiss();
                    }
                }
            }
        }
    }

    public class MaxTextLengthFilter implements InputFilter {
        private int mMaxLength;

        public MaxTextLengthFilter(int max) {
            mMaxLength = max;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Room left after the edit is the maximum minus the text that survives outside the
            // replaced range. Example: max 10, 8 characters in the field, nothing selected, 5
            // typed: keep = 10 - (8 - 0) = 2, which is less than 5, so the toast shows and only
            // the first 2 typed characters are kept.
            int keep = mMaxLength - (dest.length() - (dend - dstart));
            if (keep < (end - start)) {
                showCustomToast("超过字数限制");
            }
            // Under the InputFilter contract, an empty result rejects the insertion and null
            // accepts the source unchanged.
            if (keep <= 0) {
                return "";
            } else if (keep >= end - start) {
                return null; // keep original
            } else {
                return source.subSequence(start, start + keep);
            }
        }
    }
}
