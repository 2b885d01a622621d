/*
 * Shows OrderModel entries in a grid, each cell with a name and a remote picture. The list is
 * fixed at construction and read directly by getCount, getItem and getView. Changes to it
 * therefore appear only after notifyDataSetChanged is called from outside. initMap fills
 * imageMap2, a table from service type codes to local icons.
 */
package com.quarevex.member.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quarevex.member.R;
import com.quarevex.member.bean.OrderModel;

import java.util.HashMap;
import java.util.List;

public class StewardGridViewAdapter extends BaseAdapter {
    private HashMap<String, Integer> imageMap2 = new HashMap<>();
    /**
     * The caller's list is used as is and must not be null, since getCount calls size on it.
     */
    private List<OrderModel> list;
    private Context context;
    public StewardGridViewAdapter(List<OrderModel> list, Context context) {
        this.list = list;
        this.context=context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView==null){
            // View.inflate with a null root inflates the cell without a parent. The holder is
            // stored in the tag so that recycled cells reuse it.
            convertView = View.inflate(context, R.layout.item_steward,null);
            holder=new ViewHolder();
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // Both views are looked up again on every bind and written into the holder before use.
        holder.imageView = (ImageView) convertView.findViewById(R.id.img_head);
        holder.textView = (TextView) convertView.findViewById(R.id.text_name);
        holder.textView.setText(list.get(position).getItemName());
        // Glide loads the picture URL and shows image_bx if the load fails. Loading into the
        // reused ImageView replaces any earlier request made for it.
        Glide.with(context).load(list.get(position).getPicPath()).error(R.mipmap.image_bx).into(holder.imageView);
        return convertView;
    }

    /**
     * Each put ties one service code to a drawable, and a repeated key would replace the earlier
     * entry. imageMap2 stays empty until this method runs.
     */
    private void initMap() {
        imageMap2.put("AIR_CONDITIONER",R.mipmap.image_kt);
        imageMap2.put("TV",R.mipmap.image_ds);
        imageMap2.put("REFRIGERATOR",R.mipmap.image_bx);
        imageMap2.put("WASHING_MACHINE",R.mipmap.image_xyj);
        imageMap2.put("COMPUTER",R.mipmap.image_dn);
        imageMap2.put("COOKER_HOOD",R.mipmap.image_yyj);
        imageMap2.put("WATER_DISPENSER",R.mipmap.image_ysj);
        imageMap2.put("WATER_HEATER",R.mipmap.image_rsq);
        imageMap2.put("HOURY_EMPLOYEE",R.mipmap.image_zdg);
        imageMap2.put("NURSE",R.mipmap.image_bm);
        imageMap2.put("CONFINEMENT_NURSE",R.mipmap.image_ys);
        imageMap2.put("ELDERLY_CARE",R.mipmap.image_lrhl);
        imageMap2.put("PET_TRUST",R.mipmap.image_cwhl);
        imageMap2.put("CLEANING",R.mipmap.image_baoj);
        imageMap2.put("LOCKSET",R.mipmap.image_sj);
        imageMap2.put("DRY_CLEAN",R.mipmap.image_gx);
        imageMap2.put("RUSH_PIPE",R.mipmap.image_gdst);
        imageMap2.put("ELECTRICIAN",R.mipmap.image_dgfw);
        imageMap2.put("WATER_SERVICE",R.mipmap.image_sgfw);
        imageMap2.put("BATHROOM",R.mipmap.image_wywx);
        imageMap2.put("KITCHEN_APPLIANCES",R.mipmap.image_cfdq);
        imageMap2.put("HOUSE_MOVING",R.mipmap.image_bj);
        imageMap2.put("CAR_KEY",R.mipmap.image_pys);
        imageMap2.put("LEATHER_MTC",R.mipmap.image_pgby);
        imageMap2.put("PAINTER",R.mipmap.image_yqg);
        imageMap2.put("ELECTRIC_BIKE",R.mipmap.image_ddc);
        imageMap2.put("INFANTILE_TUINA",R.mipmap.image_xetn);
        imageMap2.put("INFANT_SPA",R.mipmap.image_yespa);
        imageMap2.put("POSTPARTUM_RECOVERY",R.mipmap.image_chkf);
        imageMap2.put("LACTAGOGUE",R.mipmap.image_cr);
    }


    class ViewHolder {
        private ImageView imageView;
        private TextView textView;
    }


}
