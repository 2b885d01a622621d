/*
 * Shows two task lists: adTask entries in listView1 and, for logged-in members, adTaskLogList
 * entries in listView2. onResume posts LDD_TASK_3, and its main-thread handler clears both
 * adapters. callback parses a response into taskList1 and taskList2 and posts LDD_TASK_3_LIST. The
 * handler for that event gives non-empty lists to the adapters and switches txtFinish, flMore and
 * the no-data layouts. Clicking a task opens its detail screen and txtMore opens
 * TaskFinishMoreActivity, each only when the member is logged in.
 */
package com.quarevex.member.activity.steward;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quarevex.member.R;
import com.quarevex.member.activity.my.TaskDetailActivity;
import com.quarevex.member.activity.my.TaskFinishMoreActivity;
import com.quarevex.member.activity.other.LoginActivity;
import com.quarevex.member.adapter.Task3Adapter;
import com.quarevex.member.adapter.Task4Adapter;
import com.quarevex.member.event.TaskEvent;
import com.quarevex.member.im.util.ToastUtil;
import com.quarevex.member.util.ProjectUtil;
import com.taldevo.util.android.fragment.BaseFragment;
import com.taldevo.util.android.util.JsonHelper;
import com.taldevo.util.android.view.MyListview;
import com.taldevo.util.java.collection.MapUtil;
import com.taldevo.util.project.util.BaseProjectEvent;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Task2Fragment extends BaseFragment {
    @BindView(R.id.listView1)
    MyListview listView1;
    @BindView(R.id.listView2)
    MyListview listView2;
    @BindView(R.id.txtMore)
    TextView txtMore;
    @BindView(R.id.txtFinish)
    TextView txtFinish;
    @BindView(R.id.flMore)
    FrameLayout flMore;
    @BindView(R.id.llNoData)
    LinearLayout llNoData;
    @BindView(R.id.llNoData1)
    LinearLayout llNoData1;
    private Unbinder unbinder;

    private Task3Adapter adapter1 = null;
    private Task4Adapter adapter2 = null;

    /**
     * callback replaces these lists, rather than appending to them, on each successful response.
     * The handler checks both lists for null as well as for emptiness.
     */
    private List<Map<String, Object>> taskList1 = new ArrayList<>();
    private List<Map<String, Object>> taskList2 = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_task2, container, false);

        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * LDD_TASK_3 only clears the adapters; fetched data arrives through LDD_TASK_3_LIST. Running
     * on the main thread lets both branches change views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent e) {
        if (e.getCommand().equals(TaskEvent.LDD_TASK_3)) {
            adapter1.clearDatas();
            adapter2.clearDatas();

        } else if (e.getCommand().equals(TaskEvent.LDD_TASK_3_LIST)) {
            // A non-empty taskList1 goes to adapter1 and shows txtFinish. An empty or null list
            // leaves adapter1 as it was last cleared and hides txtFinish.
            if (taskList1 != null && taskList1.size() > 0) {
                adapter1.setDatas(taskList1);
                txtFinish.setVisibility(View.VISIBLE);
            } else {
                txtFinish.setVisibility(View.GONE);
            }

            // Applies the same rule to taskList2, with flMore as the view it shows or hides.
            if (taskList2 != null && taskList2.size() > 0) {
                adapter2.setDatas(taskList2);
                flMore.setVisibility(View.VISIBLE);
            } else {
                flMore.setVisibility(View.GONE);
            }

            // llNoData replaces llNoData1 only when both lists are empty. For example, a
            // logged-out member with no adTask entries gets an empty taskList2 and sees llNoData.
            if ((taskList1 == null || taskList1.size() == 0) && (taskList2 == null || taskList2.size() == 0)) {
                llNoData1.setVisibility(View.GONE);
                llNoData.setVisibility(View.VISIBLE);
            }

        }
    }

    private void initView() {
        adapter1 = new Task3Adapter(getActivity());
        adapter2 = new Task4Adapter(getActivity());

        listView1.setAdapter(adapter1);
        listView2.setAdapter(adapter2);
        // Position indexes taskList1, the list adapter1 was last given. The task's id is passed to
        // TaskDetailActivity together with true.
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (ProjectUtil.isLogin()) {
                    TaskDetailActivity.show(getActivity(), MapUtil.getString(taskList1.get(position), "id"), true);
                } else {
                    LoginActivity.show(getActivity());
                }
            }
        });
        txtMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ProjectUtil.isLogin()) {
                    TaskFinishMoreActivity.show(getActivity());
                } else {
                    LoginActivity.show(getActivity());
                }

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume clears both lists through onEventMainThread.
        EventBus.getDefault().post(new TaskEvent(TaskEvent.LDD_TASK_3));
    }

    /**
     * errorInfo and respInfo are nested JSON and are parsed separately. A non-200 code is ignored,
     * and only errorCode "1" updates the lists.
     */
    private StringCallback callback = new StringCallback() {
        @Override
        public void onSuccess(Response<String> response) {
            if (response.code() == 200) {
                Map resultMap = JsonHelper.parseObject(response.body(), Map.class);
                Map errorInfoMap = JsonHelper.parseObject(MapUtil.getString(resultMap, "errorInfo", ""), Map.class);
                Map respInfoMap = JsonHelper.parseObject(MapUtil.getString(resultMap, "respInfo", ""), Map.class);
                String errorCode = MapUtil.getString(errorInfoMap, "errorCode", "");
                String errorMessage = MapUtil.getString(errorInfoMap, "errorMessage", "");

                if (errorCode.equals("1")) {
                    List<Map<String, Object>> taskList = JsonHelper.parseArray(MapUtil.getString(respInfoMap, "adTask", ""), Map.class);
                    // On success, adTask always replaces taskList1, whether or not the member is
                    // logged in.
                    taskList1 = taskList;

                    // the finished-task log is only available to logged-in members
                    if (ProjectUtil.isLogin()) {
                        List<Map<String, Object>> taskList11 = JsonHelper.parseArray(MapUtil.getString(respInfoMap, "adTaskLogList", ""), Map.class);
                        taskList2 = taskList11;
                    } else {
                        // When logged out, taskList2 is emptied.
                        taskList2 = new ArrayList<>();
                    }

                    EventBus.getDefault().post(new TaskEvent(TaskEvent.LDD_TASK_3_LIST));
                } else if (errorCode.equals("10004")) {
                    ToastUtil.showToast(getActivity(), errorMessage);
                    LoginActivity.show(getActivity());
                } else {
                    ToastUtil.showToast(getActivity(), errorMessage);
                }

            }
        }

        @Override
        public void onError(Response<String> response) {
            super.onError(response);
        }
    };
}
