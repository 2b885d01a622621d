/*
 * Shows a task screen with two tabs, hosting Task1Fragment and Task2Fragment in a FragmentTabHost.
 * onCreate binds the views and sets up the title and back button, then initTab builds the tabs.
 * initTab picks the starting tab from the SELECTMENU extra set by show(). It does this by posting
 * a TaskEvent, not by setting the tab itself. onEventMainThread maps the two select commands to
 * tab indices 0 and 1, so other code can switch tabs by posting the same events.
 */
package com.quarevex.member.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarevex.member.R;
import com.quarevex.member.activity.steward.Task1Fragment;
import com.quarevex.member.activity.steward.Task2Fragment;
import com.quarevex.member.bean.TabIcon;
import com.quarevex.member.event.TaskEvent;
import com.quarevex.member.widget.FragmentTabHost;
import com.taldevo.util.android.activity.BaseActivity;
import com.taldevo.util.project.util.BaseProjectEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 任务
 */
public class TaskActivity extends BaseActivity {
    @BindView(R.id.btnBack)
    Button btnBack;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    /**
     * Intent extra key, written by show() and read in initTab.
     */
    private final static String SELECTMENU = "selectmenu";

    /**
     * Keeps the tabs in the order they are added, so list position matches the index used by
     * setCurrentTab.
     */
    private List<TabIcon> mTabs = new ArrayList<>(2);
    private LayoutInflater mInflater;

    /**
     * Stays null until initTab runs, so the tab-select handler depends on initTab having run
     * first.
     */
    private FragmentTabHost mTabhost;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {
        // MEMU_1 selects index 0 and MEMU_2 selects index 1; other commands are ignored.
        if (event.getCommand().equals(TaskEvent.LDD_TASK_SELECT_MEMU_1)) {
            mTabhost.setCurrentTab(0);
        } else if (event.getCommand().equals(TaskEvent.LDD_TASK_SELECT_MEMU_2)) {
            mTabhost.setCurrentTab(1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task);
        ButterKnife.bind(this);
        viewHandler();
        initTab();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void viewHandler() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        txtTitle.setText("任务");
    }

    private void initTab() {
        TabIcon tab_task1 = new TabIcon(Task1Fragment.class, R.string.str_task1,
                R.drawable.selector_icon_tab);
        TabIcon tab_task2 = new TabIcon(Task2Fragment.class, R.string.str_task2,
                R.drawable.selector_icon_tab);
        mTabs.add(tab_task1);
        mTabs.add(tab_task2);
        mTabhost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        mInflater = LayoutInflater.from(this);
        // setup must come before addTab; fragments are placed in the realtabcontent container.
        mTabhost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        for (TabIcon tab : mTabs) {
            // Each tab's tag is its resolved title string.
            TabHost.TabSpec tabSpec = mTabhost.newTabSpec(getString(tab.getTitle()));
            tabSpec.setIndicator(buildIndicator(tab));
            // No arguments bundle is passed, so each fragment starts without extras.
            mTabhost.addTab(tabSpec, tab.getFragment(), null);
        }
        // A missing extra counts as 1 and picks the first tab. A value such as 3 posts nothing and
        // leaves the host on its default tab.
        if (getIntent().getIntExtra(SELECTMENU, 1) == 1) {
            EventBus.getDefault().post(new TaskEvent(TaskEvent.LDD_TASK_SELECT_MEMU_1));
        } else if (getIntent().getIntExtra(SELECTMENU, 1) == 2) {
            EventBus.getDefault().post(new TaskEvent(TaskEvent.LDD_TASK_SELECT_MEMU_2));
        }
    }

    private View buildIndicator(TabIcon tab) {
        // Inflated without a parent; the tab host attaches the view when the spec is added.
        View view = mInflater.inflate(R.layout.tab_indicator_txt, null);
        FrameLayout img = (FrameLayout) view.findViewById(R.id.icon_tab);
        TextView text = (TextView) view.findViewById(R.id.txt_indicator);
        // The icon selector becomes the frame's background, and setText gets the title as a string
        // resource id.
        img.setBackgroundResource(tab.getIcon());
        text.setText(tab.getTitle());
        return view;
    }

    /**
     * 跳转至TaskActivity
     *
     * @param context
     * @param selectMenu 默认选中项
     */
    public static void show(Context context, int selectMenu) {
        Intent intent = new Intent();
        // selectMenu is expected to be 1 or 2, as initTab only handles those two values.
        intent.putExtra(SELECTMENU, selectMenu);
        intent.setClass(context, TaskActivity.class);
        context.startActivity(intent);
    }
}
