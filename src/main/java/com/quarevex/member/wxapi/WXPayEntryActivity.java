/*
 * Receives WeChat payment results and passes them to the rest of the app. Each creation or new
 * intent hands the intent to the WeChat API, which calls back onResp. Success and cancel results
 * go to a live PayActivity looked up through AppManager. They are also broadcast as a GoodsEvent
 * on EventBus, and then the activity finishes.
 */
package com.quarevex.member.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.util.Log;
import android.widget.RelativeLayout;

import com.quarevex.member.activity.steward.PayActivity;
import com.quarevex.member.event.GoodsEvent;
import com.quarevex.member.pay.AppManager;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private IWXAPI api;
	
	private static final String TAG = "WXPayEntryActivity";
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG,"--oncreate--");
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
    }


    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        // Android calls this overload only for activities declared to persist across reboots; it
        // shows an empty layout before handling the intent.
        super.onCreate(savedInstanceState, persistentState);
        setContentView(new RelativeLayout(this));
        Log.d(TAG,"oncreate2");
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent current, because an already running instance receives the next result
        // here instead of through onCreate.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
    	Log.d(TAG, "code:" + resp.errCode);
    	
    	int rslt = resp.errCode;
    	
    	PayResp resp_ = (PayResp)resp;
    	
    	// Any other code leaves the activity open, and an error code closes it only after 1.5
    	// seconds.
    	switch(rslt){
    	case 0:
    		//success
    		paySucess(resp_);
    		finish();
    		break;
    	case -2:
    		//cancel
    		payCancle();
    		finish();
    		break;
    	case -1:
    		//error
    		new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					finish();
				}
			}, 1500);
    		break;
    	default:
    		break;
    	}
    }

    private void payCancle(){
        Activity activity = AppManager.getInstance().getActivity(PayActivity.class);

        // PayActivity is told only when it exists and is not finishing; the event below is posted
        // either way, so other listeners still learn of the cancel.
        if (activity != null){
            if (activity.isFinishing()){

            }else {
                PayActivity payActivity = (PayActivity)activity;

                payActivity.wxPayCancle();
            }
        }

        EventBus.getDefault().post(new GoodsEvent(GoodsEvent.GOODS_ORDER_PAY_CANCEL));
    }

    private void paySucess(PayResp resp){
        // Same pattern as payCancle, but the full payment response is passed on to PayActivity.
        Activity activity = AppManager.getInstance().getActivity(PayActivity.class);

        if (activity != null){
            if (activity.isFinishing()){

            }else{
                PayActivity payActivity = (PayActivity)activity;

                payActivity.wxPaySuccess(resp);
            }
        }

        EventBus.getDefault().post(new GoodsEvent(GoodsEvent.GOODS_ORDER_PAY_SUCCESS));

    }
	
}
