// Stand-in for Android-PickerView (com.bigkoo.pickerview; not served): collects the picker's settings the code gives and builds the picker.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

public class OptionsPickerBuilder {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private String title = "";
    private String submitText = "确定";
    private String cancelText = "取消";
    private int option1, option2, option3;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public OptionsPickerBuilder setTitleText(String title) { this.title = title; return this; }

    public OptionsPickerBuilder setSubmitText(String text) { submitText = text; return this; }

    public OptionsPickerBuilder setCancelText(String text) { cancelText = text; return this; }

    public OptionsPickerBuilder setSelectOptions(int o1, int o2, int o3) {
        option1 = o1; option2 = o2; option3 = o3;
        return this;
    }

    // Looks only (text sizes, colours, spacing, wheel behaviour): the stand-in draws plain rows.
    public OptionsPickerBuilder setDividerColor(int color) { return this; }

    public OptionsPickerBuilder setTextColorCenter(int color) { return this; }

    public OptionsPickerBuilder setTextColorOut(int color) { return this; }

    public OptionsPickerBuilder setContentTextSize(int size) { return this; }

    public OptionsPickerBuilder setSubCalSize(int size) { return this; }

    public OptionsPickerBuilder setSubmitColor(int color) { return this; }

    public OptionsPickerBuilder setCancelColor(int color) { return this; }

    public OptionsPickerBuilder setTitleBgColor(int color) { return this; }

    public OptionsPickerBuilder setTitleSize(int size) { return this; }

    public OptionsPickerBuilder setCyclic(boolean c1, boolean c2, boolean c3) { return this; }

    public OptionsPickerBuilder setOutSideCancelable(boolean cancelable) { return this; }

    /**
     * The argument is ignored and this stub always shows a Dialog, while Android-PickerView
     * without isDialog(true) places the picker at the bottom of the activity's window.
     */
    public OptionsPickerBuilder isDialog(boolean dialog) { return this; }

    public OptionsPickerBuilder isRestoreItem(boolean restore) { return this; }

    public OptionsPickerBuilder setLineSpacingMultiplier(float multiplier) { return this; }

    public <T> OptionsPickerView<T> build() {
        OptionsPickerView<T> view = new OptionsPickerView<>(context, listener, title, submitText, cancelText);
        view.setSelectOptions(option1, option2, option3);
        return view;
    }
}
