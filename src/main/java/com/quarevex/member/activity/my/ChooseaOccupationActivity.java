/*
 * Lets the user pick up to three occupations from a three-level tree fetched from the server,
 * shown as an expandable list, with each pick mirrored as a removable tag. initData requests the
 * tree, and the callback fills occupationsBeanXXList, restores any earlier picks passed in as
 * comma-joined name and id extras, then refreshes the list. Row taps arrive through the
 * MainAdapter listener methods and toggle checked flags on the shared beans. Those taps keep
 * mSelectPostItemList and the tag layout in step by index. Confirm posts the joined names and ids
 * as two MyEvent messages on EventBus and leaves the screen.
 */
package com.quarevex.member.activity.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.quarevex.member.R;
import com.quarevex.member.adapter.ChildAdapter;
import com.quarevex.member.adapter.MainAdapter;
import com.quarevex.member.bean.OccupationFirst;
import com.quarevex.member.event.MyEvent;
import com.quarevex.member.profession.bins.PostItem;
import com.quarevex.member.profession.wiget.TagContainerLayout;
import com.quarevex.member.profession.wiget.TagView;
import com.quarevex.member.provider.ProviderFactory;
import com.taldevo.util.android.activity.BaseActivity;
import com.taldevo.util.project.util.BaseProjectEvent;
import com.taldevo.util.project.util.SharedPreferencesUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChooseaOccupationActivity extends BaseActivity implements ExpandableListView.OnGroupExpandListener, MainAdapter.OnExpandClickListener {


    @BindView(R.id.btnBack)
    Button btnBack;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.btnInfo)
    Button btnInfo;
    @BindView(R.id.expand_list)
    ExpandableListView expandList;
    @BindView(R.id.tgConLayout)
    TagContainerLayout tgConLayout;
    @BindView(R.id.tv_alter)
    TextView tvAlter;
    /**
     * Top-level groups. MainAdapter is built on this same list, so filling it in the callback and
     * then calling notifyDataSetChanged is what makes the rows appear.
     */
    List<OccupationFirst.RespInfoBean.OccupationsBeanXX> occupationsBeanXXList = new ArrayList<OccupationFirst.RespInfoBean.OccupationsBeanXX>();
    private MainAdapter mAdapter;
    /**
     * Current picks, in the same order as the tags in tgConLayout. Code here treats a tag position
     * and a list index as the same thing, so every add or remove must touch both.
     */
    private List<PostItem> mSelectPostItemList = new ArrayList<>();
    /**
     * The last child adapter reported by a click callback. It is kept so that removing a tag can
     * refresh the inner list that shows third-level rows.
     */
    private ChildAdapter adapter;
    private String name, id;


    /**
     * Subscribed to BaseProjectEvent but ignores the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choosea_occupation);
        ButterKnife.bind(this);
        // initView runs before initData so the adapter and listeners exist by the time the network
        // callback fills the list.
        initView();
        initData();

    }

    private void initView() {
        txtTitle.setText("选择职业");
        btnInfo.setText("确认");

        mAdapter = new MainAdapter(this, occupationsBeanXXList);
        expandList.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        expandList.setOnGroupExpandListener(this);
        mAdapter.setOnChildListener(this);
        btnInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty selection only shows a toast and stays on the screen.
                if (mSelectPostItemList.size() != 0) {
                    boolean isok = true;
                    //确保选取的标签没有相同
                    for (int i = 0; i < mSelectPostItemList.size(); i++) {
                        // Every pair is compared once. With three picks the pairs are (0,1), (0,2)
                        // and (1,2), and any equal id blocks the confirm.
                        for (int j = i + 1; j < mSelectPostItemList.size(); j++) {
                            if (mSelectPostItemList.get(i).getOccupationId().equals(mSelectPostItemList.get(j).getOccupationId())) {
                                isok = false;
                            }
                        }
                    }

                    if (isok) {
                        // Each name and id is followed by a comma, so picks A/1 and B/2 give
                        // "A,B," and "1,2,". Java's split drops the trailing empty piece, so such
                        // a string splits back into two parts.
                        StringBuilder s5 = new StringBuilder();
                        StringBuilder s5Id = new StringBuilder();
                        for (int i = 0; i < mSelectPostItemList.size(); i++) {
                            s5.append(mSelectPostItemList.get(i).getOccupationName() + ",");
                            s5Id.append(mSelectPostItemList.get(i).getOccupationId() + ",");
                        }
                        // Names and ids go out as two separate events, and receivers pair them by
                        // position in the joined strings.
                        EventBus.getDefault().post(new MyEvent(MyEvent.COMM_SELECT_ZHI_YE, s5.toString()));
                        EventBus.getDefault().post(new MyEvent(MyEvent.COMM_SELECT_ZHI_YE_ID, s5Id.toString()));
                        goBack();
                    } else {
                        ToastUtils.showShort("职业选择重复");
                    }
                } else {
                    ToastUtils.showShort("请选择职业");
                }

            }
        });

//标签点击事件
        tgConLayout.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {
                Logger.d("", "删除");
            }

            @Override
            public void onTagLongClick(int position, String text) {
                Log.e("TAG", "删除2");

            }

            @Override
            public void onTagCrossClick(int position, String text) {
                Log.e("TAG", "删除1");

                tvAlter.setText(String.format(getString(R.string.str_business_select_cont), tgConLayout.getTags().size(), 3));
                //删除对应的
                String id = mSelectPostItemList.get(position).getOccupationId();
                // Looks through every second-level entry and clears the one whose id matches. When
                // an entry does not match, its third-level children are searched instead.
                for (int i = 0; i < occupationsBeanXXList.size(); i++) {
                    for (int j = 0; j < occupationsBeanXXList.get(i).getOccupations().size(); j++) {
                        if (id.equals(occupationsBeanXXList.get(i).getOccupations().get(j).getOccupationId())) {
                            occupationsBeanXXList.get(i).getOccupations().get(j).setChecked(false);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            for (int m = 0; m < occupationsBeanXXList.get(i).getOccupations().get(j).getOccupations().size(); m++) {
                                if (id.equals(occupationsBeanXXList.get(i).getOccupations().get(j).getOccupations().get(m).getOccupationId())) {
                                    occupationsBeanXXList.get(i).getOccupations().get(j).getOccupations().get(m).setChecked(false);
                                    // The inner adapter is refreshed if a click has ever reported
                                    // one; otherwise the outer adapter is refreshed.
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        mAdapter.notifyDataSetChanged();
                                    }
                                }

                            }
                        }
                    }
                }

                // The tag and the list entry are removed at the same position so the two stay
                // aligned.
                tgConLayout.removeTag(position);
                mSelectPostItemList.remove(position);
                setCurrSum(tgConLayout.getTags().size());

            }
        });
    }

    private StringCallback callback = new StringCallback() {
        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            ToastUtils.showShort(R.string.gg_fw_network_error);
        }

        @Override
        public void onSuccess(Response<String> response) {
            Log.i("职业数据",response.body().toString());
            // Only HTTP 200 is parsed; any other code shows the network-error toast.
            if (response.code() == 200) {
                Gson gson = new Gson();
                OccupationFirst occupationFirst = gson.fromJson(response.body(), OccupationFirst.class);
                //判单是否有选中的职业，给选中的职业赋值
                occupationsBeanXXList.addAll(occupationFirst.getRespInfo().getOccupations());
                //多种职业的字段
                name = getIntent().getStringExtra("selectListName");
                id = getIntent().getStringExtra("selectListId");
                // Earlier picks are restored only when both extras are present and non-empty.
                if (name != null && !name.equals("") && id != null && !id.equals("")) {
                    String[] str = name.split(",");
                    String[] str1 = id.split(",");
                    // Names and ids are paired by index. For example, "Cook,Driver" with "12,30"
                    // gives the items (Cook,12) and (Driver,30), and each id is then marked
                    // checked at whichever level matches.
                    for (int i = 0; i < str.length; i++) {
                        PostItem postItem = new PostItem();
                        postItem.setOccupationName(str[i]);
                        postItem.setOccupationId(str1[i]);
                        mSelectPostItemList.add(postItem);
                        //计算选择的相同的给选择上
                        for (int j = 0; j < occupationsBeanXXList.size(); j++) {
                            for (int k = 0; k < occupationsBeanXXList.get(j).getOccupations().size(); k++) {
                                if (str1[i].equals(occupationsBeanXXList.get(j).getOccupations().get(k).getOccupationId())) {
                                    occupationsBeanXXList.get(j).getOccupations().get(k).setChecked(true);
                                } else {
                                    for (int l = 0; l < occupationsBeanXXList.get(j).getOccupations().get(k).getOccupations().size(); l++) {
                                        //选择第三级
                                        if (str1[i].equals(occupationsBeanXXList.get(j).getOccupations().get(k).getOccupations().get(l).getOccupationId())) {
                                            occupationsBeanXXList.get(j).getOccupations().get(k).getOccupations().get(l).setChecked(true);
                                        }


                                    }
                                }

                            }
                        }
                    }

                    // Tags are set from the same name array, in the same order as
                    // mSelectPostItemList, which keeps indexes aligned.
                    tgConLayout.setTags(str);
                    if (TextUtils.isEmpty(name)) {
                        tvAlter.setText(String.format(getString(R.string.str_business_select_cont), tgConLayout.getTags().size(), 3));
                    }
                    setCurrSum(tgConLayout.getTags().size());
                }
                mAdapter.notifyDataSetChanged();

            } else {
                ToastUtils.showShort(R.string.gg_fw_network_error);
            }
        }
    };

    /**
     * Sends the account and token held in shared preferences; the result arrives in callback.
     */
    private void initData() {
        //获取职业资料
        ProviderFactory.getInstance().loading_occupations(SharedPreferencesUtil.getInstance().getAccount(),
                SharedPreferencesUtil.getInstance().getToken(), callback);
    }

    /**
     * Unchecking removes the first entry whose id matches, together with the tag at that same
     * index. Checking appends to both. The counter is then recomputed from the tag count.
     */
    private void addPostSelect(PostItem mPostItem, boolean isCheck) {
        if (!isCheck) {
            for (int i = 0; i < mSelectPostItemList.size(); i++) {
                if (mSelectPostItemList.get(i).getOccupationId().equals(mPostItem.getOccupationId())) {
                    tgConLayout.removeTag(i);
                    mSelectPostItemList.remove(i);
                    break;
                }
            }

        } else {
            tgConLayout.addTag(mPostItem.getOccupationName());
            mSelectPostItemList.add(mPostItem);
        }
        setCurrSum(tgConLayout.getTags().size());
    }

    /**
     * Removes the item from the list by equality only and refreshes the counter from the tag
     * count.
     */
    private void deleetItem(PostItem mPostItem) {
        mSelectPostItemList.remove(mPostItem);
        setCurrSum(tgConLayout.getTags().size());
    }

    /**
     * The cap of 3 shown here matches the size < 3 checks in the click handlers.
     */
    private void setCurrSum(int sum) {
        tvAlter.setText("已选(" + sum + "/3)");
    }


    /**
     * Both back and title are bound here, but only back has a case, so a title tap does nothing.
     */
    @OnClick({R.id.btnBack, R.id.txtTitle})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                break;

        }
    }

    /**
     * Expanding one group collapses every other, so at most one group is open at a time.
     */
    @Override
    public void onGroupExpand(int groupPosition) {
        for (int i = 0; i < occupationsBeanXXList.size(); i++) {
            if (i != groupPosition) {
                expandList.collapseGroup(i);
            }
        }
    }

    /**
     * Handles a third-level row tap. An unchecked row is added only while fewer than three are
     * picked, and a checked row is removed.
     */
    @Override
    public void onclick(int parentPosition, int childPosition, int childIndex, ChildAdapter adapter) {
        Log.e("xxx", "点了parentPosition>>" + parentPosition + "childPosition>>" + childPosition + "childIndex>>" + childIndex);
        this.adapter = adapter;
        //判断是否选中
        boolean isChecked = occupationsBeanXXList.get(parentPosition).getOccupations().get(childPosition).getOccupations().get(childIndex).isChecked();
        OccupationFirst.RespInfoBean.OccupationsBeanXX.OccupationsBeanX.OccupationsBean occupationsBean = occupationsBeanXXList.get(parentPosition).getOccupations().get(childPosition).getOccupations().get(childIndex);
        OccupationFirst.RespInfoBean.OccupationsBeanXX.OccupationsBeanX occupationsBeanx = occupationsBeanXXList.get(parentPosition).getOccupations().get(childPosition);
        if (isChecked) {
            //取消选中
            occupationsBean.setChecked(false);
            addPostSelect(new PostItem("" + occupationsBean.getOccupationId(), occupationsBean.getOccupationName()), false);
        } else {

            // With three already picked, size is 3, the test fails, and the tap only shows a
            // toast.
            if (mSelectPostItemList.size() < 3) {
                occupationsBean.setChecked(true);
                addPostSelect(new PostItem("" + occupationsBean.getOccupationId(), occupationsBean.getOccupationName()), true);
                //取消第二级的选择状态
                if (occupationsBeanx.isChecked()){
                    occupationsBeanx.setChecked(false);
                    addPostSelect(new PostItem("" + occupationsBeanx.getOccupationId(), occupationsBeanx.getOccupationName()), false);
                }
            } else {
                ToastUtils.showShort("最多只能选3个不同职业");
            }

        }
        //更新数据
        adapter.notifyDataSetChanged();
    }

    /**
     * Handles a second-level row tap, using the same toggle and cap-of-three rules as the
     * third-level handler.
     */
    @Override
    public void onScoendSelectedclick(int parentPosition, int childPosition,boolean isExpandabled,View view,ChildAdapter adapter) {

        this.adapter = adapter;
        boolean isChecked = occupationsBeanXXList.get(parentPosition).getOccupations().get(childPosition).isChecked();
        OccupationFirst.RespInfoBean.OccupationsBeanXX.OccupationsBeanX occupationsBeanX = occupationsBeanXXList.get(parentPosition).getOccupations().get(childPosition);
        if (isChecked) {
            occupationsBeanX.setChecked(false);
            addPostSelect(new PostItem("" + occupationsBeanX.getOccupationId(), occupationsBeanX.getOccupationName()), false);
        } else {


            if (mSelectPostItemList.size() < 3) {
                occupationsBeanX.setChecked(true);
                addPostSelect(new PostItem("" + occupationsBeanX.getOccupationId(), occupationsBeanX.getOccupationName()), true);

                //去掉第三级的状态选择
                for (OccupationFirst.RespInfoBean.OccupationsBeanXX.OccupationsBeanX.OccupationsBean occupationsBean : occupationsBeanXXList.get(parentPosition).getOccupations().get(childPosition).getOccupations()) {
                    if (occupationsBean.isChecked()) {
                        occupationsBean.setChecked(false);
                        addPostSelect(new PostItem("" + occupationsBean.getOccupationId(), occupationsBean.getOccupationName()), false);
                    }
                }

            } else {
                ToastUtils.showShort("最多只能选3个不同职业");
            }

        }
        //更新数据
        adapter.notifyDataSetChanged();
    }

    /**
     * Only remembers the child adapter, so later tag removals can refresh it.
     */
    @Override
    public void onScoendclick(int parentPosition, int childPosition,ChildAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
