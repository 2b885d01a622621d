/*
 * Adapts a list of letter-tagged friend entries to row_sort_friend rows and also serves as the
 * list's section indexer. A section is the uppercase first character of an entry's letter. getView
 * asks getSectionForPosition for a row's section and getPositionForSection for that section's
 * first row, and shows the heading only on that first row. The list is held by reference, not
 * copied, and should be in letter order. If one letter appears in two separate runs, only the
 * first run gets a heading.
 */
package com.quarevex.member.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.quarevex.member.R;
import com.quarevex.member.im.bean.Friend;
import com.quarevex.member.im.helper.AvatarHelper;
import com.quarevex.member.im.sortlist.BaseSortModel;
import com.quarevex.member.im.util.ViewHolder;

import java.util.List;

/**
 * Letter-sorted list of rooms and friends: a letter heading above the first row of each letter,
 * avatar, shown name and description.
 */
public class FriendSortAdapter extends BaseAdapter implements SectionIndexer {
    private final Context mContext;
    private final List<BaseSortModel<Friend>> mSortFriends;

    public FriendSortAdapter(Context context, List<BaseSortModel<Friend>> sortFriends) {
        mContext = context;
        mSortFriends = sortFriends;
    }

    @Override
    public int getCount() {
        return mSortFriends.size();
    }

    @Override
    public Object getItem(int position) {
        return mSortFriends.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled row is offered. A recycled row keeps its old state, which
        // is why every view below is set on each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.row_sort_friend, parent, false);
        }
        TextView categoryTitle = ViewHolder.get(convertView, R.id.catagory_title);
        ImageView avatarImg = ViewHolder.get(convertView, R.id.avatar_img);
        TextView nickNameTv = ViewHolder.get(convertView, R.id.nick_name_tv);
        TextView desTv = ViewHolder.get(convertView, R.id.des_tv);
        BaseSortModel<Friend> model = mSortFriends.get(position);
        // Example with letters a, A, B: a and A both map to section 65, whose first row is 0, so
        // rows 0 and 2 show headings and row 1 hides its own. A null or empty letter maps to '#',
        // which matches only a row whose letter starts with '#'. With no such row the search
        // returns -1, and the heading stays hidden.
        if (position == getPositionForSection(getSectionForPosition(position))) {
            categoryTitle.setVisibility(View.VISIBLE);
            categoryTitle.setText(model.getFirstLetter());
        } else {
            categoryTitle.setVisibility(View.GONE);
        }
        Friend friend = model.getBean();
        AvatarHelper.getInstance().displayAvatar(friend.getUserId(), avatarImg, true);
        nickNameTv.setText(friend.getShowName());
        desTv.setText(friend.getDescription());
        return convertView;
    }

    /**
     * No section array is supplied; sections here are character codes, not indexes into an array.
     */
    @Override
    public Object[] getSections() {
        return null;
    }

    /** First row whose first letter is this one, -1 when none is. */
    @Override
    public int getPositionForSection(int section) {
        // A linear scan from the top, so each getView costs O(n) and drawing every row costs O(n
        // squared).
        for (int i = 0; i < mSortFriends.size(); i++) {
            String letter = mSortFriends.get(i).getFirstLetter();
            if (letter != null && !letter.isEmpty() && Character.toUpperCase(letter.charAt(0)) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        String letter = mSortFriends.get(position).getFirstLetter();
        // The char widens to int, so 'm' gives 77, the code of 'M'.
        return letter == null || letter.isEmpty() ? '#' : Character.toUpperCase(letter.charAt(0));
    }
}
