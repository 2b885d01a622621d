/*
 * Renders a sectioned task list: header rows show a title and an optional clickable question icon,
 * and each item row describes one TaskModel. For each item, the reward text is chosen first from
 * the point, price and member status. The task type then picks the icon, and the ADDR type
 * overwrites the reward text and icon visibility using its own status codes.
 */
package com.quarevex.member.adapters;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quarevex.member.R;
import com.quarevex.member.bean.TaskModel;
import com.quarevex.member.util.util.BigDecimal;

import java.util.List;

public class MyTaskAdapter  extends BaseSectionQuickAdapter<MySection, BaseViewHolder> {


	/**
	 * @param layoutResId      The layout resource id of each item.
	 * @param sectionHeadResId The section head layout id for each item
	 * @param data             The section data
	 */
	public MyTaskAdapter(int layoutResId, int sectionHeadResId, List<MySection> data) {
		super(layoutResId, sectionHeadResId, data);
	}


	@Override
	protected void convertHead(BaseViewHolder helper, MySection item) {
		helper.setText(R.id.title, item.header);
		helper.setVisible(R.id.ivQuestion, item.isMore());
		// The listener is registered even while the icon is hidden, but an invisible view takes no
		// taps, so clicks reach the adapter's child-click handler only when isMore() shows it.
		helper.addOnClickListener(R.id.ivQuestion);
	}

	@Override
	protected void convert(BaseViewHolder helper, MySection item) {
		TaskModel taskModel = item.t;
		helper.setText(R.id.mainitem_txt,taskModel.getTaskName());

		// The price is wrapped once and reused by every cash branch below; it is built even when
		// the point branch ignores it.
		BigDecimal bigDecimal = new BigDecimal(taskModel.getPrice());
		// A point of "0" shows a price ending in "元" with makeIntegral1_img visible, and status
		// "1" swaps the "+" prefix for "已获取". getPoint, getMemberTaskStatus and getType must be
		// non-null because equals is called on them.
		if (taskModel.getPoint().equals("0")) {
			helper.setVisible(R.id.makeIntegral1_img,true);
			if (taskModel.getMemberTaskStatus().equals("1")) {
				helper.setText(R.id.textMakeIntegral1,"已获取" + bigDecimal.getBigDecimalString(2) + "元");
			}else {
				helper.setText(R.id.textMakeIntegral1,"+" + bigDecimal.getBigDecimalString(2) + "元");
			}
		}else{
			helper.setVisible(R.id.makeIntegral1_img,false);
			if (taskModel.getMemberTaskStatus().equals("1")) {
				helper.setText(R.id.textMakeIntegral1,"已获取" + taskModel.getPoint() + "分");
			}else{
				helper.setText(R.id.textMakeIntegral1,"积分+" + taskModel.getPoint() + "分");
			}
		}

		// Here the type only picks the icon, except for ADDR. A type that matches no branch keeps
		// whatever image the recycled view last held.
		if (taskModel.getType().equals("SIGN_IN")) {
			helper.setImageResource(R.id.mainitem_img,R.drawable.ic_my_sign_in);
		}else if(taskModel.getType().equals("ADDR")){
			helper.setImageResource(R.id.mainitem_img,R.drawable.ic_my_certification_address);
			// Each of "T", "F", "U" and "IN_REVIEW" replaces the text set above. For example,
			// point "5" with status "U" first reads "积分+5分" and then becomes "+" plus the price
			// with the icon shown. Any other status keeps the earlier text.
			if (taskModel.getMemberTaskStatus().equals("T")) {
				helper.setVisible(R.id.makeIntegral1_img,false);
				helper.setText(R.id.textMakeIntegral1,"已获取" + bigDecimal.getBigDecimalString(2) + "元");
			}else if(taskModel.getMemberTaskStatus().equals("F")){
				helper.setText(R.id.textMakeIntegral1,"未通过");
				helper.setVisible(R.id.makeIntegral1_img,false);
			}else if(taskModel.getMemberTaskStatus().equals("U")){
				helper.setText(R.id.textMakeIntegral1,"+" + bigDecimal.getBigDecimalString(2) + "元");
				helper.setVisible(R.id.makeIntegral1_img,true);
			}else if(taskModel.getMemberTaskStatus().equals("IN_REVIEW")){
				helper.setText(R.id.textMakeIntegral1,"审核中");
				helper.setVisible(R.id.makeIntegral1_img,false);
			}
		}else if(taskModel.getType().equals("REG")){
			helper.setImageResource(R.id.mainitem_img,R.drawable.ic_my_certification);
		}else if(taskModel.getType().equals("REAL_NAME")){
			helper.setImageResource(R.id.mainitem_img,R.drawable.ic_my_questionnaire);
		}else if(taskModel.getType().equals("ADDR")){
			helper.setImageResource(R.id.mainitem_img,R.drawable.ic_my_certification_address);
		}else if(taskModel.getType().equals("PERSONAL")){
			helper.setImageResource(R.id.mainitem_img,R.drawable.ic_my_complete_information);
		}else if(taskModel.getType().equals("INVITE")){
			helper.setImageResource(R.id.mainitem_img,R.drawable.ic_my_security_settings);
		}
	}
}
