/*
 * Shows the member's address details and price. onCreate sets up the title and back button, then
 * requests the details with the stored account and token. On HTTP 200 with errorCode "1", it fills
 * the location text and shows the price formatted to two digits. Any other status or code leaves
 * the views unchanged and shows no message, and the event subscriber does nothing.
 */
package com.quarevex.member.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarevex.member.R;
import com.quarevex.member.provider.ProviderFactory;
import com.quarevex.member.util.util.BigDecimal;
import com.taldevo.util.android.activity.BaseActivity;
import com.taldevo.util.android.util.JsonHelper;
import com.taldevo.util.java.collection.MapUtil;
import com.taldevo.util.project.util.BaseProjectEvent;
import com.taldevo.util.project.util.SharedPreferencesUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LocationDeatilActivity extends  BaseActivity {

	@BindView(R.id.btnBack)
	Button btnBack;
	@BindView(R.id.txtTitle)
	TextView txtTitle;
	@BindView(R.id.txtLocation)
	TextView txtLocation;
	@BindView(R.id.textMoney)
	TextView textMoney;

	/**
	 * Not sticky and empty, so events posted to it change nothing.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(BaseProjectEvent event) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loction_deatil);
		ButterKnife.bind(this);
		viewHandler();
		// The request starts after ButterKnife.bind, so txtLocation and textMoney are bound before
		// the callback writes to them.
		ProviderFactory.getInstance().home_memberaddrdetails(SharedPreferencesUtil.getInstance().getAccount(),
				SharedPreferencesUtil.getInstance().getToken(),
				new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {
				if (response.code() == 200) {
					Map map = JsonHelper.parseObject(response.body(), Map.class);
					Map error = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
					Map resp = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);

					String errorCode = MapUtil.getString(error, "errorCode", "");
					String errorMessage = MapUtil.getString(error, "errorMessage", "");
					if (errorCode.equals("1")) {
						txtLocation.setText(MapUtil.getString(resp,"memberAddrDetails",""));
						// BigDecimal here is the project's own class, not java.math; it is built
						// from "addrPrice", with "" when the field is missing.
						BigDecimal bigDecimal = new BigDecimal(MapUtil.getString(resp,"addrPrice",""));
						textMoney.setText(bigDecimal.getBigDecimalString(2));
					}
				}
			}
		});
	}


	private void viewHandler() {
		txtTitle.setText("地址详情");
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LocationDeatilActivity.this.goBack();
			}
		});
	}

	/**
	 * No extras are put, because the screen loads everything it shows from the server.
	 */
	public static void show(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, LocationDeatilActivity.class);
		context.startActivity(intent);
	}

}
