/*
 * Shows a paged list of suggestions for one attrId to a manager, and lets the manager reply to one
 * of them. Loading runs through EventBus. A reload command resets to page 1 and calls the list
 * request. That request's callback posts the parsed rows back as a second command, which this
 * fragment's handler merges into listData, the list the adapter was built on. First display,
 * pull-to-refresh, the retry view and a successful reply all post the reload command, while
 * load-more requests the next page directly as long as hasMore is true. The reply popup reads
 * listModel, so a row's child click must set it before the popup is built.
 */
package com.quarevex.member.activity.neighbours;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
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
 * 全部建议
 * A simple {@link Fragment} subclass.
 */
public class ManagerAdviceAllFragment extends BaseFragment implements CommonPopupWindow.ViewInterface{
    private static final String TAG = "ManagerAdviceAllFragment";
    /**
     * Sent to the server as the page size, and compared with each page's row count to decide
     * whether another page exists.
     */
    private static final int PAGE_SIZE = 10;
    private Unbinder unbinder;
    @BindView(R.id.rv) RecyclerView rv;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;
    @BindView(R.id.llNoData) RelativeLayout llNoData;
    @BindView(R.id.imgIcon) ImageView imgIcon;
    @BindView(R.id.txtName) TextView txtName;
    /**
     * One-based page index. The reload branch resets it to 1 and load-more raises it by one before
     * each request, and the row handler reads it to tell a first page from a later one.
     */
    private int pageNumber = 1;
    /**
     * True when the last page came back full; while it is false, load-more sends no request.
     */
    private boolean hasMore = true;
    /**
     * Backing list shared with the adapter; first-page rows are written straight into it.
     */
    private List<AttrSuggestionListModel> listData = new ArrayList<>();
    private ManagerAdviceAdapter managerAdviceAdapter = null;
    private String attrId;
    /**
     * Filter fields sent with every list request, filled once in initView with attrId and the
     * manager's account.
     */
    private HashMap<String,Object> model = new HashMap<>();
    private CommonPopupWindow popupWindow;
    private CustomDialog progressDialog;
    private boolean isRefresh = true;
    /**
     * lastPosition and lastOffset hold the adapter position and the top offset in pixels of the
     * first visible row, written on every scroll state change.
     */
    private int lastPosition = 0;
    private int lastOffset = 0;
    /**
     * Row last touched by a child click; the reply popup prefills from it and sends its id.
     */
    private AttrSuggestionListModel listModel;
    /**
     * Position of the row whose reply button was last pressed.
     */
    private int changePosition;
    public ManagerAdviceAllFragment() {
    }

    /**
     * attrId also goes into the arguments, so that a fragment the framework re-creates keeps it.
     */
    @SuppressLint("ValidFragment")
    public ManagerAdviceAllFragment(String attrId) {
        this.attrId = attrId;
        Bundle arguments = new Bundle();
        arguments.putString("attrId", attrId);
        setArguments(arguments);
    }

    /**
     * Handles both list commands on the main thread. For the rows command, the message is the JSON
     * array string forwarded by the list callback. For the reload command, it empties the list and
     * asks for page 1 again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {
        if (event.getCommand().equals(AdviceEvent.COMM_HELP_ME_LIST_3)) {
            Object datas = event.getMessage();
            List<AttrSuggestionListModel> lstInfo = JsonHelper.parseArray(datas.toString(), AttrSuggestionListModel.class);
            // If parsing yields null, listData keeps the rows it already had, and on page 1 hasMore
            // below is computed from those old rows.
            List<AttrSuggestionListModel> pageRows = pageNumber == 1 ? listData : new ArrayList<AttrSuggestionListModel>();
            // On page 1, pageRows is listData itself, so clearing and refilling it changes the
            // adapter's rows in place; on later pages it is a fresh list appended further down.
            if(lstInfo != null){
                pageRows.clear();
                for(AttrSuggestionListModel lst : lstInfo){
                    // Rows whose status is UNPOST get item type 1 and every other status gets type
                    // 0, so the adapter can tell them apart by type.
                    if(lst.getStatus().equals("UNPOST"))
                        lst.setItemType(1);
                    else
                        lst.setItemType(0);
                    pageRows.add(lst);
                }
            }
            boolean isListNoData;
            // Taken from the adapter count, so the empty-state view replaces the list only when
            // the new page is empty and the adapter holds no rows.
            if (managerAdviceAdapter.getItemCount() == 0) {
                isListNoData = true;
            }else {
                isListNoData = false;
            }
            if (pageRows != null && pageRows.size() > 0) {
                rv.setVisibility(View.VISIBLE);
                llNoData.setVisibility(View.GONE);
                refresh.setVisibility(View.VISIBLE);
                // Page 1 reports its rows as inserted into the emptied list. Later pages are handed to addData instead.
                if(pageNumber == 1){
                    managerAdviceAdapter.notifyItemRangeInserted(0,pageRows.size());
                }else{
                    managerAdviceAdapter.addData(pageRows);
                }
            } else if (isListNoData) {
                refresh.setVisibility(View.GONE);
                llNoData.setVisibility(View.VISIBLE);
            }
            // A full page means more may follow. With PAGE_SIZE 10, a page of 10 rows leaves
            // hasMore true and a page of 7 sets it false, which stops further load-more requests.
            hasMore = (pageRows.size() == Integer.parseInt("" + PAGE_SIZE));
        }else if (event.getCommand().equals(AdviceEvent.COMM_HELP_ME_LIST_R3)) {
            // Reload empties the list in place and hands it back to the adapter, then requests
            // page 1 with the same filter map; its rows arrive later through the rows branch
            // above.
            listData.clear();
            managerAdviceAdapter.setNewData(listData);
            pageNumber = 1;
            ProviderFactory.getInstance().advice_memberadvicelist(SharedPreferencesUtil.getInstance().getToken(),SharedPreferencesUtil.getInstance().getAccount(),"" + pageNumber,"" + PAGE_SIZE,model,helpListCallback);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_help_me_audit, container, false);
        // Binds the annotated views; the returned Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs after binding, because it uses rv, refresh and the other bound views.
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Reads attrId, builds the filter map, the adapter, the listeners and the refresh views, then
     * starts the first load by posting the reload command.
     */
    private void initView() {
        // attrId comes from the one-argument constructor, through the arguments when the framework
        // has re-created the fragment. Without arguments it is put as null.
        if (getArguments() != null) {
            attrId = getArguments().getString("attrId");
        }
        model.put("attrId",attrId);
        model.put("managerMemberId",SharedPreferencesUtil.getInstance().getAccount());
        progressDialog = new CustomDialog(getActivity(), R.style.dialog);
        managerAdviceAdapter = new ManagerAdviceAdapter(listData);
        // The adapter library skips its item-load animation for the first three rows.
        managerAdviceAdapter.setNotDoAnimationCount(3);
        rv.setAdapter(managerAdviceAdapter);
        // Change animations are disabled on the next line so rows redrawn in place do not
        // cross-fade. The cast holds only while the RecyclerView keeps a
        // SimpleItemAnimator.
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        ((SimpleItemAnimator)rv.getItemAnimator()).setSupportsChangeAnimations(false);
        managerAdviceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
            }
        });
        managerAdviceAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // listModel is set for any child click before the view id is checked, but only
                // tv_edit_reply goes on to open the reply popup.
                listModel = (AttrSuggestionListModel)adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.tv_edit_reply:
                        changePosition = position;
                        showUpPop();
                        break;
                    default:
                        break;
                }
            }
        });

        SinaRefreshView headerView = new SinaRefreshView(getActivity());
        headerView.setArrowResource(R.drawable.arrow);
        headerView.setTextColor(0xff745D5C);
        refresh.setHeaderView(headerView);
        BallPulseView footview = new BallPulseView(getActivity());
        footview.setAnimatingColor(0xffFFAB00);
        refresh.setBottomView(footview);
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // The indicator closes after a fixed 2000 ms, whenever the request itself
                // finishes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefreshing();
                    }
                }, 2000);
                // Refresh posts the reload command instead of calling the request, so it follows
                // the same reset-to-page-1 path.
                EventBus.getDefault().post(new AdviceEvent(AdviceEvent.COMM_HELP_ME_LIST_R3));
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishLoadmore();
                    }
                }, 2000);
                // pageNumber is pre-incremented inside the call, and only when hasMore is true.
                // From page 1 the request asks for page "2"; with hasMore false nothing is sent
                // and pageNumber stays put.
                if(hasMore){
                    ProviderFactory.getInstance().advice_memberadvicelist(SharedPreferencesUtil.getInstance().getToken(),SharedPreferencesUtil.getInstance().getAccount(),"" + ++pageNumber,"" + PAGE_SIZE,model,helpListCallback);
                }
            }
        });
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The layout manager's first child is the topmost attached row; its top is
                // negative when that row is partly scrolled off.
                View topView = recyclerView.getLayoutManager().getChildAt(0);
                lastOffset = topView.getTop();
                lastPosition = recyclerView.getLayoutManager().getPosition(topView);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // The first load goes through the same reload branch as pull-to-refresh and the retry
        // view.
        EventBus.getDefault().post(new AdviceEvent(AdviceEvent.COMM_HELP_ME_LIST_R3));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView.
        unbinder.unbind();
    }

    /**
     * The retry view posts the reload command, restarting from page 1.
     */
    @OnClick(R.id.txtTryBack)
    public void onViewClicked() {
        EventBus.getDefault().post(new AdviceEvent(AdviceEvent.COMM_HELP_ME_LIST_R3));
    }

    /**
     * Shared callback for every list-page request, first page and load-more alike.
     */
    private StringCallback helpListCallback = new StringCallback() {
        @Override
        public void onError(com.lzy.okgo.model.Response<String> response) {
            super.onError(response);
            progressDialog.dismiss();
        }

        @SuppressLint("LongLogTag")
        @Override
        public void onSuccess(com.lzy.okgo.model.Response<String> response) {
            progressDialog.dismiss();
            Log.i(TAG, "管理员全部建议：" + response.body().toString());
            // Only HTTP 200 bodies are parsed; any other code just dismisses the dialog.
            if (response.code() == 200) {
                Map result = JsonHelper.parseObject(response.body(), Map.class);
                // errorInfo and respInfo are read as JSON strings and parsed a second time into
                // maps; a missing key hands "" to the parser.
                Map errors = JsonHelper.parseObject(MapUtil.getString(result, "errorInfo", ""), Map.class);
                Map datas = JsonHelper.parseObject(MapUtil.getString(result, "respInfo", ""), Map.class);
                String errorCode = MapUtil.getString(errors, "errorCode", "");
                String errorMessage = MapUtil.getString(errors, "errorMessage", "");
                // Error code "1" forwards the attrSuggestionList string as the rows command,
                // "10004" calls ProjectUtil.outLogin and then shows the message, and any other
                // code only shows the message.
                switch (errorCode) {
                    case "1":
                        EventBus.getDefault().post(new AdviceEvent(AdviceEvent.COMM_HELP_ME_LIST_3,
                                MapUtil.getString(datas, "attrSuggestionList", "")));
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

    };

    /**
     * Builds and shows a new reply popup only when none is showing, so repeated taps do not stack
     * popups. The fragment passes itself as the popup's ViewInterface, whose getChildView method
     * below sets up the input.
     */
    public void showUpPop() {
        if (popupWindow == null || !popupWindow.isShowing()) {
            popupWindow = new CommonPopupWindow.Builder(getActivity())
                    .setView(R.layout.item_popup_advice_input)
                    .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setViewOnclickListener(ManagerAdviceAllFragment.this)
                    .create();
            //设置Pop显示的位置
            popupWindow.showAtLocation((View) getActivity().findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Fills the reply popup: it focuses the input, toggles the soft keyboard, prefills the text
     * from listModel and wires the complete button to send the reply.
     */
    @Override
    public void getChildView(final View view, int layoutResId) {
        final EditText tv_message = (EditText) view.findViewById(R.id.tv_message);
        final TextView tv_complete = (TextView) view.findViewById(R.id.tv_complete);
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        tv_message.setFocusable(true);
        tv_message.setFocusableInTouchMode(true);
        tv_message.requestFocus();
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        // The prefill is the post of the first message in the row's message list; with a null or
        // empty list the input starts blank.
        if(listModel.getImAttrItemMsgList() != null
                && listModel.getImAttrItemMsgList().size() > 0) {
            tv_message.setText(listModel.getImAttrItemMsgList().get(0).getPost());
        }else
            tv_message.setText("");
        // Only item_popup_advice_input gets a click handler; any other layout id leaves the button
        // unwired.
        switch (layoutResId) {
            case R.layout.item_popup_advice_input:
                tv_complete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final String postContent = tv_message.getText().toString().trim();
                        // The input is trimmed first, so whitespace-only text is refused with a
                        // toast and no request is sent.
                        if(TextUtils.isEmpty(postContent)){
                            ToastUtil.showToast(getActivity(),"请输入回复内容");
                            return;
                        }
                        // Reply body: the text, the row id as attrItemId, and the manager's
                        // account.
                        HashMap<String,Object> objectHashMap = new HashMap<>();
                        objectHashMap.put("post",postContent);
                        objectHashMap.put("attrItemId",listModel.getId());
                        objectHashMap.put("managerMemberId",SharedPreferencesUtil.getInstance().getAccount());
                        ProviderFactory.getInstance().post_suggestion(SharedPreferencesUtil.getInstance().getToken(),
                                SharedPreferencesUtil.getInstance().getAccount(),
                                objectHashMap, new StringCallback() {
                                    @Override
                                    public void onSuccess(Response<String> response) {
                                        progressDialog.dismiss();
                                        if (response.code() == 200) {
                                            Map result = JsonHelper.parseObject(response.body(), Map.class);
                                            Map errors = JsonHelper.parseObject(MapUtil.getString(result, "errorInfo", ""), Map.class);
                                            Map datas = JsonHelper.parseObject(MapUtil.getString(result, "respInfo", ""), Map.class);
                                            String errorCode = MapUtil.getString(errors, "errorCode", "");
                                            String errorMessage = MapUtil.getString(errors, "errorMessage", "");
                                            switch (errorCode){
                                                case "1":
                                                    ToastUtil.showToast(getActivity(),"留言成功!");
                                                    // On success this fragment reloads from page 1 and
                                                    // the R2 command goes out on the same bus. The popup
                                                    // closes only on success, so after an error the
                                                    // typed text stays in place.
                                                    EventBus.getDefault().post(new AdviceEvent(AdviceEvent.COMM_HELP_ME_LIST_R3));
                                                    EventBus.getDefault().post(new AdviceEvent(AdviceEvent.COMM_HELP_ME_LIST_R2));
                                                    popupWindow.dismiss();
                                                    break;
                                                case "10004":
                                                    ProjectUtil.outLogin(getActivity(),errorMessage);
                                                    ToastUtil.showToast(getActivity(),errorMessage);
                                                    break;
                                                default:
                                                    ToastUtil.showToast(getActivity(),errorMessage);
                                                    break;
                                            }
                                        }
                                    }
                                });
                    }
                });
                break;
        }
    }
}
