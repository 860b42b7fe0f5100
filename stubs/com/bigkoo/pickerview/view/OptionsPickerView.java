// Stand-in for Android-PickerView (com.bigkoo.pickerview; not served): a dialog with one to three linked
// columns (NumberPicker each; the second lists the entries of the first's choice, the third of the second's) and
// confirm/cancel; confirm reports the chosen rows.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class OptionsPickerView<T> {
    private final Dialog dialog;
    private final OnOptionsSelectListener listener;
    private final NumberPicker[] columns = new NumberPicker[3];
    private List<T> items1;
    private List<List<T>> items2;
    private List<List<List<T>>> items3;
    private final int[] selected = new int[3];
    private final Button submit;

    /**
     * This stub is built directly from the listener and button texts, while Android-PickerView
     * builds the picker through OptionsPickerBuilder.
     */
    public OptionsPickerView(Context context, OnOptionsSelectListener listener, String title, String submitText, String cancelText) {
        this.listener = listener;
        // The picker lives in a plain Dialog here, while Android-PickerView by default attaches
        // its view to the activity's decor view and uses a dialog only when asked to.
        dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText(cancelText);
        cancel.setOnClickListener(v -> dialog.dismiss());
        TextView titleView = new TextView(context);
        titleView.setText(title);
        submit = new Button(context);
        submit.setText(submitText);
        submit.setOnClickListener(v -> {
            dialog.dismiss();
            if (this.listener != null) this.listener.onOptionsSelect(selected[0], selected[1], selected[2], v);
        });
        bar.addView(cancel);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        root.addView(bar);
        LinearLayout wheels = new LinearLayout(context);
        for (int i = 0; i < 3; i++) {
            final int column = i;
            // Each column is an Android NumberPicker in this stub, unlike Android-PickerView,
            // which draws its columns with WheelView.
            columns[i] = new NumberPicker(context);
            columns[i].setOnValueChangedListener((picker, oldVal, newVal) -> select(column, newVal));
            wheels.addView(columns[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(wheels);
        dialog.setContentView(root);
    }

    public void setPicker(List<T> options1) {
        setPicker(options1, null, null);
    }

    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        items1 = options1;
        items2 = options2;
        items3 = options3;
        select(0, selected[0]);
    }

    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        selected[0] = option1;
        selected[1] = option2;
        selected[2] = option3;
        if (items1 != null) select(0, option1);
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    /** The confirm button (as the picker's own view would give it to the listener). */
    public Button getSubmitView() {
        return submit;
    }

    /** The picker of a column (0..2): its value is the selected row. */
    public NumberPicker getColumn(int column) {
        return columns[column];
    }

    private void select(int column, int row) {
        selected[column] = row;
        for (int c = column + 1; c < 3; c++) selected[c] = Math.min(selected[c], Math.max(0, rows(c).size() - 1));
        for (int c = column; c < 3; c++) fill(c);
    }

    private List<?> rows(int column) {
        if (column == 0) return items1;
        if (column == 1) return items2 == null || items2.isEmpty() ? java.util.Collections.emptyList() : items2.get(Math.min(selected[0], items2.size() - 1));
        if (items3 == null || items3.isEmpty()) return java.util.Collections.emptyList();
        List<List<T>> l = items3.get(Math.min(selected[0], items3.size() - 1));
        return l.isEmpty() ? java.util.Collections.emptyList() : l.get(Math.min(selected[1], l.size() - 1));
    }

    private void fill(int column) {
        List<?> rows = rows(column);
        NumberPicker picker = columns[column];
        picker.setVisibility(rows == null || rows.isEmpty() ? android.view.View.GONE : android.view.View.VISIBLE);
        if (rows == null || rows.isEmpty()) return;
        String[] texts = new String[rows.size()];
        for (int i = 0; i < texts.length; i++) {
            Object o = rows.get(i);
            texts[i] = o instanceof IPickerViewData ? ((IPickerViewData) o).getPickerViewText() : String.valueOf(o);
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(texts.length - 1);
        picker.setDisplayedValues(texts);
        picker.setValue(Math.min(selected[column], texts.length - 1));
    }
}
