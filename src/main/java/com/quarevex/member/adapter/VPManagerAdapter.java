/*
 * Shows a list of group managers as ViewPager pages. Each position gets a newly inflated card with
 * avatar, nickname, position and criterion, which is added to the container and later removed by
 * destroyItem. The isManager, roomId and attrId given to the constructor are shared by every page:
 * isManager decides whether the advice button is shown, and the two ids are passed on when that
 * button opens OfferingAdviceActivity.
 */
package com.quarevex.member.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quarevex.member.R;
import com.quarevex.member.activity.neighbours.OfferingAdviceActivity;
import com.quarevex.member.bean.GroupManagerListInfo;

import java.io.Serializable;
import java.util.List;

public class VPManagerAdapter extends PagerAdapter {

    private List<GroupManagerListInfo> mLists;

    private Context context;

    public static final String MODELID = "modelid";
    /**
     * Compared with "MANAGER" for each page, so it must not be null.
     */
    private String isManager;
    private String roomId,attrId;

    public VPManagerAdapter(Context c, List<GroupManagerListInfo> mLists2,String isManager,String roomId,String attrId) {
        context = c;
        mLists = mLists2;
        this.isManager=isManager;
        this.roomId=roomId;
        this.attrId=attrId;
    }

    @Override
    public int getCount() {
        return mLists.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // The page view is its own key, so an identity check is enough.
        return arg0 == arg1;
    }

    @Override
    public View instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.view_item_group_manager_layout, null);

        TextView item_name = (TextView) view.findViewById(R.id.tv_name);
        TextView item_zhiwei = (TextView) view.findViewById(R.id.tv_zhiwei);
        TextView item_details = (TextView) view.findViewById(R.id.tv_details);
        TextView item_advices = (TextView) view.findViewById(R.id.tv_advice);
        ImageView item_icon = (ImageView) view.findViewById(R.id.iv_icon);


        // Loads the avatar resized to 800x800 and center-cropped, with the placeholder shown while
        // loading and on failure.
        Glide.with(context).load(mLists.get(position).getAvatarPath()).placeholder(R.mipmap.image_placehold)
                .error(R.mipmap.image_placehold).override(800, 800)
                .centerCrop().into(item_icon);
        // A MANAGER viewer gets no advice button; any other value shows it for every manager card.
        if(isManager.equals("MANAGER")){
            item_advices.setVisibility(View.GONE);
        }else{
            item_advices.setVisibility(View.VISIBLE);
        }



        item_advices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent inten = new Intent(context, OfferingAdviceActivity.class);
                // The whole manager record is sent as a Serializable extra, so
                // GroupManagerListInfo must implement Serializable or this cast fails when the
                // button is tapped.
                inten.putExtra("groupManagerListInfo",(Serializable)mLists.get(position));
                inten.putExtra("roomId",roomId);
                inten.putExtra("attrId",attrId);
               context.startActivity(inten);
            }
        });

        item_name.setText(mLists.get(position).getNickName());
        item_zhiwei.setText(mLists.get(position).getPosition());
        item_details.setText(mLists.get(position).getCriterion());

        // The page has to be attached here because the ViewPager only keeps the returned object.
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
