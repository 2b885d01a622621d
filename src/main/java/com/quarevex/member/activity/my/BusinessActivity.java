/*
 * Lets the user pick at most three careers from a two-level list and report the choice back.
 * Categories parsed from the "list" JSON extra fill the left list, and the careers of the
 * highlighted category (positionIndex) fill the right list. Every chosen career sits in
 * careerBeans and, at the same index, as a tag in tgConLayout, while the select flag is kept on
 * every career copy with that id in every category. Earlier choices arrive as comma-joined name
 * and id extras, and confirming posts both strings through EventBus before going back.
 */
package com.quarevex.member.activity.my;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.quarevex.member.R;
import com.quarevex.member.adapter.ClassifyMainAdapter;
import com.quarevex.member.adapter.ClassifyMoreAdapter;
import com.quarevex.member.bean.BusinessModel;
import com.quarevex.member.bean.CareerBean;
import com.quarevex.member.event.MyEvent;
import com.quarevex.member.profession.wiget.TagContainerLayout;
import com.quarevex.member.profession.wiget.TagView;
import com.taldevo.util.android.activity.BaseActivity;
import com.taldevo.util.android.util.JsonHelper;
import com.taldevo.util.project.util.BaseProjectEvent;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BusinessActivity extends BaseActivity {

    private static final String TAG = "BusinessActivity";
    @BindView(R.id.tgConLayout)
    TagContainerLayout tgConLayout;
    @BindView(R.id.classify_mainlist)
    ListView classifyMainlist;
    @BindView(R.id.classify_morelist)
    ListView classifyMorelist;
    private ArrayList<BusinessModel> sysCareerList = new ArrayList<>();
    private ArrayList<String> listType = new ArrayList<>();
    @BindView(R.id.btnBack)
    Button btnBack;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.btnInfo)
    Button btnInfo;
    @BindView(R.id.tv_alter)
    TextView tvAlter;
    /**
     * Chosen careers, kept in the same order as the tags in tgConLayout, so a tag position is also
     * an index into this list.
     */
    private List<CareerBean> careerBeans = new ArrayList<>();

    /**
     * Index of the category now shown in the right list; the right-list click handler reads
     * careers through it.
     */
    private int positionIndex = 0;
    private ClassifyMainAdapter mainAdapter = null;
    private ClassifyMoreAdapter moreAdapter = null;
    private HashMap<String, String> idName = new HashMap<>();
    private static final int RESULT_CODE_BUSINESS = 102;
    private String hangye_name = "";
    private String hangye_id = "";
    private int[] colors = {R.color.colorMainYellow, R.color.color_white, R.color.color_white};
    private List<int[]> colorList = new ArrayList<>();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business);
        ButterKnife.bind(this);
        viewHandler();
    }

    @OnClick({R.id.btnBack, R.id.btnInfo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btnInfo:
                // Builds two strings with a trailing comma, e.g. careers A (id 1) and B (id 2)
                // give "A,B," and "1,2,". Both events are posted before goBack, and with nothing
                // chosen a toast is shown and the screen stays open.
                if (careerBeans.size() != 0) {
                    StringBuilder sb = new StringBuilder();
                    StringBuilder sb2 = new StringBuilder();
                    for (int i = 0; i < careerBeans.size(); i++) {
                        sb.append(careerBeans.get(i).getName() + ",");
                        sb2.append(careerBeans.get(i).getId() + ",");
                    }
                    EventBus.getDefault().post(new MyEvent(MyEvent.COMM_SELECT_HANG_YE, sb.toString()));
                    EventBus.getDefault().post(new MyEvent(MyEvent.COMM_SELECT_HANG_YE_ID, sb2.toString()));
                    goBack();
                } else {
                    ToastUtils.showShort("请选择行业");
                }

                break;
        }
    }

    private void viewHandler() {
        txtTitle.setText("选择行业");
        btnInfo.setText("确认");

        String list = getIntent().getStringExtra("list");
        if (list != null && !list.equals("")) {

            // Each parsed BusinessModel supplies one left-list name and its own career list for
            // the right list.
            sysCareerList = (ArrayList<BusinessModel>) JsonHelper.parseArray(list, BusinessModel.class);

            if (sysCareerList != null) {
                for (int i = 0; i < sysCareerList.size(); i++) {
                    listType.add(sysCareerList.get(i).getName());
                    Log.d(TAG, "type" + "========================" + sysCareerList.get(i).getName());
                }
            }
        }
        if (listType != null) {
            mainAdapter = new ClassifyMainAdapter(this, listType);
            // The first category starts highlighted, matching positionIndex 0, which the right
            // list is first filled from.
            mainAdapter.setSelectItem(0);
            classifyMainlist.setAdapter(mainAdapter);
            classifyMainlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View v, int position,
                                        long id) {
                    if (listType != null) {
                        // Stores the tapped category before swapping the right list, because later
                        // right-list clicks index careers of sysCareerList.get(positionIndex).
                        positionIndex = position;
                        initAdapter((ArrayList<CareerBean>) sysCareerList.get(position).getCareer());
                        mainAdapter.setSelectItem(position);
                        mainAdapter.notifyDataSetChanged();
                    }
                }
            });
            classifyMainlist.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        }


        tgConLayout.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {
                Logger.d(TAG,"删除");

            }

            @Override
            public void onTagLongClick(int position, String text) {
                Log.e("TAG", "删除2");
            }

            @Override
            public void onTagCrossClick(int position, String text) {

                Log.e("TAG", "删除1");
                // Tag position equals careerBeans index because addItem and this handler add and
                // remove both at the same index. The same id may appear under several categories,
                // so every copy is unchecked, not just the one in the visible list.
                String position_id = careerBeans.get(position).getId();
                //取消相同ID行业标签
                for (int j = 0; j < sysCareerList.size(); j++) {

                    for (int i = 0; i < sysCareerList.get(j).getCareer().size(); i++) {
                        if (position_id.equals(sysCareerList.get(j).getCareer().get(i).getId())) {
                            sysCareerList.get(j).getCareer().get(i).setSelect(false);
                        }
                    }
                }
                moreAdapter.notifyDataSetChanged();
                tgConLayout.removeTag(position);
                careerBeans.remove(position);
                // Counter shows the remaining tag count against the maximum of 3.
                tvAlter.setText(String.format(getString(R.string.str_business_select_cont), tgConLayout.getTags().size(), 3));
            }
        });


        if (sysCareerList != null) {

            // An empty category list gives an empty right list instead of reading index 0.
            initAdapter(sysCareerList.isEmpty() ? new ArrayList<CareerBean>() : (ArrayList<CareerBean>) sysCareerList.get(positionIndex).getCareer());

            classifyMorelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View v, int position,
                                        long id) {

                    // Toggles the tapped career: a selected one is unchecked everywhere and
                    // removed, while an unselected one is added only when fewer than three are
                    // chosen. The limit counts careerBeans, so one id checked in two categories
                    // still counts once.
                    if (sysCareerList.get(positionIndex).getCareer().get(position).isSelect()) {
                        setSelectById(sysCareerList.get(positionIndex).getCareer().get(position).getId(), false);
                        addItem(sysCareerList.get(positionIndex).getCareer().get(position), false);
                    } else {
                        if (careerBeans.size() >= 3) {
                            ToastUtils.showShort("最多选择3个行业");
                        } else {
                            setSelectById(sysCareerList.get(positionIndex).getCareer().get(position).getId(), true);
                            addItem(sysCareerList.get(positionIndex).getCareer().get(position), true);
                        }

                    }
                    moreAdapter.notifyDataSetChanged();
                }
            });

        }


        String selectListName = getIntent().getStringExtra("selectListName");
        String selectListId = getIntent().getStringExtra("selectListId");

        // Both extras must be non-empty; names and ids are paired by index after splitting on
        // commas. String.split drops trailing empty strings, so "A,B," and "1,2," from a confirm
        // give two beans, (1, A) and (2, B), each checked in every category.
        if (selectListName != null && !selectListName.equals("") && selectListId != null && !selectListId.equals("")) {
            String[] selectName = selectListName.split(",");
            List<String> selectList = new ArrayList<>();
            String[] selectListId_s = selectListId.split(",");
            for (int i = 0; i < selectName.length; i++) {
                careerBeans.add(new CareerBean(selectListId_s[i], selectName[i]));

                for (int j = 0; j < sysCareerList.size(); j++) {
                    for (int k = 0; k < sysCareerList.get(j).getCareer().size(); k++) {
                        if (selectListId_s[i].equals(sysCareerList.get(j).getCareer().get(k).getId())) {
                            sysCareerList.get(j).getCareer().get(k).setSelect(true);
                        }
                    }
                }
            }

            tgConLayout.setTags(selectName);
            // Redraws the right list so the preselected careers show as checked.
            moreAdapter.notifyDataSetChanged();

        }


    }

    /**
     * Removing finds the first bean with the same id and drops the tag at that index, which keeps
     * tags and careerBeans aligned. Adding appends both and also records the id-to-name pair in
     * idName.
     */
    private void addItem(CareerBean beans, boolean add) {
        String position = beans.getName();
        String position_id = beans.getId();
        if (!add) {
            for (int i = 0; i < careerBeans.size(); i++) {
                if (careerBeans.get(i).getId().equals(position_id)) {
                    tgConLayout.removeTag(i);
                    careerBeans.remove(i);
                    break;
                }
            }
        } else {
            careerBeans.add(beans);

            idName.put(position_id, position);
            tgConLayout.addTag(position);
        }

        tvAlter.setText("已选(" + careerBeans.size() + "/3)");
    }

    /**
     * Sets the flag on every career in every category whose id matches, so copies under different
     * categories stay in step.
     */
    private void setSelectById(String id, boolean select) {
        for (int j = 0; j < sysCareerList.size(); j++) {
            for (int i = 0; i < sysCareerList.get(j).getCareer().size(); i++) {
                if (id.equals(sysCareerList.get(j).getCareer().get(i).getId())) {
                    sysCareerList.get(j).getCareer().get(i).setSelect(select);
                }
            }
        }
    }


    /**
     * Builds a new adapter over the given category's career list, so right-list positions match
     * sysCareerList.get(positionIndex).getCareer() indexes.
     */
    private void initAdapter(ArrayList<CareerBean> moreList) {
        moreAdapter = new ClassifyMoreAdapter(this, moreList);
        classifyMorelist.setAdapter(moreAdapter);
        moreAdapter.notifyDataSetChanged();
    }
}
