/*
 * Feeds a list view with group rows built from a list of GroupBean, plus a fixed footer row in the
 * last position. getView picks one of three row layouts. A group with a non-empty group id gets a
 * composite avatar from locally stored room members and a new-activity badge. Any other entry gets
 * a join button, yellow or gray depending on whether the joined-group count is below a limit. Two
 * scratch lists are shared and refilled on every group-row bind, so binding relies on the single
 * UI thread.
 */
package com.quarevex.member.im.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.quarevex.member.R;
import com.quarevex.member.bean.GroupBean;
import com.quarevex.member.im.bean.RoomMember;
import com.quarevex.member.im.db.dao.RoomMemberDao;
import com.quarevex.member.im.helper.AvatarHelper;
import com.quarevex.member.im.util.ViewHolder;
import com.quarevex.member.im.view.circularImageView.CircularImageVIew;
import com.quarevex.member.widget.popup.DialogPopup;

import java.util.ArrayList;
import java.util.List;

public class NewFriendSortAdapter extends BaseAdapter implements
        SectionIndexer {

    /**
     * Held by reference, so changes to the caller's list show after notifyDataSetChanged; getCount
     * and getItem read it directly.
     */
    private List<GroupBean> mSortFriends;
    private Context mContext;
    private boolean isRefeshed;
    private int num;//我加入的圈子数量

    /**
     * Kept as a string and parsed on every join-row bind; a non-numeric value makes
     * Integer.parseInt throw NumberFormatException while drawing.
     */
    private String imGroupCntLmt;

    /**
     * 操作Dialog
     */
    private DialogPopup dialogPopup = null;
    /**
     * Replaced by the DAO result on each group-row bind rather than refilled.
     */
    private List<RoomMember> memberS;
    /**
     * Cleared and refilled for each group row before being handed to the composite avatar view.
     */
    private List<String> urlS;

    public NewFriendSortAdapter(Context mContext, List<GroupBean> mSortFriends,int num,String imGroupCntLmt) {
        this.mContext = mContext;
        this.mSortFriends = mSortFriends;
        memberS = new ArrayList<>();
        urlS = new ArrayList<>();
        this.num = num;
        this.imGroupCntLmt = imGroupCntLmt;
    }

    public void setisRefeshed(boolean isRefeshed) {
        this.isRefeshed = isRefeshed;
    }

    /**
     * Every position reports section 1, no section maps to a position, and no section array is
     * supplied.
     */
    public int getSectionForPosition(int position) {
        return 1;
    }

    public int getPositionForSection(int section) {
        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getCount() {
        return this.mSortFriends.size();
    }

    @Override
    public Object getItem(int position) {
        return mSortFriends.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unused")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are, so every branch below must reset any visibility,
        // text or background another branch may have set.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.row_sort_friend, parent, false);
        }
        TextView categoryTitle = ViewHolder.get(convertView, R.id.catagory_title);
        ImageView avatar_img = ViewHolder.get(convertView, R.id.avatar_img);
        ImageView avatar_zhiye = ViewHolder.get(convertView, R.id.avatar_zhiye);
        CircularImageVIew avatar_imgS = ViewHolder
                .get(convertView, R.id.avatar_imgS);
        TextView nick_name_tv = ViewHolder.get(convertView, R.id.nick_name_tv);
        TextView des_tv = ViewHolder.get(convertView, R.id.des_tv);
        TextView moreGroupTv = ViewHolder.get(convertView, R.id.tv_more_roup);
        TextView levelTv = ViewHolder.get(convertView, R.id.tv_level);
        TextView bt_commit = ViewHolder.get(convertView, R.id.bt_commit);

        // The last index is reserved for the footer whatever its bean holds; with 4 items,
        // positions 0 to 2 are data rows and 3 is the footer, and with 1 item only the footer
        // shows.
        if (position < mSortFriends.size() - 1) {
            if (!TextUtils
                    .isEmpty(mSortFriends.get(position).getEasemobGroupId())) {
                //环信Id
                avatar_zhiye.setVisibility(View.GONE);
                avatar_img.setVisibility(View.VISIBLE);
                avatar_imgS.setVisibility(View.GONE);
                mSortFriends.get(position).getShikuUserIds();
                // 显示群头像
                if (avatar_img != null) {
                    // Overrides the VISIBLE set just above, so the final state shows the composite
                    // avatar and hides the plain one.
                    avatar_img.setVisibility(View.GONE);
                }
                if (avatar_imgS != null) {
                    avatar_imgS.setVisibility(View.VISIBLE);
                }
                memberS.clear();
                urlS.clear();
                // Members come from the local database keyed by the group id, so the avatar
                // reflects only what is already stored.
                memberS = RoomMemberDao.getInstance().getRoomMember(mSortFriends.get(position).getEasemobGroupId());

                // With zero or one stored member, the default head image is shown instead of a
                // composite.
                if (memberS.size() > 1) {

                    // Above five members, URLs are gathered in list order, skipping user id
                    // "10005", and the loop stops at five; with 8 members one of which is "10005",
                    // the first five others are used.
                    if (memberS.size() > 5) {
                        for (int j = 0; j < memberS.size(); j++) {
                            if (!memberS.get(j).getUserId().equals("10005")) {
                                String avatar = AvatarHelper.getAvatarUrl(
                                        memberS.get(j).getUserId(), true);
                                urlS.add(avatar);
                                if (urlS.size() == 5) {
                                    break;
                                }

                            }
                        }

                        avatar_imgS.addUrl(urlS);
                    } else {
                        // With two to five members, every member except "10005" contributes, so 4
                        // members give up to 4 URLs.
                        for (int h = 0; h < memberS.size(); h++) {
                            if (!memberS.get(h).getUserId().equals("10005")) {
                                String avatar = AvatarHelper.getAvatarUrl(memberS.get(h).getUserId(), true);
                                urlS.add(avatar);
                            }
                        }
                        avatar_imgS.addUrl(urlS);
                    }
                } else {
                    avatar_imgS.setImageResource(R.mipmap.user_head);
                }
                avatar_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

                avatar_imgS.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                bt_commit.setVisibility(View.GONE);
                des_tv.setVisibility(View.VISIBLE);
                String Name = mSortFriends.get(position).getName();
                nick_name_tv.setText(Name);
                // A null sum also shows the badge, because "0".equals(null) is false; a sum of "3"
                // shows "新活动  3" on a red background.
                if(!"0".equals(mSortFriends.get(position).getActivitySum())){
                    des_tv.setText("新活动  "+mSortFriends.get(position).getActivitySum());
                    des_tv.setBackgroundResource(R.drawable.bg_red_activity);
                    des_tv.setTextColor(Color.WHITE);
                } else {
                    // Clears the badge so a recycled group row does not keep another group's
                    // count.
                    des_tv.setText("");
                    des_tv.setBackgroundResource(0);
                }
            } else {
                avatar_zhiye.setVisibility(View.VISIBLE);

                des_tv.setVisibility(View.VISIBLE);
                des_tv.setText("");
                des_tv.setBackgroundResource(0);
                bt_commit.setVisibility(View.VISIBLE);
                avatar_imgS.setVisibility(View.GONE);
                avatar_img.setVisibility(View.GONE);
                avatar_zhiye.setImageResource(R.mipmap.zy_on);
                nick_name_tv.setText(mSortFriends.get(position).getName());

                String imGroupCntLmts = imGroupCntLmt ;

                // With a limit of "10", num 9 gives 1 and a yellow button, while num 10 gives 0
                // and a gray one.
                if (Integer.parseInt(imGroupCntLmts)-num> 0) {
                    // 仍低于圈子数量上限
                    if (null != bt_commit)
                        bt_commit.setBackgroundResource(R.drawable.btn_normal_yellow);
                } else {
                    // 已达到圈子数量上限
                    if (null != bt_commit)
                        bt_commit.setBackgroundResource(R.drawable.btn_normal_gray);
                }
            }
        } else {
            // The footer hides the button, the description and both avatars and shows only the off
            // icon and the fixed prompt.
            avatar_zhiye.setVisibility(View.VISIBLE);
            bt_commit.setVisibility(View.GONE);
            des_tv.setVisibility(View.GONE);
            avatar_imgS.setVisibility(View.GONE);
            avatar_img.setVisibility(View.GONE);
            avatar_zhiye.setImageResource(R.mipmap.zy_off);
            if (nick_name_tv != null)
                nick_name_tv.setText("加入更多圈子 +");
        }

        return convertView;

    }
}
