// Stand-in for Android-PickerView 3.x OptionsPickerView: one to three linked wheels of options;
// returnData() hands the chosen indices to the OnOptionsSelectListener.
package com.bigkoo.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.model.IPickerViewData;
import com.bigkoo.pickerview.view.BasePickerView;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener optionsSelectListener;
    /**
     * Platform NumberPicker views serve as the wheels here, where the library draws its own wheel
     * view.
     */
    private final NumberPicker[] wheel = new NumberPicker[3];
    private List<T> options1Items;
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private OptionsPickerView(Builder builder) {
        super(builder.context, builder.layoutRes, builder.customListener, builder.title, builder.titleBgColor,
                builder.isDialog, null, 0x80000000);
        optionsSelectListener = builder.listener;
        for (int i = 0; i < 3; i++) {
            wheel[i] = addWheel();
            wheel[i].setVisibility(View.GONE);
        }
        wheel[0].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fill(1);
            }
        });
        wheel[1].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fill(2);
            }
        });
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        fill(0);
    }

    /** Refills wheel level (and the levels below it) from the selection above it. */
    private void fill(int level) {
        for (int i = level; i < 3; i++) {
            List<?> items = itemsAt(i);
            if (items == null || items.isEmpty()) {
                wheel[i].setVisibility(i == 0 ? View.VISIBLE : View.GONE);
                wheel[i].setMaxValue(0);
                wheel[i].setDisplayedValues(null);
                continue;
            }
            String[] texts = new String[items.size()];
            for (int k = 0; k < texts.length; k++) {
                Object o = items.get(k);
                texts[k] = o instanceof IPickerViewData ? ((IPickerViewData) o).getPickerViewText() : String.valueOf(o);
            }
            wheel[i].setDisplayedValues(null);
            wheel[i].setMinValue(0);
            wheel[i].setMaxValue(texts.length - 1);
            wheel[i].setDisplayedValues(texts);
            wheel[i].setValue(0);
            wheel[i].setVisibility(View.VISIBLE);
        }
    }

    private List<?> itemsAt(int level) {
        if (level == 0) return options1Items;
        if (level == 1) {
            return options2Items == null || wheel[0].getValue() >= options2Items.size() ? null
                    : options2Items.get(wheel[0].getValue());
        }
        if (options3Items == null || wheel[0].getValue() >= options3Items.size()) return null;
        List<List<T>> byCity = options3Items.get(wheel[0].getValue());
        return wheel[1].getValue() >= byCity.size() ? null : byCity.get(wheel[1].getValue());
    }

    @Override
    public void returnData() {
        if (optionsSelectListener != null) {
            optionsSelectListener.onOptionsSelect(wheel[0].getValue(), wheel[1].getValue(), wheel[2].getValue(), clickView);
        }
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private int layoutRes;
        private CustomListener customListener;
        private String title = "";
        private int titleBgColor = 0xFFf5f5f5;
        private boolean isDialog;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setLayoutRes(int res, CustomListener listener) {
            this.layoutRes = res;
            this.customListener = listener;
            return this;
        }

        public Builder isDialog(boolean isDialog) {
            this.isDialog = isDialog;
            return this;
        }

        public Builder setTitleText(String text) {
            this.title = text;
            return this;
        }

        public Builder setTitleBgColor(int color) {
            this.titleBgColor = color;
            return this;
        }

        /** Colours and text size of the wheel drawing: the platform NumberPicker keeps its own look. */
        public Builder setTitleColor(int color) {
            return this;
        }

        public Builder setSubmitColor(int color) {
            return this;
        }

        public Builder setCancelColor(int color) {
            return this;
        }

        public Builder setTextColorCenter(int color) {
            return this;
        }

        public Builder setDividerColor(int color) {
            return this;
        }

        public Builder setContentTextSize(int size) {
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}
