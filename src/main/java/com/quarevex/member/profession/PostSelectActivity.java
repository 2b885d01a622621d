/*
 * Lets the user pick occupations from a three-level tree read from local JSON and passes the picks
 * back to other screens through EventBus. The left list shows top-level groups, and clicking one
 * fills the right tree with that group's second-level items and their children. Picked items are
 * held in mSelectPostItemList and shown as tags in tgConLayout in the same order. Index-based
 * removal in one therefore has to match the other. Saving rejects repeated ids, posts the names
 * and ids as two events, and leaves the screen.
 */
package com.quarevex.member.profession;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baozi.treerecyclerview.adpater.TreeRecyclerAdapter;
import com.baozi.treerecyclerview.adpater.TreeRecyclerViewType;
import com.baozi.treerecyclerview.adpater.wapper.OnParClickLinsener;
import com.baozi.treerecyclerview.factory.ItemFactory;
import com.quarevex.member.R;
import com.quarevex.member.event.MyEvent;
import com.quarevex.member.im.util.ToastUtil;
import com.quarevex.member.profession.adapter.LeftMenuAdater;
import com.quarevex.member.profession.adapter.OntTreeItem;
import com.quarevex.member.profession.adapter.PostChildTreeItem;
import com.quarevex.member.profession.bins.PostItem;
import com.quarevex.member.profession.json.JsonResultHelper;
import com.quarevex.member.profession.json.JsonUtils;
import com.quarevex.member.profession.utils.AcessUtiles;
import com.quarevex.member.profession.utils.DividerGridItemDecoration;
import com.quarevex.member.profession.utils.RecyclerItemOnClickListener;
import com.quarevex.member.profession.wiget.TagContainerLayout;
import com.quarevex.member.profession.wiget.TagView;
import com.taldevo.util.android.activity.BaseActivity;
import com.taldevo.util.project.util.BaseProjectEvent;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选择职业
 */
public class PostSelectActivity extends BaseActivity implements RecyclerItemOnClickListener, OnParClickLinsener {

    @BindView(R.id.btnBack)
    Button btnBack;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.btnInfo)
    TextView btnInfo;
    /**
     * Bound to the same view id as tv_alter below, so text set through either field lands on the
     * same counter view.
     */
    @BindView(R.id.tv_alter)
    TextView tvAlter;

    private static final String POSET_SELECT = "poset_select";
    private RecyclerView my_recycler_left;
    private RecyclerView my_recycler_right;
    private LeftMenuAdater mLeftMenuAdater;
    private TreeRecyclerAdapter treeRecyclerAdapter;
    /**
     * Top-level groups of the occupation tree; each item's getOccupations holds its second-level
     * children, and their getOccupations hold the third level.
     */
    private List<PostItem> respInfo;
    private TagContainerLayout tgConLayout;
    private TextView tv_alter;
    //已选择的职业
    private String name;
    private String id;
    /**
     * Current picks, kept parallel to the tags in tgConLayout; position i here is assumed to be
     * tag i there.
     */
    private List<PostItem> mSelectPostItemList = new ArrayList<>();

    /**
     * The body is empty, so BaseProjectEvent instances delivered here have no effect on this
     * screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // initView must run before initData because initData uses the RecyclerViews that initView
        // looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_layout);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    /**
     * Marks each second-level item with grade 2 and the given top-level id as its parent, then
     * marks each third-level child with grade 3 and its second-level parent's id. deleetItem and
     * queryParId later rely on these grades and parent ids.
     */
    private void addParId(List<PostItem> mPostItemLists, String parId) {
        for (
                PostItem mPostItem : mPostItemLists) {
            mPostItem.setMuneGrade(2);
            mPostItem.setParId(parId);
            if (mPostItem.getOccupations() != null && mPostItem.getOccupations().size() > 0) {
                for (
                        PostItem mPostItemChild : mPostItem.getOccupations()) {
                    mPostItemChild.setMuneGrade(3);
                    mPostItemChild.setParId(mPostItem.getOccupationId());
                }
            }
        }
    }

    private void initData() {
        // Reads the "post_list" JSON menu and takes respInfo.occupations from it as the top-level
        // list of PostItem.
        String postList = AcessUtiles.getJsonMenu("post_list", this);
        JsonResultHelper helper = new JsonResultHelper(postList);
        String chileStr = helper.getChileKey(postList, "respInfo");
        respInfo = JsonUtils.getObjects(helper.getChileKey(chileStr, "occupations"), PostItem.class);
        //二级
        for (
                PostItem mPostItem : respInfo) {
            mPostItem.setMuneGrade(1);
            if (mPostItem.getOccupations() != null && mPostItem.getOccupations().size() > 0) {
                addParId(mPostItem.getOccupations(), mPostItem.getOccupationId());
            }
        }
        mLeftMenuAdater = new LeftMenuAdater(this);
        mLeftMenuAdater.setmLists(respInfo);
        mLeftMenuAdater.setRecyclerItemOnClickListener(this);
        my_recycler_left.setLayoutManager(new LinearLayoutManager(this));
        my_recycler_left.setItemAnimator(new DefaultItemAnimator());
        my_recycler_left.setAdapter(mLeftMenuAdater);
        // The right side starts with the first group's children, so respInfo must not be empty
        // here.
        setChileAdapter(respInfo.get(0).getOccupations());
    }

    /**
     * Builds the right-hand tree from the given items. A null or empty list leaves the previous
     * tree on screen.
     */
    private void setChileAdapter(List<PostItem> lists) {
        if (lists != null && lists.size() > 0) {
            List<OntTreeItem> itemList = ItemFactory.createItemList(lists, OntTreeItem.class, this);
            // The divider decoration and layout are set only the first time. Later calls just swap
            // the data, so decorations do not pile up.
            if (treeRecyclerAdapter == null) {
                treeRecyclerAdapter = new TreeRecyclerAdapter<>();
                treeRecyclerAdapter.setType(TreeRecyclerViewType.SHOW_COLLAPSE_CHILDS);
                DividerGridItemDecoration mDividerGridItemDecoration = new DividerGridItemDecoration(this, 3);
                my_recycler_right.addItemDecoration(mDividerGridItemDecoration);
                treeRecyclerAdapter.setDatas(itemList);
                my_recycler_right.setLayoutManager(new LinearLayoutManager(this));
                my_recycler_right.setItemAnimator(new DefaultItemAnimator());
                my_recycler_right.setAdapter(treeRecyclerAdapter);
            } else {
                treeRecyclerAdapter.setDatas(itemList);
                treeRecyclerAdapter.notifyDataSetChanged();
            }
        }
    }

    private void initView() {
        btnBack.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goBack();
                    }
                });
        btnInfo.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //保存数据
                        if (mSelectPostItemList.size() != 0) {
                            boolean isok = true;
                            // Pairwise check of every selected item against every later one by
                            // occupationId; a single repeat blocks the save.
                            for (int i = 0; i < mSelectPostItemList.size(); i++) {
                                for (int j = i + 1; j < mSelectPostItemList.size(); j++) {
                                    if (mSelectPostItemList.get(i).getOccupationId().equals(mSelectPostItemList.get(j).getOccupationId())) {
                                        isok = false;
                                    }
                                }
                            }
                            if (isok) {
                                // Each name and id is followed by a comma, so picks A(1) and B(2)
                                // give "A,B," and "1,2,". This is the same format the
                                // selectListName/selectListId extras are split from below.
                                StringBuilder s5 = new StringBuilder();
                                StringBuilder s5Id = new StringBuilder();
                                for (int i = 0; i < mSelectPostItemList.size(); i++) {
                                    s5.append(mSelectPostItemList.get(i).getOccupationName() + ",");
                                    s5Id.append(mSelectPostItemList.get(i).getOccupationId() + ",");
                                }
                                EventBus.getDefault().post(new MyEvent(MyEvent.COMM_SELECT_ZHI_YE, s5.toString()));
                                EventBus.getDefault().post(new MyEvent(MyEvent.COMM_SELECT_ZHI_YE_ID, s5Id.toString()));
                                goBack();
                            } else {
                                ToastUtil.showToast(PostSelectActivity.this, "职业选择重复");

                            }

                        } else {
                            ToastUtil.showToast(PostSelectActivity.this, "请选择职业");

                        }
                    }
                });

        txtTitle.setText("选择职业");
        btnInfo.setText("保存");
        my_recycler_left = (RecyclerView) findViewById(R.id.my_recycler_left);
        my_recycler_right = (RecyclerView) findViewById(R.id.my_recycler_right);
        tgConLayout = (TagContainerLayout) findViewById(R.id.tgConLayout);
        tv_alter = (TextView) findViewById(R.id.tv_alter);
        // Prefill from the caller. String.split drops trailing empty strings, so "A,B," yields
        // ["A","B"]. Names and ids are paired by index, and each pair holds only a name and an id.
        name = getIntent().getStringExtra("selectListName");
        id = getIntent().getStringExtra("selectListId");
        if (name != null && !name.equals("") && id != null && !id.equals("")) {
            String[] names = name.split(",");
            String[] ids = id.split(",");
            for (int i = 0; i < names.length; i++) {
                PostItem postItem = new PostItem();
                postItem.setOccupationName(names[i]);
                postItem.setOccupationId(ids[i]);
                mSelectPostItemList.add(postItem);
            }
            tgConLayout.setTags(names);
            if (TextUtils.isEmpty(name)) {
            } else {
                tvAlter.setText(String.format(getString(R.string.str_business_select_cont), tgConLayout.getTags().size(), PostChildTreeItem.SELECT_MAX_SUM));
            }
        }
        // Tapping a prefilled tag removes that tag and the list entry at the same position.
        // addPostSelect replaces this listener once a pick is made while the list has at most one
        // item.
        tgConLayout.setOnTagClickListener(
                new TagView.OnTagClickListener() {
                    @Override
                    public void onTagClick(int position, String text) {
                        Logger.d("", "删除");
                        tgConLayout.removeTag(position);
                        tvAlter.setText(String.format(getString(R.string.str_business_select_cont), tgConLayout.getTags().size(), PostChildTreeItem.SELECT_MAX_SUM));
                        mSelectPostItemList.remove(position);
                    }

                    @Override
                    public void onTagLongClick(int position, String text) {
                        Log.e("TAG", "删除2");
                    }

                    @Override
                    public void onTagCrossClick(int position, String text) {
                        Log.e("TAG", "删除1");
                        tgConLayout.removeTag(position);
                        tvAlter.setText(String.format(getString(R.string.str_business_select_cont), tgConLayout.getTags().size(), PostChildTreeItem.SELECT_MAX_SUM));
                        mSelectPostItemList.remove(position);
                    }
                });


    }


    @Override
    public void OnItemClickLinstener(View view, int postion, Object obj) {
        PostItem mPostItem = (PostItem) obj;
        setChileAdapter(mPostItem.getOccupations());
    }

    @Override
    public int getCurrSelectSum() {
        return mSelectPostItemList.size();
    }

    @Override
    public void onChildSelect(Object object, boolean isCheck, String parId) {
        PostItem mPostItem = (PostItem) object;
        if (mLeftMenuAdater != null) {
            if (isCheck) {
                mLeftMenuAdater.addASelect(parId);
            } else {
                mLeftMenuAdater.remoteSelect(parId);
            }
        }
        addPostSelect(mPostItem, isCheck);
        //添加和删除选择
        if (isCheck) {
            mSelectPostItemList.add(mPostItem);
        } else {
            mSelectPostItemList.remove(mPostItem);
        }
    }

    /**
     * On uncheck, removes the tag at the index of the first list entry with the same occupationId.
     * On check, appends the item's name as a tag.
     */
    private void addPostSelect(PostItem mPostItem, boolean isCheck) {
        if (!isCheck) {
            for (int i = 0; i < mSelectPostItemList.size(); i++) {
                if (mSelectPostItemList.get(i).getOccupationId().equals(mPostItem.getOccupationId())) {
                    tgConLayout.removeTag(i);
                    break;
                }
            }
        } else {
            tgConLayout.addTag(mPostItem.getOccupationName());
        }
        // With at most one item picked before this change, the tag listener is replaced with one
        // that routes removal through deleetItem. That path also clears the left and right
        // selection marks.
        if (mSelectPostItemList.size() <= 1) {
            tgConLayout.setOnTagClickListener(new TagView.OnTagClickListener() {
                @Override
                public void onTagClick(int position, String text) {
                    Log.e("TAG", "删除");
                    tgConLayout.removeTag(position);
                    // The item is fetched from the list by the tag's position, so list and tags
                    // must still be in the same order here.
                    deleetItem(mSelectPostItemList.get(position));

                }

                @Override
                public void onTagLongClick(int position, String text) {
                    Log.e("TAG", "删除2");
                }

                @Override
                public void onTagCrossClick(int position, String text) {
                    Log.e("TAG", "删除1");
                    tgConLayout.removeTag(position);
                    deleetItem(mSelectPostItemList.get(position));
                }
            });
        }
        // Refreshes the counter from the number of tags rather than the list size.
        setCurrSum(tgConLayout.getTags().size());
    }

    private void setCurrSum(int sum) {
        // Writes "已选(n/3)" with the maximum fixed at 3, unlike tvAlter, which formats
        // PostChildTreeItem.SELECT_MAX_SUM.
        tv_alter.setText("已选(" + sum + "/3)" );
    }

    @Override
    public boolean getCurrItemSelect(String id, int pay) {
        // Always returns false, whatever id and pay are passed.
        return false;
    }

    /**
     * Undoes one pick on both sides. For grade 2, its own id is mapped to its top-level group;
     * otherwise its parId is used. For example, a grade-3 item with parId "11" under group "10"
     * clears the marker for "10".
     */
    private void deleetItem(PostItem mPostItem) {
        //修改左边
        if (mPostItem.getMuneGrade() == 2) {
            mLeftMenuAdater.remoteSelect(queryParId(mPostItem.getOccupationId()));
        } else {
            mLeftMenuAdater.remoteSelect(queryParId(mPostItem.getParId()));
        }
        mSelectPostItemList.remove(mPostItem);
        //修改右边
        if (treeRecyclerAdapter != null) {
            // Searches only the tree now on the right for the second-level entry owning the item,
            // and resets the first match. Picks from a group not on screen leave the right side as
            // it is.
            List<OntTreeItem> mOntTreeItems = treeRecyclerAdapter.getDatas();
            for (int i = 0; i < mOntTreeItems.size(); i++) {
                if (mOntTreeItems.get(i) instanceof OntTreeItem) {
                    OntTreeItem mOntTreeItem = mOntTreeItems.get(i);
                    String muId = "";
                    if (mPostItem.getMuneGrade() == 2) {
                        muId = mPostItem.getOccupationId();
                    } else {
                        muId = mPostItem.getParId();
                    }
                    if (mOntTreeItem.getData().getOccupationId().equals(muId)) {
                        mOntTreeItem.setSelectStates(mPostItem);
                        break;
                    }

                }
            }
        }
        setCurrSum(tgConLayout.getTags().size());
    }

    @Override
    public boolean getcrrItemChildSelect(String id, int pay) {
        // Always returns false, whatever id and pay are passed.
        return false;
    }


    /**
     * Returns the id of the top-level group that either has childId itself or has a direct child
     * with it, or "" if none match. Groups with no children are skipped because the inner loop
     * never runs. For example, group "10" with child "11" gives "10" for "11" and for "10".
     */
    private String queryParId(String childId) {
        for (int i = 0; i < respInfo.size(); i++) {
            for (int j = 0; j < respInfo.get(i).getOccupations().size(); j++) {
                if (respInfo.get(i).getOccupationId().equals(childId)) {
                    return respInfo.get(i).getOccupationId();
                } else if (respInfo.get(i).getOccupations().get(j).getOccupationId().equals(childId)) {
                    return respInfo.get(i).getOccupationId();
                }
            }
        }
        return "";
    }

    /**
     * Starts this screen with no extras, so nothing is prefilled.
     */
    public static void show(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, PostSelectActivity.class);
        context.startActivity(intent);

    }
}
