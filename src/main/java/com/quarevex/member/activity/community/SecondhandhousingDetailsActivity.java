/*
 * Loads one house listing and fills the detail screen with it. onCreate reads the "type" extra to
 * choose rental or second-hand, and that choice also picks the address to query. The asynchronous
 * answer is parsed into a HouseInfoBean and passed to show, which builds the room, floor and price
 * texts. The rental flag set in onCreate is read again in show to pick the price format.
 */
package com.quarevex.member.activity.community;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.quarevex.member.R;
import com.quarevex.member.bean.HouseInfoBean;
import com.quarevex.member.util.loader.GlideImageLoader;
import com.taldevo.util.android.activity.BaseActivity;
import com.taldevo.util.android.util.JsonHelper;
import com.taldevo.util.java.collection.MapUtil;

import java.util.Map;

/**
 * 房源详情：列表页传来 "aid" 和 "type"（"rentalhousing" 租赁，"secondary" 二手房），从同一房源站取详情。
 */
public class SecondhandhousingDetailsActivity extends BaseActivity {

    @BindView(R.id.btnBack)
    Button btnBack;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_room)
    TextView tvRoom;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_type)
    TextView tvType;

    /**
     * True only when "type" is exactly "rentalhousing"; any other or missing value means
     * second-hand.
     */
    private boolean rental;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secondhandhousing_details);
        ButterKnife.bind(this);
        rental = "rentalhousing".equals(getIntent().getStringExtra("type"));
        txtTitle.setText(rental ? "租房详情" : "二手房详情");
        // Each site root can be overridden by a JVM system property, and the literal is the
        // fallback.
        String url = rental
                ? System.getProperty("housing.root", "http://www.housing.example") + "/json/member/chuzuview.json.php"
                : System.getProperty("house.listing.root", "http://www.house-listing.example") + "/json/app/secondview.json.php";
        OkGo.<String>get(url)
                .params("aid", getIntent().getStringExtra("aid"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The listing arrives as JSON text under "data" and is parsed a second
                        // time into the bean. When "data" is absent, the empty default is what
                        // gets parsed.
                        Map<String, Object> resultInfo = JsonHelper.parseObject(response.body(), Map.class);
                        show(JsonHelper.parseObject(MapUtil.getString(resultInfo, "data", ""), HouseInfoBean.class));
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtils.showShort("房源不存在");
                    }
                });
    }

    private void show(HouseInfoBean house) {
        // Bedrooms are always shown, but halls and bathrooms only when they are not "0". For
        // example, 3, 2 and 0 give "3室2厅".
        String room = house.getShi() + "室";
        if (!"0".equals(house.getTing())) {
            room += house.getTing() + "厅";
        }
        if (!"0".equals(house.getWei())) {
            room += house.getWei() + "卫";
        }
        tvTitle.setText(house.getSubject());
        tvRoom.setText(room);
        tvType.setText(house.getLpmc());
        // For example, area "X", 89, floor 5 and 18 floors give "[X] 89㎡ 5/18层".
        tvContent.setText("[" + house.getArea() + "] " + house.getMj() + "㎡ " + house.getSzlc() + "/" + house.getZlc() + "层");
        if (rental) {
            // A rent of "0" shows as negotiable, while 2500 shows as "2500元/月".
            tvPrice.setText("0".equals(house.getZj()) ? "面议" : house.getZj() + "元/月");
        } else {
            // Second-hand shows the total and the unit price: 120 and 15000 give "120万 15000元/㎡".
            tvPrice.setText(house.getZj() + "万 " + house.getDj() + "元/㎡");
        }
        // The answer can arrive after the screen has closed, and Glide will not start a load for a
        // destroyed activity, hence this check.
        if (!GlideImageLoader.isDestroy(this)) {
            Glide.with(this).load(house.getThumb()).placeholder(R.mipmap.image_house).into(ivAvatar);
        }
    }

    @OnClick(R.id.btnBack)
    public void onViewClicked() {
        goBack();
    }
}
