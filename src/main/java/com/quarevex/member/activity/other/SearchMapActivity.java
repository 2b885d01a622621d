/*
 * Reuses SelectCommunityActivity's community search, with its own layout, title and way of handing
 * back the result. A picked point is posted as a sticky AddressEvent and the screen finishes, so a
 * screen that subscribes later still receives the point. close() posts a sticky close command.
 * When that command is delivered here, it is removed, so it acts only once, and the screen goes
 * back. Locating goes through this class's own permission dispatcher.
 */
package com.quarevex.member.activity.other;

import android.support.annotation.NonNull;

import com.quarevex.member.R;
import com.quarevex.member.activity.my.SelectCommunityActivity;
import com.quarevex.member.bean.CityModel;
import com.quarevex.member.event.AddressEvent;
import com.quarevex.member.event.UserEvent;
import com.taldevo.util.project.util.BaseProjectEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.ButterKnife;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * 搜索小区：按城市和关键字查小区；选中的小区（或按关键字新加的小区）以 AddressEvent.COMM_ADDRESS_CITY 粘性事件交给地址页。
 * The search itself is SelectCommunityActivity's.
 */
@RuntimePermissions
public class SearchMapActivity extends SelectCommunityActivity {

    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {
        // The event is removed before going back so that a later instance does not receive the
        // same close command.
        if (event.getCommand().equals(UserEvent.COMMAND_USER_SEARCH_CLOSE)) {
            EventBus.getDefault().removeStickyEvent(event);
            goBack();
        }
    }

    @Override
    protected void setContent() {
        // The parent calls this in place of its own layout. bind must follow setContentView so
        // that txtTitle exists when it is set.
        setContentView(R.layout.activity_search_map);
        ButterKnife.bind(this);
        txtTitle.setText("搜索小区");
    }

    @Override
    protected void locate() {
        // Routes locating through the permission check; showLocation runs once permission is
        // granted.
        SearchMapActivityPermissionsDispatcher.showLocationWithPermissionCheck(this);
    }

    @Override
    protected void deliver(CityModel point) {
        // Sticky so the point is kept until the receiving screen subscribes.
        EventBus.getDefault().postSticky(new AddressEvent(AddressEvent.COMM_ADDRESS_CITY, point));
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SearchMapActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void showLocation() {
        // Only calls the parent. Declaring the override in this package makes the protected method
        // reachable from other classes of this package.
        super.showLocation();
    }

    @Override
    protected void showRationaleForLocation(PermissionRequest request) {
        super.showRationaleForLocation(request);
    }

    public static void close() {
        // Static, so any screen can close a search screen without holding a reference to it.
        EventBus.getDefault().postSticky(new UserEvent(UserEvent.COMMAND_USER_SEARCH_CLOSE));
    }
}
