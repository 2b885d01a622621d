/*
 * Drives an expandable list over a three-level occupation tree. Group rows show first-level names.
 * Each child row builds a new ChildAdapter over that second-level bean's own third-level list and
 * wires three taps to the OnExpandClickListener. Whether a row's third-level grid is open is kept
 * in gridVisibility, because child rows are rebuilt on each getChildView call, while checked
 * states live on the beans themselves.
 */
package com.quarevex.member.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.quarevex.member.R;
import com.quarevex.member.bean.OccupationFirst.RespInfoBean.OccupationsBeanXX;
import com.quarevex.member.bean.OccupationFirst.RespInfoBean.OccupationsBeanXX.OccupationsBeanX;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Occupation tree: groups are the first level, children the second level. A child row shows its
 * name (tap: open or close its third level), a select mark (tap: select the second level itself)
 * and a grid of third-level entries (tap: select that entry). Each tap goes to the
 * OnExpandClickListener with the positions and the row's ChildAdapter.
 */
public class MainAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<OccupationsBeanXX> datas;
    private OnExpandClickListener listener;
    /**
     * Maps "group:child" position keys to the grid's last visibility, so an opened grid stays open
     * when its row is rebuilt; the keys follow positions, not items.
     */
    private Map<String, Integer> gridVisibility = new HashMap<>();

    public MainAdapter(Context context, List<OccupationsBeanXX> datas) {
        this.context = context;
        this.datas = datas;
    }

    public void setOnChildListener(OnExpandClickListener listener) {
        this.listener = listener;
    }

    public interface OnExpandClickListener {
        /**
         * Tap on a third-level cell; childIndex is that cell's position in the grid.
         */
        void onclick(int parentPosition, int childPosition, int childIndex, ChildAdapter adapter);

        /**
         * Tap on the select mark; isExpandabled tells whether the grid was showing at the time of
         * the tap.
         */
        void onScoendSelectedclick(int parentPosition, int childPosition, boolean isExpandabled, View view, ChildAdapter adapter);

        /**
         * Tap on the name, delivered after the grid has been toggled and its new state recorded.
         */
        void onScoendclick(int parentPosition, int childPosition, ChildAdapter adapter);
    }

    @Override
    public int getGroupCount() {
        return datas.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<OccupationsBeanX> children = datas.get(groupPosition).getOccupations();
        // A first-level entry with a null list counts as having no children.
        return children == null ? 0 : children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return datas.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return datas.get(groupPosition).getOccupations().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, so they are not stable when the data changes.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Group rows are reused, so the name is set on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_occupation_group, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.txt_name)).setText(datas.get(groupPosition).getOccupationName());
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Inflates a new row on every call, so its listeners and grid adapter always belong to
        // this position.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_occupation_child, parent, false);
        OccupationsBeanX item = datas.get(groupPosition).getOccupations().get(childPosition);
        TextView name = (TextView) convertView.findViewById(R.id.txt_name);
        final TextView select = (TextView) convertView.findViewById(R.id.txt_select);
        final GridView gridView = (GridView) convertView.findViewById(R.id.gridView);
        // The adapter wraps the bean's own list, so checked flags changed on those beans show up
        // the next time the grid binds.
        final ChildAdapter childAdapter = new ChildAdapter(context, item.getOccupations());
        name.setText(item.getOccupationName());
        select.setTextColor(item.isChecked() ? Color.parseColor("#FF9800") : Color.GRAY);
        gridView.setAdapter(childAdapter);
        final String gridKey = groupPosition + ":" + childPosition;
        Integer savedVisibility = gridVisibility.get(gridKey);
        // With nothing saved, the grid keeps the visibility from its layout.
        if (savedVisibility != null) {
            gridView.setVisibility(savedVisibility);
        }
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gridView.setVisibility(gridView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                // Saved after toggling, so the map holds the state that is now on screen.
                gridVisibility.put(gridKey, gridView.getVisibility());
                if (listener != null) {
                    listener.onScoendclick(groupPosition, childPosition, childAdapter);
                }
            }
        });
        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onScoendSelectedclick(groupPosition, childPosition, gridView.getVisibility() == View.VISIBLE, v, childAdapter);
                }
                // The list is refreshed after the listener has run, so the rebuilt rows show its
                // new checked flags through the select color.
                notifyDataSetChanged();
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> p, View view, int position, long id) {
                if (listener != null) {
                    // This adapter does no refresh here; updating the grid after a cell tap is
                    // left to the listener through the ChildAdapter it receives.
                    listener.onclick(groupPosition, childPosition, position, childAdapter);
                }
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
