/*
 * Opens the fee-reduction rules page inside NewsHtmlActivity's web screen.
 */
package com.quarevex.member.activity.my;

import android.os.Bundle;

import com.quarevex.member.R;
import com.quarevex.member.activity.community.NewsHtmlActivity;
import com.quarevex.member.util.ApiUtil;

/**
 * 物业费减免说明(缴费页的 tv_rules):网页 ApiUtil.PAYMENTRULE
 */
public class CityRuleActivity extends NewsHtmlActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras must be written before super.onCreate, which reads them to set the title and
        // load the page.
        getIntent().putExtra("title", getString(R.string.str_city_rule_title)).putExtra("url", ApiUtil.getUrl(ApiUtil.PAYMENTRULE));
        super.onCreate(savedInstanceState);
    }
}
