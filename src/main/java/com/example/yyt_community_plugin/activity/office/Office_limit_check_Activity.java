/*
 * Lets the user pick who can view an item: a set of roles (identity groups) and a set of
 * individual members, each shown as chips in its own AutoFlowLayout, with an add chip at position
 * 0. On create it reads preselected role and member ids from the intent, fetches the role list
 * and, if member ids were passed, the full member list so matching member chips can be rebuilt.
 * Role selection runs through a bottom-sheet dialog whose rows are bound by IdentityAdpter, while
 * members are picked on Office_limit_check_add_members_Activity and come back through
 * onActivityResult. Role state is shared between the dialog, the adapter and the chip builders
 * through identify_ids, listaddUiMembers and the remark flag ("1" selected, "0" not) on each role
 * in listMembers. The finish button posts both id lists on EventBus and closes the screen.
 */
package com.example.yyt_community_plugin.activity.office;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.yyt_common_plugin.util.Callback;
import com.example.yyt_common_plugin.util.HttpUtil;
import com.example.yyt_community_plugin.R;
import com.example.yyt_community_plugin.activity.BaseActivity;
import com.example.yyt_community_plugin.adapter.DirsAdapter;
import com.example.yyt_community_plugin.bean.Chap;
import com.example.yyt_community_plugin.bean.Model;
import com.example.yyt_community_plugin.bean.createoffice.Offical;
import com.example.yyt_community_plugin.bean.createoffice.OfficalData;
import com.example.yyt_community_plugin.fragment.Fragment_official;
import com.example.yyt_community_plugin.util.AutoFlowLayout;
import com.example.yyt_community_plugin.util.MessageEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class Office_limit_check_Activity extends BaseActivity implements View.OnClickListener {
    View item_people;
    private AutoFlowLayout mFlowLayout;
    private AutoFlowLayout mFlowLayout_identify;
    /**
     * Holds a single entry, so the loop in initView only ever inflates the add chip at index 0.
     */
    String[] mData = {"fs"};
    TextView tx_title;
    ImageView img_back;
    RelativeLayout re_add;
    Dialog dialog;
    TextView tx_cancel, tx_finish,tx_of_identifys,tx_finish_bar;
    DirsAdapter dirsAdapter;
    Fragment_official fragmentFrom;
    Map<String, Object> theMap = new HashMap<>();
    Map<String, Object> theMapReBack = new HashMap<>();
    /**
     * The role list URL; requestCheckDevOfficalLimit appends str_sqid to it.
     */
    String str_url_getIcons = Model.getUrlSetCheckLimitDevOffical();
    String str_url_getIconsx = Model.getUrlSetCheckLimitDevMembersOfOffical();
    /**
     * Same member-list URL as str_url_getIconsx; used to reload the full member list when
     * preselected member ids arrive in the intent.
     */
    String str_url_getIconsReback = Model.getUrlSetCheckLimitDevMembersOfOffical();
    /**
     * Passed as the isGet argument of HttpUtil: true for the role request, false for the member
     * request.
     */
    Boolean isget = true;
    Boolean isget2 = false;
    String shopId;
    {
        // Every request passes this empty shopId through to HttpUtil.
        shopId = "";
    }
    Boolean isMini = false;
    Boolean isForm = false;
    RecyclerView re_add_identify;
    IdentityAdpter identityAdpter;
    /**
     * Ids of the selected roles; posted as "lis1" on finish and kept in step with the dialog's
     * checkboxes.
     */
    ArrayList<String> identify_ids;
    /**
     * Ids of the selected members; posted as "lis2" on finish and rebuilt from the picker result
     * in onActivityResult.
     */
    ArrayList<String> member_ids;
    Map<String, Object> theMapSec = new HashMap<>();
    String str_zsqName, str_sqid, str_fzid;
    TextView tx_number_of_member;
    /**
     * Members currently chosen; handed to the picker so it can start from the current selection,
     * then replaced by the picker's result.
     */
    ArrayList<OfficalData> addMembers;
    ArrayList<OfficalData> listOfAllMembers = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_office_limit_check);
        initView();
        // Runs after initView because its callback adds chips to mFlowLayout_identify and reads
        // identify_ids, both of which initView sets up.
        requestCheckDevOfficalLimit(str_url_getIcons, isget, shopId, isMini, isForm, theMap);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Takes the first child of the content frame, the root of activity_office_limit_check, and
        // makes it fit system windows so content is padded clear of the status bar; clipToPadding
        // keeps children inside that padding. This runs on every resume.
        ViewGroup contentFrameLayout = (ViewGroup) findViewById(android.R.id.content);
        ViewGroup parentView = (ViewGroup) contentFrameLayout.getChildAt(0);
        ViewCompat.setFitsSystemWindows(parentView, true);
        parentView.setClipToPadding(true);
    }

    /**
     * Roles checked during the current dialog session that the finish button has not yet turned
     * into chips; cleared on finish and on cancel.
     */
    List<OfficalData> listaddUiMembers;
    /**
     * All roles from the server; a remark of "1" marks a role as selected, and the adapter, the
     * chip builders and the cancel listener all read or write that flag.
     */
    List<OfficalData> listMembers;
    void initView() {
        identify_ids = getIntent().getStringArrayListExtra("listIdentity");
        member_ids = getIntent().getStringArrayListExtra("listMember");
        // A missing "listIdentity" extra becomes an empty list, so later add, remove and size
        // calls work.
        if (identify_ids == null) {
            identify_ids = new ArrayList<>();
        }
        // Only when preselected member ids were passed is the full member list requested, so their
        // chips can be rebuilt with names and avatars.
        if (member_ids != null) {
            theMapReBack.put("sqid", str_shared_sqid);
            theMapReBack.put("userName", "");
            requestCheckDevOfficalLimitAddMembers(str_url_getIconsReback, isget2, shopId, isMini, isForm, theMapReBack);
        } else {
            member_ids = new ArrayList<>();
        }
        tx_title = findViewById(R.id.title_name);
        img_back = findViewById(R.id.img_btn_back);
        tx_finish_bar =  findViewById(R.id.title_all_finish);
        tx_finish_bar.setVisibility(View.VISIBLE);
        img_back.setOnClickListener(this);
        tx_title.setText("谁可以看");
        str_zsqName = getIntent().getStringExtra("dev_community_name");
        re_add = findViewById(R.id.office_check_add_re);
        tx_number_of_member = findViewById(R.id.numbers_of_members);
        tx_of_identifys = findViewById(R.id.numbers_of_identifys);
        re_add.setOnClickListener(this);
        tx_finish_bar.setOnClickListener(this);
        str_sqid = getIntent().getStringExtra("zhuShequ_id");
        str_fzid = getIntent().getStringExtra("fenzhu_id");
        // Both objects arrive as Serializable extras; fragmentFrom is what
        // requestCreateDevCommunity refreshes after a successful create.
        dirsAdapter = (DirsAdapter) getIntent().getSerializableExtra("fenzhu_ids");
        fragmentFrom = (Fragment_official) getIntent().getSerializableExtra("fenzhu_fragment");
        // Null ids become empty strings; otherwise concatenating str_sqid into the role URL would
        // append the text "null".
        if (str_sqid == null) {
            str_sqid = "";
        }
        if (str_fzid == null) {
            str_fzid = "";
        }
        theMapSec.put("sqname", str_zsqName);
        theMapSec.put("fzid", str_fzid);
        theMapSec.put("skyk", "1");
        theMapSec.put("sqid", str_sqid);
        theMapSec.put("userid", str_shared_userId);
        img_color_check1 = findViewById(R.id.check_limit_color_item1);
        img_color_check2 = findViewById(R.id.check_limit_color_item2);
        img_color_check3 = findViewById(R.id.check_limit_color_item3);
        tx_c1 = findViewById(R.id.check_limit_textc_item1);
        tx_c2 = findViewById(R.id.check_limit_textc_item2);
        tx_c3 = findViewById(R.id.check_limit_textc_item3);
        listMembers = new ArrayList<>();
        listaddUiMembers = new ArrayList<>();
        addMembers = new ArrayList<>();
        mFlowLayout =findViewById(R.id.add_office_check_people);
        // With mData holding one entry, only the i == 0 branch runs, leaving the add chip alone at
        // position 0 for the click listener.
        for (int i = 0; i < mData.length; i++) {
            if (i == 0) {
                item_people = LayoutInflater.from(this).inflate(R.layout.office_dev_add_person_add, null);
                mFlowLayout.addView(item_people);
            } else {
                item_people = LayoutInflater.from(this).inflate(R.layout.office_dev_add_person, null);
                TextView textView = item_people.findViewById(R.id.add_ornot_tocheck_name);
                textView.setText(mData[1]);
                mFlowLayout.addView(item_people);
            }
        }
        mFlowLayout.setOnItemClickListener(new AutoFlowLayout.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // the first item is the "add" button
                if(position==0){
                    Intent intent = new Intent(Office_limit_check_Activity.this, Office_limit_check_add_members_Activity.class);
                    intent.putExtra("from_create_zsq_cansee", "yes");
                    // The current selection travels as a Serializable list; the picker replies
                    // with resultCode 1001, which onActivityResult handles.
                    intent.putExtra("from_create_identity_allMembers", addMembers);
                    startActivityForResult(intent,100);
                }

            }});



        mFlowLayout_identify =  findViewById(R.id.add_office_check_identify);
        mFlowLayout_identify.setOnItemClickListener(new AutoFlowLayout.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // Position 0 is the identity add chip, added by the role request callback or by
                // the dialog's finish handler.
                if(position==0){
                    show(Office_limit_check_Activity.this);
                }

            }});
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode 1001 with data is handled; any other result leaves the member chips and
        // member_ids unchanged.
        if ( resultCode == 1001 && data!=null) {
            // member_ids is cleared and refilled from the returned list, so it always matches the
            // chips shown after this call.
            if (member_ids.size() > 0) {
                member_ids.clear();
            }
            addMembers = (ArrayList<OfficalData>) data.getSerializableExtra("memberList");
            mFlowLayout.clearViews();
            // The add chip goes back in first so it stays at position 0, even when the list is
            // empty.
            if (addMembers.size() > 0) {
                mFlowLayout.clearViews();
            }
            item_people = LayoutInflater.from(this).inflate(R.layout.office_dev_add_person_add, null);
            mFlowLayout.addView(item_people);
            // The count label is rewritten on each pass, so it ends at addMembers.size(): for
            // three members it ends on 3. An empty result leaves the label as it was.
            for (int i = 0; i < addMembers.size(); i++) {
                tx_number_of_member.setText("指定成员（" + (i + 1) + "人）");
                item_people = LayoutInflater.from(this).inflate(R.layout.office_dev_add_person, null);
                ImageView imageView = (ImageView) item_people.findViewById(R.id.office_dev_beadd_p);
                final RequestOptions requestOptions = new RequestOptions()
                        .placeholder(R.mipmap.icon_img1)
                        .error(R.mipmap.icon_img1)
                        .circleCrop();
                // Loads the avatar cropped to a circle; icon_img1 shows while loading and if the
                // load fails.
                Glide.with(this)
                        .load(addMembers.get(i).getGrheadUrl())
                        .apply(requestOptions)
                        .into(imageView);
                TextView textView = item_people.findViewById(R.id.add_ornot_tocheck_name);
                textView.setText(addMembers.get(i).getUserName());
                member_ids.add(addMembers.get(i).getId());
                mFlowLayout.addView(item_people);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.office_check_add_re){
            show(this);
        }
        // Posts a map with "lis1" holding identify_ids and "lis2" holding member_ids, then closes;
        // the back arrow closes without posting anything.
        if(v.getId()==R.id.title_all_finish){
            Map<String,List<String>> maps = new HashMap<>();
            maps.put("lis1",identify_ids);
            maps.put("lis2",member_ids);
            EventBus.getDefault().post(new MessageEvent(maps));
            finish();
        }
        if(v.getId()==R.id.img_btn_back){
            finish();
        }


    }

    TextView tx_c1, tx_c2, tx_c3;
    ImageView img_color_check1, img_color_check2, img_color_check3;

    /**
     * Builds a fresh dialog and a fresh IdentityAdpter on each call; the adapter reads listMembers
     * directly, so rows show the current remark flags.
     */
    public void show(Context context) {

        View view = View.inflate(context, R.layout.office_identify_add_, null);
        dialog = new Dialog(context, R.style.progress_dialog_style);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        // A cancelled sheet puts back the ids and remarks its checkboxes changed.
        ArrayList<String> idsBefore = new ArrayList<>(identify_ids);
        Map<OfficalData, String> remarksBefore = new HashMap<>();
        for (OfficalData member : listMembers) {
            remarksBefore.put(member, member.getRemark());
        }
        // Android calls this on back press, on a touch outside the sheet and on dialog.cancel(),
        // but not on dismiss(), so the finish path keeps the changes. Example: with ids [a]
        // before, checking b and cancelling restores [a] and b's earlier remark.
        dialog.setOnCancelListener(d -> {
            identify_ids.clear();
            identify_ids.addAll(idsBefore);
            for (Map.Entry<OfficalData, String> entry : remarksBefore.entrySet()) {
                entry.getKey().setRemark(entry.getValue());
            }
            listaddUiMembers.clear();
        });
        // Places the sheet at the bottom of the screen at full width and content height.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setContentView(view);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tx_finish = (TextView)
                view.findViewById(R.id.office_dev_add_identify_finish);
        tx_cancel = (TextView)
                view.findViewById(R.id.office_dev_add_identify_cancel);
        tx_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilds the identity chips: the add chip at position 0, then every role still
                // marked "1" that is not pending. Pending roles are added by the loop below.
                if (listMembers.size() > 0) {
                    mFlowLayout_identify.clearViews();
                    View addChip = LayoutInflater.from(Office_limit_check_Activity.this).inflate(R.layout.office_dev_add_identity_add, null);
                    mFlowLayout_identify.addView(addChip);
                    for (int k = 0; k < listMembers.size(); k++) {
                        if ("1".equals(listMembers.get(k).getRemark()) && !listaddUiMembers.contains(listMembers.get(k))) {
                            View chip = LayoutInflater.from(Office_limit_check_Activity.this).inflate(R.layout.office_check_add_identify, null);
                            TextView chipText = chip.findViewById(R.id.office_check_add_shenfen_item);
                            CardView chipCard = chip.findViewById(R.id.cv_card_identity_list);
                            chipText.setText(listMembers.get(k).getRoleName());
                            chipCard.setCardBackgroundColor(Color.parseColor("#" + listMembers.get(k).getRoleCoclor()));
                            mFlowLayout_identify.addView(chip);
                        }
                    }
                }
                // Each pending role gets its remark set to "1" by id and a chip appended after the
                // chips built above. Roles unchecked during the session already have remark "0",
                // so the rebuild above drops their chips.
                for (int i = 0; i < listaddUiMembers.size(); i++) {
                    for(int m=0;m<listMembers.size();m++){
                        if(listMembers.get(m).getId().equals(listaddUiMembers.get(i).getId())){
                            listMembers.get(m).setRemark("1");
                        }
                    }
                    tx_of_identifys.setText("身份组（"+(i+4)+"个）");
                    View view = LayoutInflater.from(Office_limit_check_Activity.this).inflate(R.layout.office_check_add_identify, null);
                    TextView tx = view.findViewById(R.id.office_check_add_shenfen_item);
                    CardView cardView =view.findViewById(R.id.cv_card_identity_list);
                    tx.setText(listaddUiMembers.get(i).getRoleName());
                    cardView.setCardBackgroundColor(Color.parseColor("#" + listaddUiMembers.get(i).getRoleCoclor()));
                    mFlowLayout_identify.addView(view);
                }
                // The pending list is cleared only after its chips are built, so the next dialog
                // session starts with nothing pending.
                identityAdpter.notifyDataSetChanged();
                listaddUiMembers.clear();
                dialog.dismiss();
            }

        });
        tx_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() rather than dismiss(), so the cancel listener restores the ids and
                // remarks from before the dialog opened.
                dialog.cancel();
            }
        });
        re_add_identify = view.findViewById(R.id.rv_of_office_add_check_identify);
        LinearLayoutManager linearLayoutManagerVertical = new LinearLayoutManager(this);
        linearLayoutManagerVertical.setOrientation(RecyclerView.VERTICAL);
        re_add_identify.setLayoutManager(linearLayoutManagerVertical);
        // The adapter is swapped in before show(), and the finish handler calls
        // notifyDataSetChanged on this instance.
        identityAdpter = new IdentityAdpter();
        re_add_identify.setAdapter(identityAdpter);
        dialog.show();
    }

    class IdentityAdpter extends RecyclerView.Adapter<IdentityAdpter.ViewHholder> {
        @NonNull
        @Override
        public ViewHholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The first three positions use the layout without a checkbox (SureHolder); the rest
            // get a checkbox (ChoiceHolder). With five roles, rows 0 to 2 are fixed and rows 3 and
            // 4 can be toggled.
            if (viewType == ViewHholder.OFFICE) {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.office_check_add_identity_item, parent, false);
                return new SureHolder(v);
            }
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.office_check_add_identity_item2sec, parent, false);
            return new ChoiceHolder(v);

        }

        @Override
        public void onBindViewHolder(@NonNull ViewHholder holder, int position) {
            if (holder instanceof SureHolder) {
                holder.tvName.setText(listMembers.get(position).getRoleName());
                // getRoleCoclor is read as a hex colour without the '#', which is prefixed here
                // for Color.parseColor.
                holder.cardViewx.setCardBackgroundColor(Color.parseColor("#" + listMembers.get(position).getRoleCoclor()));
                holder.tvName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                     }
                });
            }
            if (holder instanceof ChoiceHolder) {
                holder.tvName2.setText(listMembers.get(position).getRoleName());
                holder.cardView.setCardBackgroundColor(Color.parseColor("#" + listMembers.get(position).getRoleCoclor()));
                holder.tvName2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                      }
                });
                // Detaching the listener before setChecked stops a recycled holder's old listener
                // from firing and adding or removing ids while the row is being rebound.
                holder.checkBox.setOnCheckedChangeListener(null);
                if (listMembers.get(holder.getAdapterPosition()).getRemark().equals("1")) {
                    holder.checkBox.setChecked(true);
                } else {
                    holder.checkBox.setChecked(false);
                }
                // Reads getAdapterPosition at click time rather than the bound position, so the
                // change lands on the row's current role.
                holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Checking adds the role to the pending list and to identify_ids and sets
                        // its remark to "1"; unchecking reverses all three. Unchecking a role that
                        // was selected before the dialog opened removes only its id and flag, as
                        // it was never pending.
                        if (isChecked) {
                            listaddUiMembers.add(listMembers.get(holder.getAdapterPosition()));
                            identify_ids.add(listMembers.get(holder.getAdapterPosition()).getId());
                            listMembers.get(holder.getAdapterPosition()).setRemark("1");
                        } else {
                            listaddUiMembers.remove(listMembers.get(holder.getAdapterPosition()));
                            identify_ids.remove(listMembers.get(holder.getAdapterPosition()).getId());
                            listMembers.get(holder.getAdapterPosition()).setRemark("0");
                        }

                    }
                });

            }

        }

        @Override
        public int getItemCount() {
            if (listMembers.size() > 0) {
                return listMembers.size();
            }
            // With no roles loaded, there are no rows.
            return 0;
        }
        @Override
        public int getItemViewType(int position) {
            // The first three rows are OFFICE rows and every later row is an IDENTITY row;
            // onCreateViewHolder uses this to pick the layout.
            if (position < 3) {
                return ViewHholder.OFFICE;
            } else {
                return ViewHholder.IDENTITY;
            }
        }
        /**
         * Row for the first three roles: a name and a coloured card, with no checkbox.
         */
        class SureHolder extends ViewHholder {

            @SuppressLint("WrongViewCast")
            public SureHolder(@NonNull View itemView) {
                super(itemView);
                tvName = itemView.findViewById(R.id.office_dev_check_alreadychoice_tx);
                cardViewx = itemView.findViewById(R.id.cv_card_identity_listx);
            }
        }

        /**
         * Row for roles from position 3 on: a name, a coloured card and a checkbox bound to the
         * role's remark flag.
         */
        class ChoiceHolder extends ViewHholder {
            @SuppressLint("WrongViewCast")
            public ChoiceHolder(@NonNull View itemView) {
                super(itemView);
                tvName2 = itemView.findViewById(R.id.office_dev_check_alreadychoice_tx_sec);
                checkBox = itemView.findViewById(R.id.identity_checkbox_office);
                cardView = itemView.findViewById(R.id.cv_card_identity_list);
            }

        }

        /**
         * Holds the views of both row kinds; each subclass fills only its own fields and leaves
         * the others null, so onBindViewHolder checks the subclass before touching them.
         */
        class ViewHholder extends RecyclerView.ViewHolder {
            static final int OFFICE = 0;
            static final int IDENTITY = 1;
            TextView tvName;
            TextView tvName2;
            CheckBox checkBox;
            CardView cardView,cardViewx;

            @SuppressLint("WrongViewCast")
            public ViewHholder(@NonNull View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * Requests the roles for the community at Model.URL + strurl + str_sqid and parses the reply
     * into Offical. On data it replaces listMembers, adds the identity add chip, sets remark "1"
     * on every role whose id is in identify_ids, then adds a chip for each role whose remark is
     * "1", including any the server already flagged. Until this reply arrives the identity layout
     * is empty, so the role dialog can only be opened from re_add.
     */
    void requestCheckDevOfficalLimit(String strurl,Boolean isGet, String shopId,Boolean isMini,Boolean isForm, Map<String, Object> theMap) {
        HttpUtil.getDataFromNet(Model.URL + strurl+str_sqid, isGet, shopId,isMini,isForm,theMap, new Callback<String>() {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    JSONObject json = JSONObject.parseObject(result);
                    Offical chp = JSON.toJavaObject(json, Offical.class);
                    if (chp != null && chp.getData() != null) {
                        listMembers = chp.getData();
                        item_people = LayoutInflater.from(Office_limit_check_Activity.this).inflate(R.layout.office_dev_add_identity_add, null);
                        mFlowLayout_identify.addView(item_people);
                        // Nested match of each role against each preselected id; with 10 roles and
                        // 2 ids this makes 20 comparisons.
                        if(identify_ids.size()>0){
                            for (int i = 0; i < listMembers.size(); i++) {
                                for(int m=0;m<identify_ids.size();m++){
                                    if(listMembers.get(i).getId().equals(identify_ids.get(m))){
                                        listMembers.get(i).setRemark("1");
                                    }
                                }
                            }
                        }
                        for (int i = 0; i < listMembers.size(); i++) {
                            if(listMembers.get(i).getRemark().equals("1")){
                                View view = LayoutInflater.from(Office_limit_check_Activity.this).inflate(R.layout.office_check_add_identify, null);
                                TextView tx = view.findViewById(R.id.office_check_add_shenfen_item);
                                CardView cardView =view.findViewById(R.id.cv_card_identity_list);
                                tx.setText(listMembers.get(i).getRoleName());
                                cardView.setCardBackgroundColor(Color.parseColor("#" + listMembers.get(i).getRoleCoclor()));
                                mFlowLayout_identify.addView(view);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFail() {
                // Any failed request shows the same long toast and changes no state.
                Toast.makeText(Office_limit_check_Activity.this, "WrongMsg", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Sends theMap to Model.URL + strurl without appending str_sqid. Only a reply whose code is
     * "200" refreshes fragmentFrom, closes this screen and shows a success toast; any other code
     * does nothing.
     */
    void requestCreateDevCommunity(String strurl,Boolean isGet, String shopId,Boolean isMini,Boolean isForm, Map<String, Object> theMap) {
        HttpUtil.getDataFromNet(Model.URL + strurl, isGet, shopId,isMini,isForm,theMap, new Callback<String>() {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    JSONObject json = JSONObject.parseObject(result);
                    Chap chp = JSON.toJavaObject(json, Chap.class);
                    if (chp != null && chp.code.equals("200")) {
                        fragmentFrom.getMsgCommunity();
                        finish();
                        Toast.makeText(Office_limit_check_Activity.this, "创建子社区成功", Toast.LENGTH_LONG).show();
                    }
                }
            }
            @Override
            public void onFail() {
                Toast.makeText(Office_limit_check_Activity.this, "WrongMsg", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Reloads the full member list, replaces listOfAllMembers and empties addMembers. Each member
     * whose id appears in member_ids is flagged "1", added to addMembers and given an avatar chip,
     * so the picker opens with these members already chosen. The chips are appended after whatever
     * mFlowLayout already holds, which after initView is the add chip.
     */
    void requestCheckDevOfficalLimitAddMembers(String strurl,Boolean isGet, String shopId,Boolean isMini,Boolean isForm, Map<String, Object> theMap) {
        HttpUtil.getDataFromNet(Model.URL + strurl, isGet, shopId,isMini,isForm,theMap, new Callback<String>() {
            @Override
            public void onSuccess(String result) {
                if(listOfAllMembers.size()>0){
                    listOfAllMembers.clear();
                }
                if (result != null) {
                    JSONObject json = JSONObject.parseObject(result);
                    Offical chp = JSON.toJavaObject(json, Offical.class);
                    if (chp != null && chp.getData() != null) {
                        listOfAllMembers = chp.getData();
                        if (addMembers.size() > 0) {
                            addMembers.clear();
                        }
                        // Nested match of each member against each passed id; a member matches
                        // once per copy of its id in member_ids.
                        for (int i = 0; i < listOfAllMembers.size(); i++) {
                            for(int m=0;m<member_ids.size();m++){
                                if(listOfAllMembers.get(i).getId().equals(member_ids.get(m))){
                                    listOfAllMembers.get(i).setRemark("1");
                                    addMembers.add(listOfAllMembers.get(i));
                                    tx_number_of_member.setText("指定成员（" + (i + 1) + "人）");
                                    item_people = LayoutInflater.from(Office_limit_check_Activity.this).inflate(R.layout.office_dev_add_person, null);
                                    ImageView imageView = (ImageView) item_people.findViewById(R.id.office_dev_beadd_p);
                                    final RequestOptions requestOptions = new RequestOptions()
                                            .placeholder(R.mipmap.icon_img1)
                                            .error(R.mipmap.icon_img1)
                                            .circleCrop();
                                    Glide.with(Office_limit_check_Activity.this)
                                            .load(listOfAllMembers.get(i).getGrheadUrl())
                                            .apply(requestOptions)
                                            .into(imageView);
                                    TextView textView = item_people.findViewById(R.id.add_ornot_tocheck_name);
                                    textView.setText(listOfAllMembers.get(i).getUserName());
                                    mFlowLayout.addView(item_people);
                                }
                            }
                        }
                    }
                }
            }
            @Override
            public void onFail() {
                Toast.makeText(Office_limit_check_Activity.this, "WrongMsg", Toast.LENGTH_LONG).show();
            }
        });
    }
}
