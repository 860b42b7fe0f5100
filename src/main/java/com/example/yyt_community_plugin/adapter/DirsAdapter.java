/*
 * Binds the group and child rows of the foldable community list, and drives a bottom dialog that
 * creates a sub-community under a group. A group row whose remark is "5", "4" or "2" shows an add
 * button. Tapping it opens show_dev and fills theMap (skyk "0") and theMapSec (skyk "1"). The
 * create button sends one of these maps through requestCreateDevCommunity, depending on which
 * visibility choice is ticked. getTwoList must run before create for the restricted request to
 * carry the chosen ids. A response with code "200" refreshes either the fragment or the
 * Sub_Community_andGroup_Activity, depending on which constructor built the adapter.
 */
package com.example.yyt_community_plugin.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.yyt_common_plugin.util.Callback;
import com.example.yyt_common_plugin.util.HttpUtil;
import com.example.yyt_community_plugin.R;
import com.example.yyt_community_plugin.activity.office.Office_limit_check_Activity;
import com.example.yyt_community_plugin.activity.square.SubCommonActivity;
import com.example.yyt_community_plugin.activity.subcommunity.Sub_Community_andGroup_Activity;
import com.example.yyt_community_plugin.bean.Chap;
import com.example.yyt_community_plugin.bean.Directory;
import com.example.yyt_community_plugin.bean.File;
import com.example.yyt_community_plugin.bean.Model;
import com.example.yyt_community_plugin.fragment.Fragment_official;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DirsAdapter extends FoldableRecyclerViewAdapter<Directory, File> implements Serializable {
    private Activity mActivity;
    RelativeLayout tx_office_all_choice, tx_office_the_choice;
    TextView tx_create_dev_office;
    ImageView img_choice1, img_choice2;
    EditText ed_add_name;
    String content;
    Dialog dialog;
    TextView txCountContent;
    DirsAdapter mDirsAdapter;
    TextView txCancel;
    /**
     * Start empty and are replaced by getTwoList; they are sent as sfzids and yhuserids only in
     * the restricted (skyk "1") request.
     */
    ArrayList<String> identify_ids = new ArrayList<String>();
    ArrayList<String> member_ids = new ArrayList<String>();
    Fragment_official fragmentFrom;
    Sub_Community_andGroup_Activity subActivity;
    /**
     * 0 when built by the fragment constructor, 1 when built by the activity constructor; after a
     * successful create it picks which screen is refreshed.
     */
    int inputFlag = 0;
    /**
     * Set when a group's add button is tapped and later passed as fenzhu_id to the limit-check
     * screen.
     */
    String str_fzid = "";
    /**
     * Both maps live as long as the adapter and are reused by every dialog, so keys from an
     * earlier create, such as sqname, stay until they are overwritten.
     */
    Map<String, Object> theMap = new HashMap<String, Object>();
    Map<String, Object> theMapSec = new HashMap<String, Object>();
    /**
     * A path only; requestCreateDevCommunity prefixes it with Model.URL.
     */
    String str_url_create_dev_community = Model.getUrlCreateDevCommunity();
    Boolean isget = false;
    String shopId = "";
    Boolean isMini = false;
    Boolean isForm = false;
    public SharedPreferences informations;
    public SharedPreferences.Editor editor;
    String str_shared_userId;

    /**
     * Stores the given list references without copying them, so later changes by the caller show
     * up in the next restricted request.
     */
    public void getTwoList(ArrayList<String> identify_ids, ArrayList<String> member_ids){
        this.identify_ids = identify_ids;
        this.member_ids = member_ids;
    }

    public DirsAdapter(Activity mActivity, int mGroupLayoutRes, int mChildLayoutRes, List<Directory> mData, Fragment_official fragment) {
        super(mActivity, mGroupLayoutRes, mChildLayoutRes, mData);
        mDirsAdapter = this;
        this.mActivity = mActivity;
        fragmentFrom = fragment;
        // Reads the user id stored under "str_shared_userid" in the "FlutterSharedPreferences"
        // file, falling back to "" when it is absent.
        if(informations == null){
            informations = mActivity.getApplication().getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
            editor = informations.edit();
            str_shared_userId = informations.getString("str_shared_userid","");
        }
    }

    /**
     * The cast means only a Sub_Community_andGroup_Activity may be passed; any other Activity
     * throws ClassCastException. inputFlag 1 routes success refreshes to that activity.
     */
    public DirsAdapter(Activity activity) {
        subActivity = (Sub_Community_andGroup_Activity) activity;
        mActivity = activity;
        informations = activity.getApplication().getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
        editor = informations.edit();
        str_shared_userId = informations.getString("str_shared_userid","");
        inputFlag = 1;
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    public void onBindView(FoldableRecyclerViewAdapter.FoldableViewHolder holder, int position) {
        if (holder instanceof GroupViewHolder) {
            TextView tv = holder.getView(R.id.id_tv_parent);
            RelativeLayout img = holder.getView(R.id.id_add_office_dev);
            RelativeLayout layoutFZ = holder.getView(R.id.all_re_fortuwen);
            Directory directory = (Directory) getItem(position);

            if (directory != null && directory.getName() != null) {
                tv.setText(directory.getName());
            } else {
                tv.setText("");
            }
            if (directory != null && directory.getRemark() != null) {
               // Remarks "5", "4" and "2" show the add button; other remarks hide it but keep its
               // space (INVISIBLE), while a null directory or remark removes it from layout
               // (GONE).
               if(directory.getRemark().equals("5")||directory.getRemark().equals("4")||directory.getRemark().equals("2")){
                   img.setVisibility(View.VISIBLE);
               }else{
                   img.setVisibility(View.INVISIBLE);
               }
            } else {
               img.setVisibility(View.GONE);
            }

            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing happens when sqid is null. Otherwise the dialog opens and both
                    // request maps are pre-filled with this group's ids.
                    if (directory!=null && directory.getSqid()!=null){
                        show_dev(mActivity, directory.getSqid(),directory.getFzid());

                        theMap.put("fzid",directory.getFzid());
                        theMap.put("skyk","0");
                        theMap.put("sqid",directory.getSqid());
                        theMap.put("userid",str_shared_userId);

                        theMapSec.put("fzid",directory.getFzid());
                        theMapSec.put("skyk","1");
                        theMapSec.put("sqid",directory.getSqid());
                        theMapSec.put("userid",str_shared_userId);

                        // Set after show_dev returns, but the limit-check screen reads it only on
                        // a later tap, so it sees this group's fzid.
                        str_fzid = directory.getFzid();
                    }
                }
            });
        }

        if (holder instanceof ChildViewHolder) {
            LinearLayout layoutChild = holder.getView(R.id.layout_child);

            TextView tvName = holder.getView(R.id.tv_name_from_child_create);
            TextView tvContent = holder.getView(R.id.tv_content_from_child_Create);

            // Child rows are Directory objects too, since getItem returns list entries from the
            // group's children.
            Directory file = (Directory) getItem(position);

            layoutChild.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, SubCommonActivity.class);
                    intent.putExtra("zsq_iiid",file.getZsqid());
                    intent.putExtra("title",file.getName());
                    mActivity.startActivity(intent);
                }
            });

            tvName.setText(file.getName());
            // A null mrms shows a fixed placeholder text instead of leaving the previous bound
            // text in a recycled view.
            if(file.getMrms()!=null){
                tvContent.setText(file.getMrms());
            }else{
                tvContent.setText("没有内容");
            }
        }
    }

    /**
     * Each call builds a new dialog and replaces the dialog and view fields, so the request
     * callbacks act on the most recently opened dialog.
     */
    public void show_dev(Activity context, String sqid, String fenzuId) {
        View dialogView = View.inflate(context, R.layout.office_dev_create, null);
        dialog = new Dialog(context, R.style.progress_dialog_style);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setContentView(dialogView);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        txCancel = dialogView.findViewById(R.id.hot_tx2cancel);

        txCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        txCountContent = dialogView.findViewById(R.id.contentCountCreate);

        ed_add_name = dialogView.findViewById(R.id.input_dev_community_name);
        // The filter caps input at 20 characters, and the watcher keeps the counter in step;
        // typing 7 characters shows "7/20".
        ed_add_name.setFilters(new InputFilter[]{new MaxTextLengthFilter(20)});

        ed_add_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                txCountContent.setText(s.length() + "/20");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tx_create_dev_office = dialogView.findViewById(R.id.office_dev_create_create);

        tx_office_all_choice = dialogView.findViewById(R.id.choice_all_office_dev_create);
        tx_office_the_choice = dialogView.findViewById(R.id.choice_the_office_dev_create);

        img_choice1 = dialogView.findViewById(R.id.the_office_img_icon1);
        img_choice2 = dialogView.findViewById(R.id.the_office_img_icon2);

        tx_office_the_choice = dialogView.findViewById(R.id.choice_the_office_dev_create);

        tx_office_all_choice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //所有可见
                img_choice1.setVisibility(View.VISIBLE);
                img_choice2.setVisibility(View.GONE);

            }

        });

        // Ticks the restricted option and opens the limit-check screen with request code 100.
        // content is the name from the last create tap, not the text currently typed.
        tx_office_the_choice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_choice2.setVisibility(View.VISIBLE);
                img_choice1.setVisibility(View.GONE);
                Intent intent = new Intent(context, Office_limit_check_Activity.class);
                intent.putExtra("dev_community_name", content);
                intent.putExtra("zhuShequ_id", sqid);
                intent.putExtra("fenzhu_id",str_fzid);
                context.startActivityForResult(intent, 100);
            }
        });

        tx_create_dev_office.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                content = ed_add_name.getText().toString();

                // An empty name only shows a toast; no request is sent and the dialog stays open.
                if(content.equals("")){
                    Toast.makeText(context, "请输入子社区名称", Toast.LENGTH_LONG).show();

                }else{
                    theMap.put("sqname",content);
                    theMap.put("fzid",fenzuId);
                    theMap.put("skyk","0");
                    theMap.put("sqid",sqid);
                    theMap.put("userid",str_shared_userId);

                    theMapSec.put("fzid",fenzuId);
                    theMapSec.put("skyk","1");
                    theMapSec.put("sqid",sqid);
                    theMapSec.put("userid",str_shared_userId);


                    theMapSec.put("sqname",content);
                    theMapSec.put("sfzids",identify_ids);
                    theMapSec.put("yhuserids",member_ids);

                    // The ticked icon decides which map is sent; if neither icon is visible, no
                    // request is made.
                    if(img_choice1.getVisibility()==View.VISIBLE){
                        requestCreateDevCommunity(str_url_create_dev_community,isget,shopId,isMini,isForm,theMap);
                    }

                    // In this branch the dialog closes right after the request is sent; in the
                    // all-visible branch it closes only on a "200" response.
                    if(img_choice2.getVisibility()==View.VISIBLE){
                        requestCreateDevCommunity(str_url_create_dev_community,isget,shopId,isMini,isForm,theMapSec);
                        dialog.dismiss();
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * Builds a centred short toast from the common_toast layout; MaxTextLengthFilter uses it to
     * warn about the limit.
     */
    protected void showCustomToast(String message) {
        View toastView = LayoutInflater.from(mActivity).inflate(R.layout.common_toast, null);
        TextView text = toastView.findViewById(R.id.toast_text);
        text.setText(message);
        Toast toast = new Toast(mActivity);
        toast.setGravity(Gravity.CENTER, 0, 0); // 设置 Toast 显示的位置为居中
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastView);
        toast.show();
    }



    /**
     * Sends theMap through HttpUtil to Model.URL plus port and parses the reply into Chap. A null
     * body or a code other than "200" shows nothing; a transport failure shows a toast.
     */
    void requestCreateDevCommunity(String port, Boolean isget, String shopid_, Boolean isMini, Boolean isFormData, Map<String, Object> theMap) {
        HttpUtil.getDataFromNet(Model.URL + port, isget, shopid_, isMini, isFormData, theMap, new Callback<String>() {
            @Override
            public void onSuccess(String value) {
                if (value != null) {
                    JSONObject jsonObject = JSON.parseObject(value);
                    Chap chap = JSONObject.toJavaObject(jsonObject, Chap.class);
                    if (chap != null && chap.code.equals("200")) {
                        // inputFlag 1 means the activity constructor was used, so subActivity is
                        // set; otherwise fragmentFrom holds the fragment from the other
                        // constructor.
                        if(inputFlag==1) {
                            subActivity.setFlush();
                            dialog.dismiss();
                            Toast.makeText(mActivity, "创建子社区成功", Toast.LENGTH_LONG).show();
                        }else{
                            fragmentFrom.getMsgCommunity();
                            dialog.dismiss();
                            Toast.makeText(mActivity, "创建子社区成功", Toast.LENGTH_LONG).show();
                        }

                    }
                }
            }

            @Override
            public void onFail() {
                Toast.makeText(mActivity, "WrongMsg", Toast.LENGTH_LONG).show();
            }
        });
    }



    /**
     * Limits an EditText to mMaxLength characters by trimming what would be inserted and warning
     * whenever any input is cut.
     */
    public class MaxTextLengthFilter implements InputFilter {
        private int mMaxLength;

        public MaxTextLengthFilter(int maxLength) {
            mMaxLength = maxLength;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // keep is the room left once the replaced span dest[dstart,dend) is removed. For
            // example, with max 20, an 18-character dest, no selection and a 5-character paste,
            // keep is 2 and strLength is 5, so the toast shows and only the first 2 characters are
            // kept.
            int keep = mMaxLength - (dest.length() - (dend - dstart));
            int strLength = end - start;
            if (keep < strLength) {
                showCustomToast("超过字数限制");
            }

            // Returning "" rejects the insertion, null accepts the source unchanged, and a
            // subsequence inserts only the part that fits.
            if (keep <= 0) {
                return "";
            } else if (keep >= strLength) {
                return null;
            } else {
                return source.subSequence(start, start + keep);
            }
        }
    }

}
