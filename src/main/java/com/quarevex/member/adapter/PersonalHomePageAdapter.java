/*
 * Renders a numbered list of PersonalHomePageModel tasks through BaseQuickAdapter, showing each
 * task's name and point value. By default a row shows the right-hand arrow and hides the status
 * text. For the REG, SIGN_IN, ADDR and PERSONAL types, convert replaces the arrow with a status
 * text when the task counts as done. The PERSONAL check reads the stored realname preference
 * instead of the item.
 */
package com.quarevex.member.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quarevex.member.R;
import com.quarevex.member.bean.PersonalHomePageModel;
import com.taldevo.util.project.util.SharedPreferencesUtil;

import java.util.List;

public class PersonalHomePageAdapter extends BaseQuickAdapter<PersonalHomePageModel,BaseViewHolder> {
    public PersonalHomePageAdapter(@LayoutRes int layoutResId, @Nullable List<PersonalHomePageModel> data) {
        super(layoutResId, data);
    }

    public PersonalHomePageAdapter(@Nullable List<PersonalHomePageModel> data) {
        super(data);
    }

    public PersonalHomePageAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, PersonalHomePageModel item) {
        // The adapter position is zero-based, and the expression adds one before converting to
        // text, so position 0 displays "1".
        int postion = helper.getAdapterPosition();

        helper.setText(R.id.txtNumber,postion+1+"")
                .setText(R.id.txtMessage,item.getTaskName())
                .setText(R.id.txtNumberTime,item.getPoint());

        // Resets both views first so a reused holder from a completed row does not carry its
        // status text and hidden arrow into a row that is still open.
        helper.setVisible(R.id.txtMessageGo,false);
        helper.setVisible(R.id.iv_right,true);
        switch (item.getType()){
            // REG rows count as done without checking any flag.
            case "REG":
                helper.setVisible(R.id.txtMessageGo,true);
                helper.setText(R.id.txtMessageGo,"已注册");
                helper.setVisible(R.id.iv_right,false);
                break;
            case "SIGN_IN":
                // A sign-in status of "T" counts as done and shows an empty status text.
                if (item.getSignInStatus().equals("T")) {
                    helper.setVisible(R.id.txtMessageGo,true);
                    helper.setText(R.id.txtMessageGo,"");
                    helper.setVisible(R.id.iv_right,false);
                }
                break;
            case "ADDR":
                // Only an address status of "T" counts as done; any other value keeps the default
                // arrow.
                if (item.getAddrStatus().equals("T")) {
                    helper.setVisible(R.id.txtMessageGo,true);
                    helper.setText(R.id.txtMessageGo,"已通过");
                    helper.setVisible(R.id.iv_right,false);
                }
                break;
            case "PERSONAL":
                // A non-empty realname in shared preferences counts as done; types not listed in
                // this switch keep the default views.
                if(!TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString("realname",""))){
                    helper.setVisible(R.id.txtMessageGo,true);
                    helper.setText(R.id.txtMessageGo,"已完善");
                    helper.setVisible(R.id.iv_right,false);
                }
                break;
        }

    }
}
