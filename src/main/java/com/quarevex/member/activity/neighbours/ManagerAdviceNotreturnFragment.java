/*
 * Shows a paged list of suggestions for one attrId whose status is "UNPOST", and lets the user
 * post a reply to one row from a bottom popup. Every list request goes through ProviderFactory
 * with helpListCallback. On success, that callback does not touch the list; it posts a
 * COMM_HELP_ME_LIST_2 event carrying the raw rows JSON, and onEventMainThread turns that into
 * adapter rows. A COMM_HELP_ME_LIST_R2 event clears the list and fetches page 1; onResume,
 * pull-to-refresh, a tap on the empty view and a successful reply all post it. pageNumber,
 * hasMore, listData and the filter map are shared between these paths, and initView must fill the
 * filter map and create the adapter before any event is handled.
 */
package com.quarevex.member.activity.neighbours;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.BallPulseView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.quarevex.member.R;
import com.quarevex.member.adapter.ManagerAdviceAdapter;
import com.quarevex.member.bean.AttrSuggestionListModel;
import com.quarevex.member.event.AdviceEvent;
import com.quarevex.member.im.util.ToastUtil;
import com.quarevex.member.provider.ProviderFactory;
import com.quarevex.member.util.ProjectUtil;
import com.quarevex.member.widget.dialog.CustomDialog;
import com.quarevex.member.widget.mypopup.CommonPopupWindow;
import com.taldevo.util.android.fragment.BaseFragment;
import com.taldevo.util.android.util.JsonHelper;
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

/**
 * 管理员-未回复建议
 */

public class ManagerAdviceNotreturnFragment extends BaseFragment implements CommonPopupWindow.ViewInterface {
    private static final String TAG = "ManagerAdviceNotreturnFragment";

    @BindView(R.id.imgIcon)
    ImageView imgIcon;
    @BindView(R.id.txtName)
    TextView txtName;
    @BindView(R.id.llNoData)
    RelativeLayout llNoData;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;
    private Unbinder unbinder;
    /**
     * Page size sent with each request. A page that comes back with exactly 10 rows keeps
     * load-more enabled; any smaller page ends it.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * One-based page index. A reload resets it to 1, and each load-more increments it before
     * sending the request.
     */
    private int pageNumber = 1;

    private boolean hasMore = true;
    /**
     * Backing list handed to the adapter in initView. Page-1 rows are written into it directly and
     * then shown with notifyDataSetChanged, while later pages go through addData.
     */
    private List<AttrSuggestionListModel> listData = new ArrayList<>();
    private ManagerAdviceAdapter managerAdviceAdapter = null;
    private CustomDialog progressDialog;

    /**
     * Set by the one-argument constructor and read again from the arguments in initView, so the
     * value survives re-creation through the no-arg constructor.
     */
    private String attrId;

    /**
     * Re-creation by the framework uses this constructor; attrId then comes only from the
     * arguments bundle.
     */
    public ManagerAdviceNotreturnFragment() {

    }

    /**
     * attrId also goes into the arguments, which the framework keeps when it re-creates the
     * fragment through the no-arg constructor; initView reads it back from there.
     */
    @SuppressLint("ValidFragment")
    public ManagerAdviceNotreturnFragment(String attrId) {
        this.attrId = attrId;
        Bundle arguments = new Bundle();
        arguments.putString("attrId", attrId);
        setArguments(arguments);
    }

    /**
     * Handles two commands: COMM_HELP_ME_LIST_2 carries one page of rows to show, and
     * COMM_HELP_ME_LIST_R2 asks for a full reload from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final BaseProjectEvent event) {
        if (event.getCommand().equals(AdviceEvent.COMM_HELP_ME_LIST_2)) {
            Object obj = event.getMessage();
            List<AttrSuggestionListModel> list = JsonHelper.parseArray(obj.toString(), AttrSuggestionListModel.class);
            // If the payload does not parse, listData keeps the rows it had and, on page 1, the
            // steps below reuse them. A later page goes to a list of its own: listData is the
            // adapter's own list, so appending it to the adapter would repeat it.
            List<AttrSuggestionListModel> pageRows = pageNumber == 1 ? listData : new ArrayList<AttrSuggestionListModel>();
            if (list != null) {
                pageRows.clear();
                for (AttrSuggestionListModel model : list) {
                    // Rows with status "UNPOST" get item type 1 and every other status gets 0; the
                    // type is what the adapter receives for each row.
                    if (model.getStatus().equals("UNPOST")) {
                        model.setItemType(1);
                    } else {
                        model.setItemType(0);
                    }
                    pageRows.add(model);
                }
            }

            // On page 1 the rows were already put into listData above, so this count includes
            // them. The empty view therefore appears only when nothing at all is on screen.
            boolean isListNoData = false;
            if (managerAdviceAdapter.getItemCount() == 0) {
                isListNoData = true;
            }

            if (pageRows.size() > 0) {
                rv.setVisibility(View.VISIBLE);
                llNoData.setVisibility(View.GONE);
                refresh.setVisibility(View.VISIBLE);
                if (pageNumber == 1) {
                    managerAdviceAdapter.notifyDataSetChanged();
                } else {
                    managerAdviceAdapter.addData(pageRows);
                }
            } else {
                // A later page that comes back empty while earlier rows are shown leaves the list
                // visible. For example, 10 rows on screen and a page 2 of 0 rows keeps the count
                // at 10, so the empty view stays hidden.
                if (isListNoData) {
                    refresh.setVisibility(View.GONE);
                    llNoData.setVisibility(View.VISIBLE);
                }
            }

            // For example, 10 rows sets hasMore to true and 7 rows sets it to false. An unparsable
            // later page yields 0 rows and also stops load-more.
            hasMore = pageRows.size() == PAGE_SIZE;

        } else if (event.getCommand().equals(AdviceEvent.COMM_HELP_ME_LIST_R2)) {
            // The list is cleared before the request goes out, so it stays empty until the page-1
            // response arrives through helpListCallback and the COMM_HELP_ME_LIST_2 event.
            listData.clear();
            managerAdviceAdapter.setNewData(listData);
            pageNumber = 1;
            ProviderFactory.getInstance().advice_memberadvicelist(
                    SharedPreferencesUtil.getInstance().getToken(),
                    SharedPreferencesUtil.getInstance().getAccount(),
                    "" + pageNumber,
                    "" + PAGE_SIZE,
                    model,
                    helpListCallback
            );
        }
    }

    /**
     * Filter sent with every list request, holding attrId, managerMemberId (the current account)
     * and status "UNPOST". initView fills it, so requests made before that carry an empty filter.
     */
    private HashMap<String, Object> model = new HashMap<>();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_help_me_audit, container, false);
        // The binding is released in onDestroyView through unbinder.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs here because it needs the views bound in onCreateView.
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is reloaded from page 1 each time the fragment resumes.
        EventBus.getDefault().post(new AdviceEvent(AdviceEvent.COMM_HELP_ME_LIST_R2));
    }

    /**
     * Order matters here: the filter map is filled from the arguments first, then the adapter is
     * wrapped around listData and attached, then the refresh header, footer and listeners are
     * installed.
     */
    private void initView() {
        if (getArguments() != null) {
            attrId = getArguments().getString("attrId");
        }
        model.put("attrId", attrId);
        model.put("managerMemberId", SharedPreferencesUtil.getInstance().getAccount());
        model.put("status", "UNPOST");

        progressDialog = new CustomDialog(getActivity(), R.style.dialog);

        managerAdviceAdapter = new ManagerAdviceAdapter(listData);
        managerAdviceAdapter.openLoadAnimation();// 加载动画
        managerAdviceAdapter.setNotDoAnimationCount(3);
        rv.setAdapter(managerAdviceAdapter);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        managerAdviceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        // The tapped row is stored in listModel before the popup opens, so the reply is sent with
        // that row's id.
        managerAdviceAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                listModel = (AttrSuggestionListModel) adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.tv_edit_reply:
                        showUpPop();
                        break;
                }
            }
        });

        /**
         * 刷新设置
         */
        final SinaRefreshView headerView = new SinaRefreshView(getActivity());
        headerView.setArrowResource(R.drawable.arrow);
        headerView.setTextColor(0xff745D5C);
        refresh.setHeaderView(headerView);

        final BallPulseView footview = new BallPulseView(getActivity());
        footview.setAnimatingColor(0xffFFAB00);
        refresh.setBottomView(footview);

        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // The refresh indicator closes after a fixed 2000 ms, whether or not the response
                // has arrived.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        refreshLayout.finishRefreshing();
                    }
                }, 2000);
                EventBus.getDefault().post(new AdviceEvent(AdviceEvent.COMM_HELP_ME_LIST_R2));
            }
            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishLoadmore();
                    }
                }, 2000);
                // When hasMore is false, no request is sent, but the indicator still closes after
                // 2 s. The pre-increment means that with pageNumber at 1, the request asks for
                // page "2".
                if (hasMore) {
                    ProviderFactory.getInstance().advice_memberadvicelist(
                            SharedPreferencesUtil.getInstance().getToken(),
                            SharedPreferencesUtil.getInstance().getAccount(),
                            "" + (++pageNumber),
                            "" + PAGE_SIZE,
                            model,
                            helpListCallback
                    );
                }
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Tapping the empty view starts the same full reload as pull-to-refresh.
     */
    @OnClick(R.id.llNoData)
    public void onViewClicked() {
        EventBus.getDefault().post(new AdviceEvent(AdviceEvent.COMM_HELP_ME_LIST_R2));
    }

    /**
     * Shared by the reload and load-more requests. Only an HTTP 200 response is processed, and
     * onError only dismisses the dialog.
     */
    private StringCallback helpListCallback = new StringCallback() {
        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            progressDialog.dismiss();
        }

        @SuppressLint("LongLogTag")
        @Override
        public void onSuccess(Response<String> response) {
            progressDialog.dismiss();
            Log.i(TAG, "管理员未回复建议：" + response.body().toString());
            if (response.code() == 200) {

                Map map = JsonHelper.parseObject(response.body(), Map.class);
                // errorInfo and respInfo arrive as nested JSON strings and are parsed a second
                // time. Any missing field falls back to "", which sends errorCode to the default
                // branch.
                Map errorInfo = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                Map respInfo = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);

                String errorCode = MapUtil.getString(errorInfo, "errorCode", "");
                String errorMessage = MapUtil.getString(errorInfo, "errorMessage", "");

                switch (errorCode) {
                    case "1":
                        // Success forwards the attrSuggestionList JSON string, not parsed rows, to
                        // onEventMainThread as a COMM_HELP_ME_LIST_2 event.
                        EventBus.getDefault().post(new AdviceEvent(AdviceEvent.COMM_HELP_ME_LIST_2, MapUtil.getString(respInfo, "attrSuggestionList", "")));
                        break;
                    case "10004":
                        // Code "10004" calls ProjectUtil.outLogin with the server message, then
                        // shows that message as a toast.
                        ProjectUtil.outLogin(getActivity(), errorMessage);
                        ToastUtil.showToast(getActivity(), errorMessage);
                        break;
                    default:
                        ToastUtil.showToast(getActivity(), errorMessage);
                        break;
                }
            }

        }
    };

    private CommonPopupWindow popupWindow;
    private AttrSuggestionListModel listModel;

    /**
     * A new popup is built only when none is showing, so a second tap while it is open opens
     * nothing. listModel has already been updated by then, though, so the open popup will reply to
     * the newly tapped row.
     */
    public void showUpPop() {
        if (popupWindow == null || !popupWindow.isShowing()) {
            popupWindow = new CommonPopupWindow.Builder(getActivity())
                    .setView(R.layout.item_popup_advice_input)
                    .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setViewOnclickListener(this)
                    .create();
            // The popup is anchored to the bottom of the activity's content view and spans its
            // full width.
            popupWindow.showAtLocation((View) getActivity().findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * CommonPopupWindow calls this with the inflated popup view and its layout id, because
     * setViewOnclickListener(this) was used in showUpPop. It focuses the input field and toggles
     * the soft keyboard.
     */
    @Override
    public void getChildView(View view, int layoutResId) {
        final EditText tv_message = (EditText) view.findViewById(R.id.tv_message);
        TextView tv_complete = (TextView) view.findViewById(R.id.tv_complete);
        final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        tv_message.setFocusable(true);
        tv_message.setFocusableInTouchMode(true);
        tv_message.requestFocus();
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

        switch (layoutResId) {
            case R.layout.item_popup_advice_input:
                tv_complete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final String post = tv_message.getText().toString().trim();
                        // Input is trimmed first, so whitespace-only text counts as empty and only
                        // shows the prompt toast, with no request.
                        if (!TextUtils.isEmpty(post)) {
                            HashMap<String, Object> objectHashMap = new HashMap<>();
                            objectHashMap.put("post", post);
                            // attrItemId is the id of the row last tapped, taken from listModel.
                            objectHashMap.put("attrItemId", listModel.getId());
                            objectHashMap.put("managerMemberId", SharedPreferencesUtil.getInstance().getAccount());
                            ProviderFactory.getInstance().post_suggestion(SharedPreferencesUtil.getInstance().getToken(),
                                    SharedPreferencesUtil.getInstance().getAccount(),
                                    objectHashMap
                                    , new StringCallback() {
                                        @Override
                                        public void onSuccess(Response<String> response) {
                                            progressDialog.dismiss();
                                            if (response.code() == 200) {
                                                Map map = JsonHelper.parseObject(response.body(), Map.class);
                                                Map errorInfo = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                                                Map respInfo = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);

                                                String errorCode = MapUtil.getString(errorInfo, "errorCode", "");
                                                String errorMessage = MapUtil.getString(errorInfo, "errorMessage", "");
                                                switch (errorCode) {
                                                    case "1":
                                                        ToastUtil.showToast(getActivity(), "留言成功!");
                                                        // After a successful reply, COMM_HELP_ME_LIST_R3 is
                                                        // posted (this fragment does not handle it), an R2
                                                        // reload refreshes this list, and then the popup
                                                        // closes. On any other code the popup stays open.
                                                        EventBus.getDefault().post(new AdviceEvent(AdviceEvent.COMM_HELP_ME_LIST_R3));
                                                        EventBus.getDefault().post(new AdviceEvent(AdviceEvent.COMM_HELP_ME_LIST_R2));
                                                        popupWindow.dismiss();
                                                        break;
                                                    case "10004":
                                                        ProjectUtil.outLogin(getActivity(), errorMessage);
                                                        ToastUtil.showToast(getActivity(), errorMessage);
                                                        break;
                                                    default:
                                                        ToastUtil.showToast(getActivity(), errorMessage);
                                                        break;
                                                }
                                            }
                                        }
                                    });
                        } else {
                            ToastUtil.showToast(getActivity(), "请输入回复内容");
                        }
                    }
                });
                break;
        }
    }
}
