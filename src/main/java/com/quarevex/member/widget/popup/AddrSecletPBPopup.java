/*
 * Builds a single-choice list of community names from the member's addresses inside
 * TextDialogPopup's shared layout. A row tap only reports its index. The choice that counts is the
 * list's checked position, read when confirm is pressed. Cancel keeps the base behaviour of just
 * closing.
 */
package com.quarevex.member.widget.popup;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quarevex.member.bean.MemberAddrModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the member pick the exact community: a tapped row is marked and its index goes to
 * popupItemClick; confirm then calls popupWinFunction and closes.
 */
public class AddrSecletPBPopup extends TextDialogPopup {
    private PopupItemWindowFunction popupWindowFunction;

    public AddrSecletPBPopup(Activity context, String message, String textTitle, List<MemberAddrModel> maskList, PopupItemWindowFunction popupWindowFunction) {
        super(context, textTitle, message);
        this.popupWindowFunction = popupWindowFunction;
        // A null or empty message hides the message line, so the list sits directly under the
        // title.
        if (message == null || message.isEmpty()) {
            content.setVisibility(View.GONE);
        }
        List<String> names = new ArrayList<>();
        // Rows follow the order of maskList, so an index reported to the listener points back to
        // the same element of maskList.
        for (MemberAddrModel model : maskList) {
            names.add(model.getCommunityName());
        }
        listView.setVisibility(View.VISIBLE);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (AddrSecletPBPopup.this.popupWindowFunction != null) {
                    AddrSecletPBPopup.this.popupWindowFunction.popupItemClick(position);
                }
            }
        });
    }

    @Override
    protected void onConfirm() {
        if (popupWindowFunction != null) {
            // When no row is checked, getCheckedItemPosition returns ListView.INVALID_POSITION
            // (-1). That value is still passed on before the popup closes.
            popupWindowFunction.popupWinFunction(listView.getCheckedItemPosition());
        }
        dismiss();
    }
}
