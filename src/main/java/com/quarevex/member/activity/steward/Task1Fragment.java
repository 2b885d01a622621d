/*
 * Shows a member's personal tasks in two lists and lets the member act on each one. On every
 * resume the fragment posts LDD_TASK_SINE, and its own main-thread subscriber then clears both
 * adapters and requests the task list with the stored account and token. callback sorts the
 * returned tasks into taskList1 and taskList2, then posts LDD_TASK_1_LIST so the subscriber hands
 * both lists to the adapters. Row clicks pick an action from each task's type, and a successful
 * sign-in through signCallback posts LDD_TASK_SINE again, which reloads both lists. Each click
 * checks ProjectUtil.isLogin first and opens LoginActivity when it fails.
 */
package com.quarevex.member.activity.steward;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ToastUtils;
import com.quarevex.member.R;
import com.quarevex.member.activity.my.CompleteInformation3Activity;
import com.quarevex.member.activity.my.CompleteInformation5Activity;
import com.quarevex.member.activity.my.IntegralActivity;
import com.quarevex.member.activity.my.PersonalInformationActivity;
import com.quarevex.member.activity.other.LoginActivity;
import com.quarevex.member.adapter.Task1Adapter;
import com.quarevex.member.adapter.Task2Adapter;
import com.quarevex.member.event.TaskEvent;
import com.quarevex.member.provider.ProviderFactory;
import com.quarevex.member.util.ProjectUtil;
import com.taldevo.util.android.fragment.BaseFragment;
import com.taldevo.util.android.util.JsonHelper;
import com.taldevo.util.android.view.MyListview;
import com.taldevo.util.java.collection.MapUtil;
import com.taldevo.util.project.util.BaseProjectEvent;
import com.taldevo.util.project.util.SharedPreferencesUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

// 个人任务
public class Task1Fragment extends BaseFragment {
    /**
     * Opens IntegralActivity for logged-in members and LoginActivity otherwise; the listener is
     * set in initEvent.
     */
    @BindView(R.id.ivQuestion)
    ImageView ivQuestion;
    @BindView(R.id.listView1)
    MyListview listView1;
    @BindView(R.id.listView2)
    MyListview listView2;
    private Unbinder unbinder;

    private List<Map<String, Object>> taskList = new ArrayList<>();
    /**
     * Tasks whose point value is not "0". callback fills it, task1Adapter shows it, and listView1
     * clicks read it by row position.
     */
    private List<Map<String, Object>> taskList1 = new ArrayList<>();
    /**
     * Tasks whose point value is "0". callback fills it, task2Adapter shows it, and listView2
     * clicks read it by row position.
     */
    private List<Map<String, Object>> taskList2 = new ArrayList<>();

    private Task1Adapter task1Adapter = null;
    private Task2Adapter task2Adapter = null;

    /**
     * Runs on the main thread, so it can touch the adapters even when the event comes from a
     * network callback. LDD_TASK_1_LIST pushes the already-sorted lists into the adapters.
     * LDD_TASK_SINE clears the adapters and starts a new fetch, whose result arrives in callback.
     * The adapters are created in initView, so this handler relies on events arriving after
     * onViewCreated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent e) {
        if (e.getCommand().equals(TaskEvent.LDD_TASK_1_LIST)) {
            task1Adapter.setDatas(taskList1);
            task2Adapter.setDatas(taskList2);
        } else if (e.getCommand().equals(TaskEvent.LDD_TASK_SINE)) {
            task1Adapter.clearDatas();
            task2Adapter.clearDatas();
            // The account and token come from SharedPreferencesUtil, and callback below handles
            // the response.
            ProviderFactory.getInstance().member_individualtasks(SharedPreferencesUtil.getInstance().getAccount(), SharedPreferencesUtil.getInstance().getToken(), callback);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_task1, container, false);
        // ButterKnife fills the @BindView fields here through Task1Fragment_ViewBinding; the
        // returned Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views are bound by this point, so initView can attach the adapters and initEvent can
        // attach the click listeners.
        initView();
        initEvent();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume, including a return from any activity opened by the click handlers, goes
        // through onEventMainThread to clear and refetch the lists.
        EventBus.getDefault().post(new TaskEvent(TaskEvent.LDD_TASK_SINE));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields; they are bound again only in the next onCreateView.
        unbinder.unbind();
    }

    private void initView() {

        task1Adapter = new Task1Adapter(getActivity());
        task2Adapter = new Task2Adapter(getActivity());
        listView1.setAdapter(task1Adapter);
        listView2.setAdapter(task2Adapter);
    }

    private void initEvent() {
        ivQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ProjectUtil.isLogin()) {
                    IntegralActivity.show(getActivity());
                } else {
                    LoginActivity.show(getActivity());
                }
            }
        });

        // Position indexes taskList1, the list these rows were filled from. Type INVITE opens
        // CompleteInformation5Activity and SIGN_IN sends the sign-in request; any other type does
        // nothing.
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (ProjectUtil.isLogin()) {
                    switch (MapUtil.getString(taskList1.get(position), "type")) {
                        case "INVITE":
                            CompleteInformation5Activity.show(getActivity());
                            break;
                        case "SIGN_IN":
                            ProviderFactory.getInstance().home_membersign(SharedPreferencesUtil.getInstance().getAccount(),
                                    SharedPreferencesUtil.getInstance().getToken(), signCallback);
                            break;
                    }
                } else {
                    LoginActivity.show(getActivity());
                }
            }
        });
        // Uses the same dispatch as listView1 but over taskList2. It adds PERSONAL, which opens
        // PersonalInformationActivity, and ADDR, which depends on memberTaskStatus.
        listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (ProjectUtil.isLogin()) {
                    switch (MapUtil.getString(taskList2.get(position), "type")) {
                        case "PERSONAL":
                            PersonalInformationActivity.show(getActivity());
                            break;
                        case "ADDR":
                            // Only statuses F and U open CompleteInformation3Activity; T,
                            // IN_REVIEW and any other status leave the click with no effect.
                            switch (MapUtil.getString(taskList2.get(position), "memberTaskStatus")) {
                                case "T":
                                case "IN_REVIEW":
                                    break;
                                case "F":
                                case "U":
                                    CompleteInformation3Activity.show(getActivity());
                                    break;
                            }
                            break;
                        case "INVITE":
                            CompleteInformation5Activity.show(getActivity());
                            break;
                        case "SIGN_IN":
                            ProviderFactory.getInstance().home_membersign(SharedPreferencesUtil.getInstance().getAccount(),
                                    SharedPreferencesUtil.getInstance().getToken(), signCallback);
                            break;
                    }
                } else {
                    LoginActivity.show(getActivity());
                }
            }
        });
    }

    /**
     * Handles the task-list response. The errorInfo and respInfo fields of the body are nested
     * JSON and are parsed as separate objects, with a default when a field is absent. A non-200
     * HTTP code is ignored.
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

                // errorCode "1" is the only path that fills the lists. "10004" shows the message
                // and opens LoginActivity, and any other code only shows the message.
                if (errorCode.equals("1")) {
                    List<Map<String, Object>> list = JsonHelper.parseArray(MapUtil.getString(respInfoMap, "taskList", ""), Map.class);

                    // tasks worth no points go to the second list
                    for (int i = 0; i < list.size(); i++) {
                        // Each task is appended, and the split compares the point value as text,
                        // so every task must carry a point field. For example, point 0 goes to
                        // taskList2 and point 5 goes to taskList1.
                        Map<String, Object> m = new HashMap<>();
                        m = list.get(i);
                        if (m.get("point").toString().equals("0")) {
                            taskList2.add(m);
                        } else {
                            taskList1.add(m);
                        }
                    }
                    // The subscriber fills the adapters when it receives LDD_TASK_1_LIST; this
                    // callback does not touch them.
                    EventBus.getDefault().post(new TaskEvent(TaskEvent.LDD_TASK_1_LIST));
                } else if (errorCode.equals("10004")) {
                    ToastUtils.showShort(errorMessage);
                    LoginActivity.show(getActivity());
                } else {
                    ToastUtils.showShort(errorMessage);
                }

            }
        }

        @Override
        public void onError(Response<String> response) {
            super.onError(response);
        }
    };

    /**
     * Handles the sign-in response. The server's errorMessage is toasted whatever the code, and
     * errorCode "1" posts LDD_TASK_SINE so the subscriber clears and refetches both lists.
     */
    private StringCallback signCallback = new StringCallback() {
        @Override
        public void onSuccess(Response<String> response) {
            if (response.code() == 200) {
                Map resultMap = JsonHelper.parseObject(response.body(), Map.class);
                Map errorInfoMap = JsonHelper.parseObject(MapUtil.getString(resultMap, "errorInfo", ""), Map.class);
                Map respInfoMap = JsonHelper.parseObject(MapUtil.getString(resultMap, "respInfo", ""), Map.class);
                String errorCode = MapUtil.getString(errorInfoMap, "errorCode", "");
                String errorMessage = MapUtil.getString(errorInfoMap, "errorMessage", "");

                ToastUtils.showShort(errorMessage);
                if (errorCode.equals("1")) {
                    EventBus.getDefault().post(new TaskEvent(TaskEvent.LDD_TASK_SINE));
                }

            }
        }

        @Override
        public void onError(Response<String> response) {
            super.onError(response);
        }
    };
}
