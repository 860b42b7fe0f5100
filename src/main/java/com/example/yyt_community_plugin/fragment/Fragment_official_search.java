/*
 * Lists communities that match a name search for the current user and opens a community's detail
 * screen on tap. theMap holds the request parameters sqName and userId: initView seeds it, and
 * search, refreshListItems and onResume each send it to the same endpoint through requestApi. Each
 * successful response replaces membersList, which MyAdapter reads on every call, and switches
 * between the list and an empty-state view. A row tap on a community whose join method is "0"
 * stops with a toast; any other tap starts the detail activity with request code 1002.
 */
package com.example.yyt_community_plugin.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.example.yyt_common_plugin.util.Callback;
import com.example.yyt_common_plugin.util.HttpUtil;
import com.example.yyt_community_plugin.R;
import com.example.yyt_community_plugin.activity.office.CommunityDetailActivity;
import com.example.yyt_community_plugin.bean.Model;
import com.example.yyt_community_plugin.bean.createoffice.Offical;
import com.example.yyt_community_plugin.bean.createoffice.OfficalData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Official 搜索首页  fragment
 */
public class Fragment_official_search extends BaseFragment implements View.OnClickListener {

    private View myView;

    ListView listView;
    EditText ed_s;
    ImageView imgClear;
    RequestOptions requestOptions;
    private ArrayList<OfficalData> membersList = new ArrayList<>();
    MyAdapter myAdapter;
    /**
     * Endpoint path; requestApi prefixes it with Model.URL.
     */
    String str_url_search = Model.getUrlSearchAllSubCommunity();
    /**
     * Shared query parameters. Every request reuses this map, so onResume repeats whatever search
     * was last set.
     */
    Map<String, Object> theMap = new HashMap<>();
    RelativeLayout re_getMore;



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.fragment2_offical_search, container, false);
        initView(myView);
        return myView;
    }

    /**
     * Takes the user id from the caller and stores it over the inherited one, so later search
     * calls use it too. It then re-runs the search with the trimmed text now in the box, or an
     * empty name if the view is not built yet.
     */
    public void refreshListItems(String userrrId) {

        String sousuo = "";
        if (ed_s != null) {
            sousuo = ed_s.getText().toString().trim();
        }
        theMap.put("sqName", sousuo);
        str_shared_userId = userrrId;
        theMap.put("userId", userrrId);
        requestApi(str_url_search, false, "", false, false, theMap);
    }


    /**
     * Sets the name filter and the current user id, then requests; an empty key is sent as an
     * empty name.
     */
    void search(String keyString) {
        theMap.put("sqName", keyString);
        theMap.put("userId", str_shared_userId);
        requestApi(str_url_search, false, "", false, false, theMap);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-sends the last parameters, so rows and join states are reloaded each time the
        // fragment resumes, including after the detail activity started from a row tap closes.
        requestApi(str_url_search, false, "", false, false, theMap);
    }

    /**
     * Same rounding dp-to-pixel conversion as the base class.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    void initView(View view) {

        imgClear = view.findViewById(R.id.the_office_img_icon);
        // Clearing the box also re-runs the search with an empty name and hides the icon itself.
        imgClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ed_s.setText("");
                search("");
                imgClear.setVisibility(View.GONE);

            }
        });
        requestOptions = new RequestOptions();
        // Corner radius of 5 dp converted to pixels; getView applies it to every row icon.
        requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(dip2px(getActivity(), 5)));
        ed_s = view.findViewById(R.id.search_content_ss_fragment);
        re_getMore = view.findViewById(R.id.community_getmore_nomsg);

        // Only onTextChanged acts: it keeps the clear icon visible exactly while the box holds
        // text.
        ed_s.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //当 EditText 的内容不为空时，才显示删除键否则隐藏
                if (s.toString().length() > 0) {
                    imgClear.setVisibility(View.VISIBLE);

                } else {
                    imgClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }


        });

        // Consumes the keyboard's search action and searches the trimmed text; any other action
        // returns false so the default handling still runs.
        ed_s.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                //点击键盘的搜索键时按输入内容搜索
                String keyword = ed_s.getText().toString().trim();
                search(keyword);
                return true;
            }
            return false;
        });

        listView = view.findViewById(R.id.office_search_listview);
        myAdapter = new MyAdapter();
        listView.setAdapter(myAdapter);


        // Seeds the parameters before the first request in onResume. str_shared_userId is already
        // loaded here because BaseFragment.onCreate runs before onCreateView.
        theMap.put("sqName", "");
        theMap.put("userId", str_shared_userId);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
              @Override
              public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                  // Positions index membersList directly, the same list the adapter draws from.
                  // Only join method "1" with remark "0" asks the detail screen to show its join
                  // button through showBtnJoin.
                  if ("0".equals(membersList.get(position).getSqJoinMethod())){//0不允许用户加入
                      showCustomToast("社区暂不允许人员加入");
                      return;
                  }
                  Intent intent = new Intent(getActivity(), CommunityDetailActivity.class);
                  if ("0".equals(membersList.get(position).getRemark())&& "1".equals(membersList.get(position).getSqJoinMethod())) {//0是没有加入
                      intent.putExtra("showBtnJoin", "yes");
                  }
                  // The community id is passed under sqIIId for every opened row, and request code
                  // 1002 marks this launch.
                  intent.putExtra("sqIIId", membersList.get(position).getSqid());

                  startActivityForResult(intent, 1002);



              }
          }
        );


    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.img_offical_set) {

        }
    }

    void requestApi(String urlEnd, Boolean isPost, String methodName, Boolean showToast, Boolean showDialog, Map<String, Object> params) {

        // Sends the endpoint, prefixed with Model.URL, together with the flags and parameters to
        // HttpUtil; the result arrives through the callback below.
        HttpUtil.getDataFromNet(Model.URL + urlEnd, isPost, methodName, showToast, showDialog, params, new Callback<String>() {

            @Override
            public void onSuccess(String data) {
                if (data != null) {
                    JSONObject jsonObject = JSONObject.parseObject(data);
                    Offical entity = JSON.toJavaObject(jsonObject, Offical.class);
                    // Old rows are cleared before the response is checked. On success the field is
                    // then pointed at the response's list, and the adapter, which reads the field
                    // on each call, draws the new rows.
                    if (membersList.size() > 0) {
                        membersList.clear();
                    }
                    if (entity != null && entity.getData() != null) {
                        // An empty list shows the empty-state view in place of the list; a missing
                        // entity or missing data does the same in the else branch.
                        if (entity.getData().size() == 0
                        ) {
                            re_getMore.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        } else {
                            re_getMore.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                        }

                        membersList = entity.getData();
                        myAdapter.notifyDataSetChanged();
                    } else {
                        re_getMore.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }


                }
            }

            @Override
            public void onFail() {
                // The response can arrive after the fragment has detached, when there is no
                // activity to show the toast on.
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), "WrongMsg", Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Binds membersList rows to office_search_listview_item views, reusing each row's child views
     * through a ViewHolder kept in the view's tag.
     */
    class MyAdapter extends BaseAdapter {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        int mSelect = 0; //用于记录用户选定的位置


        @Override
        public int getCount() {
            if (membersList.size() > 0) {
                return membersList.size();
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        //重置选中的状态
        public void changeSelected(int positon) {
            // Notifies only when the position actually changes, so repeating the same selection
            // does not redraw the list.
            if (positon != mSelect) {
                mSelect = positon;
                notifyDataSetChanged();
            }
        }

        class ViewHolder {
            ImageView img_icon;
            ImageView img_cp;
            TextView tx1, tx2, tx3;
            TextView tx4;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder vh = null;
            // A new row inflates the layout and caches its icon and four text views in a
            // ViewHolder; a recycled row takes the holder back from its tag.
            if (convertView == null) {
                vh = new ViewHolder();
                // 由于我们只需要将XML转化为View，并不涉及到具体的布局，所以第二个参数通常设置为null
                convertView = inflater.inflate(R.layout.office_search_listview_item, null);
                vh.img_icon = (ImageView) convertView.findViewById(R.id.office_search_icon);


                vh.tx1 = (TextView) convertView.findViewById(R.id.search_item1);
                vh.tx2 = (TextView) convertView.findViewById(R.id.search_item2);
                vh.tx3 = (TextView) convertView.findViewById(R.id.search_item3);
                vh.tx4 = (TextView) convertView.findViewById(R.id.search_join4);

                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            // gfSq picks the placeholder and error image: "1" uses the_one_shequ_guanfang and "0"
            // uses mine_communityicon. The load goes through the application context rather than
            // the fragment's lifecycle.
            if (membersList.get(position).getGfSq() != null && membersList.get(position).getGfSq().equals("1")) {
                Glide.with(getActivity().getApplicationContext()).load(membersList.get(position).getHeadUrl()).placeholder(R.mipmap.the_one_shequ_guanfang)
                        .fitCenter().error(R.mipmap.the_one_shequ_guanfang)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE).apply(requestOptions).into(vh.img_icon);
            }
            if (membersList.get(position).getGfSq() != null && membersList.get(position).getGfSq().equals("0")) {
                Glide.with(getActivity().getApplicationContext()).load(membersList.get(position).getHeadUrl()).placeholder(R.mipmap.mine_communityicon)
                        .fitCenter().error(R.mipmap.mine_communityicon)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE).apply(requestOptions).into(vh.img_icon);
            }


            vh.tx1.setText(membersList.get(position).getSqName());

            // A null post count is shown as 0.
            if (membersList.get(position).getPostCount() == null) {
                vh.tx2.setText("0热帖");

            } else {
                vh.tx2.setText(membersList.get(position).getPostCount() + "热帖");

            }

            vh.tx3.setText("来自" + membersList.get(position).getUserName() + "的社区");
            // Join method "1" gives the badge the biankuang_jiaru border and color_FF2242 text,
            // and a remark of "1" then switches it to the grey joined style. Join method "0" is
            // always grey, with the text still chosen by remark. Example: method "1" with remark
            // "0" shows the join text in color_FF2242; method "0" with remark "1" shows the joined
            // text in the grey style.
            if (membersList.get(position).getSqJoinMethod() != null) {
                if (membersList.get(position).getSqJoinMethod().equals("1")) {
                    vh.tx4.setBackground(getResources().getDrawable(R.drawable.biankuang_jiaru));
                    vh.tx4.setTextColor(getResources().getColor(R.color.color_FF2242));
                    if (membersList.get(position).getRemark() != null) {
                        if (membersList.get(position).getRemark().equals("0")) {//0没有加入
                            vh.tx4.setText("加入");

                        }
                        if (membersList.get(position).getRemark().equals("1")) {//1已加入
                            vh.tx4.setText("已加入");
                            vh.tx4.setBackground(getResources().getDrawable(R.drawable.biankuang_jiaru_already));
                            vh.tx4.setTextColor(getResources().getColor(R.color.text_level_two_third));

                        }
                    }
                }
                if (membersList.get(position).getSqJoinMethod().equals("0")) {//0不允许用户加入
                    vh.tx4.setBackground(getResources().getDrawable(R.drawable.biankuang_jiaru_already));
                    vh.tx4.setTextColor(getResources().getColor(R.color.text_level_two_third));
                    if (membersList.get(position).getRemark() != null) {
                        if (membersList.get(position).getRemark().equals("0")) {//0没有加入
                            vh.tx4.setText("加入");

                        }
                        if (membersList.get(position).getRemark().equals("1")) {//1已加入
                            vh.tx4.setText("已加入");


                        }
                    }
                }
            }


            return convertView;
        }

    }


}
