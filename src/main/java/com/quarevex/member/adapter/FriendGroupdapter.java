/*
 * Binds sorted Friend entries to rows with an avatar, a display name and a description. Single
 * contacts use one ImageView: two fixed user ids get built-in drawables and the rest load through
 * AvatarHelper. Rooms use a CircularImageVIew fed with up to five member avatar URLs read from
 * RoomMemberDao. The isRefeshed flag, set by the host, sends one single avatar down a different
 * AvatarHelper call. memberS and urlS are scratch lists shared by every room row.
 */
package com.quarevex.member.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quarevex.member.R;
import com.quarevex.member.im.bean.Friend;
import com.quarevex.member.im.bean.RoomMember;
import com.quarevex.member.im.db.dao.RoomMemberDao;
import com.quarevex.member.im.helper.AvatarHelper;
import com.quarevex.member.im.sortlist.BaseSortModel;
import com.quarevex.member.im.view.circularImageView.CircularImageVIew;

import java.util.ArrayList;
import java.util.List;

/**
 * recyclerview 封装BaseQuickAdapter
 */
public class FriendGroupdapter extends BaseQuickAdapter<BaseSortModel<Friend>, BaseViewHolder> {
    /**
     * One-shot flag: when true, the next ordinary single avatar is shown with display(..., true,
     * true), and convert then resets the flag to false.
     */
    private boolean isRefeshed;

    public void setisRefeshed(boolean isRefeshed) {
        this.isRefeshed = isRefeshed;
    }

    private List<BaseSortModel<Friend>> mSortFriends;

    public FriendGroupdapter(@LayoutRes int layoutResId, @Nullable List<BaseSortModel<Friend>> data) {
        super(layoutResId, data);
    }

    public FriendGroupdapter(@Nullable List<BaseSortModel<Friend>> data) {
        super(data);
    }

    public FriendGroupdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    private List<RoomMember> memberS = new ArrayList<>();

    private List<String> urlS = new ArrayList<>();

    @Override
    protected void convert(BaseViewHolder helper, BaseSortModel<Friend> item) {


        Friend friend = item.getBean();

        // 0 means a single contact; any other value is handled as a group room.
        int roomFlag = friend.getRoomFlag();

        if (roomFlag == 0) {

            // Both visibilities are set on every bind because a recycled row may switch between
            // single and room entries.
            helper.setVisible(R.id.avatar_img, true);
            helper.setVisible(R.id.avatar_imgS, false);

            if (friend.getUserId().equals("10000")) {
                helper.setImageResource(R.id.avatar_img, R.drawable.im_notice);

            } else if (friend.getUserId().equals("10001")) {

                helper.setImageResource(R.id.avatar_img, R.drawable.im_new_friends);
                helper.setImageResource(R.id.avatar_img, R.drawable.im_new_friends);
            } else {
                // Only the first such row consumes the flag; later rows in the same pass use
                // displayAvatar.
                if (isRefeshed) {
                    AvatarHelper.getInstance().display(friend.getUserId(), (ImageView) helper.getView(R.id.avatar_img), true, true);
                    isRefeshed = false;
                } else {
                    AvatarHelper.getInstance().displayAvatar(friend.getUserId(), (ImageView) helper.getView(R.id.avatar_img), true);
                }

            }
        } else {
            CircularImageVIew avatar_imgS = (CircularImageVIew) helper.getView(R.id.avatar_imgS);

            helper.setVisible(R.id.avatar_img, false);
            helper.setVisible(R.id.avatar_imgS, true);
            // urlS must be emptied for each room row, or URLs from the room bound before would be
            // added to this one.
            memberS.clear();
            urlS.clear();

            memberS = RoomMemberDao.getInstance().getRoomMember(friend.getRoomId());
            // Example: 8 members give the first 5 URLs, 3 members give all 3, and an empty member
            // list falls back to the avatar for the entry's own user id.
            if (memberS.size() > 0) {
                if (memberS.size() > 5) {

                    for (int i = 0; i < 5; i++) {
                        String url = AvatarHelper.getAvatarUrl(memberS.get(i).getUserId(), true);
                        urlS.add(url);
                    }
                    avatar_imgS.addUrl(urlS);
                } else {
                    for (int i = 0; i < memberS.size(); i++) {
                        String url = AvatarHelper.getAvatarUrl(memberS.get(i).getUserId(), true);
                        urlS.add(url);
                    }
                    avatar_imgS.addUrl(urlS);
                }
            } else {
                String url = AvatarHelper.getAvatarUrl(friend.getUserId(), true);
                urlS.add(url);
                avatar_imgS.addUrl(urlS);

            }
        }
        // The remark name is preferred; an empty or null remark falls back to the nickname.
        String name = friend.getRemarkName();
        if (TextUtils.isEmpty(name)) {
            name = friend.getNickName();
        }
        helper.setText(R.id.nick_name_tv, name);
        helper.setText(R.id.des_tv, friend.getDescription());

    }
}
