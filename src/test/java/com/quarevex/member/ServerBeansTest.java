package com.quarevex.member;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.quarevex.member.bean.BillBean;
import com.quarevex.member.pay.WxPayEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ServerBeansTest {

    @Test
    public void serviceAnswerIsReadAndItsOrdersTravelInAnIntent() {
        // read with Gson as MaintenanceServiceFragmentNew and SelectServerActivity read it
        String body = "{\"errorInfo\":{\"errorCode\":1,\"errorMessage\":\"\"},\"respInfo\":{\"priceInfo\":\"30元起\","
                + "\"addrInfo\":\"阳光花园1号\",\"memberInfo\":{\"communityName\":\"阳光花园\",\"addrLongitude\":\"121.47\",\"addrLatitude\":\"31.23\"},"
                + "\"orderInfoList\":[{\"itemName\":\"家电维修\",\"mobile\":\"13800000001\"},{\"itemName\":\"保洁\",\"mobile\":\"13800000002\"}]}}";
        BillBean bill = new Gson().fromJson(body, BillBean.class);
        assertEquals(1, bill.getErrorInfo().getErrorCode());
        assertEquals("30元起", bill.getRespInfo().getPriceInfo());
        assertEquals("阳光花园", bill.getRespInfo().getMemberInfo().getCommunityName());
        List<BillBean.RespInfoBean.OrderInfoListBean> orders = bill.getRespInfo().getOrderInfoList();

        Intent intent = new Intent().putParcelableArrayListExtra("orderInfoList", new ArrayList<>(orders));
        intent = new Intent(intent);
        ArrayList<BillBean.RespInfoBean.OrderInfoListBean> carried = intent.getParcelableArrayListExtra("orderInfoList");
        assertEquals("保洁", carried.get(1).getItemName());
        assertEquals("13800000002", carried.get(1).getMobile());
    }

    @Test
    public void wechatOrderKeepsItsPackageField() {
        // parsed with fastjson as JsonHelper.parseObject does in PayActivity
        WxPayEntity entity = JSON.parseObject("{\"appid\":\"wx1\",\"partnerid\":\"p1\",\"prepayid\":\"pre1\","
                + "\"package\":\"Sign=WXPay\",\"noncestr\":\"n1\",\"timestamp\":\"1700000000\",\"sign\":\"s1\"}", WxPayEntity.class);
        assertEquals("Sign=WXPay", entity.getPackageValue());
        assertEquals("pre1", entity.getPrepayid());
    }
}
