/*
 * Shows a list of group activities as ViewPager pages. instantiateItem inflates a new card for
 * each position, fills it from the GroupActivityListInfo at that index and adds it to the
 * container, and destroyItem later removes that same view. The view doubles as the page key, so
 * isViewFromObject compares by identity. Tapping a card opens DetailsActivty with the activity id,
 * and the state badge, participant count and registration countdown follow activityStatus.
 */
package com.quarevex.member.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quarevex.member.R;
import com.quarevex.member.activity.neighbours.DetailsActivty;
import com.quarevex.member.bean.GroupActivityListInfo;
import com.quarevex.member.util.ProjectUtil;
import com.quarevex.member.util.recyclerinterface.util.DateUtils;

import java.util.List;

public class VPAdapter extends PagerAdapter {

    private List<GroupActivityListInfo> mLists;

    private Context context;

    /**
     * Intent extra key under which the tapped activity's id is sent, converted to a string.
     */
    public static final String MODELID = "modelid";

    public VPAdapter(Context c, List<GroupActivityListInfo> mLists2) {
        context = c;
        mLists = mLists2;
    }

    @Override
    public int getCount() {
        return mLists.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the page view itself as the key, so an identity check is enough.
        return arg0 == arg1;
    }

    @Override
    public View instantiateItem(ViewGroup container, final int position) {
        // A new view is inflated for every page with a null root, so the layout's own root layout
        // params are ignored and addView below gives it the container's defaults.
        View view = LayoutInflater.from(context).inflate(
                R.layout.view_item_home_group_layout2, null);

        TextView item_title = (TextView) view.findViewById(R.id.tv_title);
        TextView item_time = (TextView) view.findViewById(R.id.tv_time);
        TextView item_location = (TextView) view.findViewById(R.id.tv_location);
        TextView item_state = (TextView) view.findViewById(R.id.tv_state);
        TextView tv_people = (TextView) view.findViewById(R.id.tv_joinnum);
        TextView tv_grounp = (TextView) view.findViewById(R.id.tv_apply);
        ImageView item_icon = (ImageView) view.findViewById(R.id.iv_icon);
        ImageView iv_joined = (ImageView) view.findViewById(R.id.iv_joined);
        TextView tv_signup_time = (TextView) view.findViewById(R.id.tv_signup_time);


       RelativeLayout ll_par=(RelativeLayout)view.findViewById(R.id.ll_par);



       // Loads the first picture resized to 800x800 and center-cropped, showing the placeholder
       // both while loading and if loading fails.
       Glide.with(context).load(mLists.get(position).getPicPath0()).placeholder(R.mipmap.image_placehold)
                .error(R.mipmap.image_placehold).override(800, 800)
                .centerCrop().into(item_icon);
       // The listener captures position, hence the final parameter, and reads the id only when the
       // card is clicked.
       ll_par.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               Intent inten = new Intent(context, DetailsActivty.class);
               inten.putExtra(MODELID, String.valueOf(mLists.get(position).getId()));
               context.startActivity(inten);
           }
       });



        item_title.setText(mLists.get(position).getTitle());

        tv_grounp.setText(mLists.get(position).getGroupName());
        // The location text is addr alone, or addr directly followed by the detail, with no
        // separator, when a detail exists.
        if (TextUtils.isEmpty(mLists.get(position).getAddrDtl())) {
            item_location.setText(mLists.get(position).getAddr());
        } else {
            item_location.setText(mLists.get(position).getAddr()
                    + mLists.get(position).getAddrDtl());
        }

        // Begin and end times are formatted with dateFormatYMDHM and joined by an em dash.
        item_time.setText(DateUtils.getStringByFormat(mLists.get(position).getBgnTime(), DateUtils.dateFormatYMDHM) + " — " +
                 DateUtils.getStringByFormat(mLists.get(position).getEndTime(), DateUtils.dateFormatYMDHM));
         // Hidden by default but still taking up space, because only the open-registration status
         // may show the countdown.
         tv_signup_time.setVisibility(View.INVISIBLE);
         if (!TextUtils.isEmpty(mLists.get(position).getActivityStatus())) {
             switch (mLists.get(position).getActivityStatus()) {



                 case "HAS_NOT_STOP_SELL":
                         //未结束报名
                         tv_signup_time.setVisibility(View.VISIBLE);
                         // Milliseconds until registration closes. The countdown shows only when
                         // more than 60000 ms, one minute, remains; for example, 30 seconds left
                         // removes the line with GONE.
                         long time = mLists.get(position).getStopSellTime() - System.currentTimeMillis();
                        if (time > 60000) {
                           tv_signup_time.setText("距报名结束还有" + ProjectUtil.getStandardDate2(mLists.get(position).getStopSellTime()));
                        } else {
                           tv_signup_time.setVisibility(View.GONE);
                         }
                        // isFull "T" shows the full badge with the dark background and clears the
                        // count; otherwise it shows recruiting with the count, e.g. 12 gives
                        // "12人参与".
                        if (mLists.get(position).getIsFull().equals("T")) {
                            item_state.setText("已满员");
                            item_state.setBackgroundResource(R.drawable.active_join_black);
                            tv_people.setText("");
                        } else {
                          item_state.setText("召集中");
                          item_state.setBackgroundResource(R.drawable.active_join);
                           tv_people.setText(mLists.get(position).getParticipateCnt() + "人参与");
                         }
                        break;
                     // Registration-closed, started and ended all use the dark badge; ended also
                     // clears the participant count.
                     case "HAS_NOT_START":
                         //报名结束
                         item_state.setText("报名结束");
                        item_state.setBackgroundResource(R.drawable.active_join_black);
                         tv_people.setText(mLists.get(position).getParticipateCnt() + "人参与");
                         break;
                     case "HAS_START":
                         //已开始
                        item_state.setText("已开始");
                         item_state.setBackgroundResource(R.drawable.active_join_black);
                       tv_people.setText(mLists.get(position).getParticipateCnt() + "人参与");
                        break;
                     case "HAS_END":
                        //已结束
                         item_state.setText("已结束");
                         item_state.setBackgroundResource(R.drawable.active_join_black);
                          tv_people.setText("");
                          break;
                      // A cancelled activity, like any status not listed, changes none of the
                      // state views.
                      case "CANCEL":
                          break;
            }

        }
        // memberIsIn of exactly 1 shows the joined marker; any other value hides it.
        if (mLists.get(position).getMemberIsIn() == 1) {
            iv_joined.setVisibility(View.VISIBLE);
         } else {
             iv_joined.setVisibility(View.GONE);
        }

        // The page view must be attached here, since the ViewPager only gets back the object
        // instantiateItem returns.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem returned for this page.
        container.removeView((View) object);
    }

    public interface OnItemFunctionClickedListener {
        public void onItemClick(int position);
    }

    private OnItemFunctionClickedListener listener;

    public void setListener(OnItemFunctionClickedListener listener) {
        this.listener = listener;
    }


}
