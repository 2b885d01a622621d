/*
 * Uses TextDialogPopup's list view as a plain, non-checkable list of addresses. A row tap reports
 * the row through popupItemClick and closes, so it acts as a direct choice. The two buttons
 * instead pass fixed codes through popupWinFunction, so the listener tells a row choice from a
 * button by which method is called.
 */
package com.quarevex.member.widget.popup;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.quarevex.member.bean.MemberAddrModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the member's addresses under a title and message. A tapped address goes to popupItemClick
 * as its index; confirm hands 1 and cancel 2 to popupWinFunction. Each closes the popup.
 */
public class AddrSecletPopup extends TextDialogPopup {
    private PopupItemWindowFunction popupWindowFunction;

    public AddrSecletPopup(Activity context, String message, String textTitle, List<MemberAddrModel> addrModel, PopupItemWindowFunction popupWindowFunction) {
        super(context, textTitle, message);
        this.popupWindowFunction = popupWindowFunction;
        List<String> addrs = new ArrayList<>();
        // Rows follow the order of addrModel, so position 0 is the first model. An empty list
        // shows no rows and leaves only the buttons.
        for (MemberAddrModel model : addrModel) {
            addrs.add(model.getAddr());
        }
        listView.setVisibility(View.VISIBLE);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, addrs));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (AddrSecletPopup.this.popupWindowFunction != null) {
                    AddrSecletPopup.this.popupWindowFunction.popupItemClick(position);
                }
                dismiss();
            }
        });
    }

    @Override
    protected void onConfirm() {
        if (popupWindowFunction != null) {
            popupWindowFunction.popupWinFunction(1);
        }
        dismiss();
    }

    /**
     * This overrides the base cancel, which would only close, so the listener also learns that the
     * member backed out. It receives 2 here and 1 from confirm.
     */
    @Override
    protected void onCancel() {
        if (popupWindowFunction != null) {
            popupWindowFunction.popupWinFunction(2);
        }
        dismiss();
    }
}
