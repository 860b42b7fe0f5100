/*
 * Bottom sheet with year, month and day NumberPickers that limit the choice to the past hundred
 * years, up to today. onCreate sets the ranges for the current year and month. The year and month
 * change listeners recompute the month and day limits from the pickers' current values, using
 * getDayTS. Commit passes the three picker values to the MenuListener and closes the sheet; cancel
 * only closes it.
 */
package com.example.yyt_community_plugin.activity.square.popup;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.example.yyt_community_plugin.R;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.Calendar;

public class DatePopup extends BottomPopupView {
    TextView cancel,title,commit;
    LinearLayout ll_date_layout;
    NumberPicker number_month,number_day,number_yer;
    MenuListener mMenuListener;
    /**
     * Captured when the popup object is built and used only for the starting year and the month
     * limit; the other limits read a fresh Calendar.
     */
    Calendar calendar = Calendar.getInstance();
    Context context;


    public DatePopup(Context context, MenuListener mMenuListener) {
        super(context);
        this.context=context;
        this.mMenuListener=mMenuListener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        cancel=findViewById(R.id.cancel);
        title=findViewById(R.id.title);
        ll_date_layout=findViewById(R.id.ll_date_layout);
        number_month=findViewById(R.id.number_month);
        number_day=findViewById(R.id.number_day);
        number_yer=findViewById(R.id.number_yer);
        commit=findViewById(R.id.commit);
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        commit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mMenuListener.onSelect(getYear(),getMonths(),getDay());
                dismiss();
            }
        });
        // The year range runs from curYear - 100 to curYear, which is 101 selectable years, and
        // the picker starts on the current year.
        final int curYear = Calendar.getInstance().get(Calendar.YEAR);
         number_yer.setMinValue(curYear - 100);
         number_yer.setMaxValue(curYear);
         number_yer.setValue(calendar.get(Calendar.YEAR));
        // Calendar.MONTH is zero-based, hence the +1 so the picker shows 1 to 12. Because the
        // picker starts on the current year, month and day are first capped at today.
        int curMonth = calendar.get(Calendar.MONTH) + 1;
        int curDate = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
         number_month.setMinValue(1);
         number_month.setMaxValue(curMonth);
         number_day.setMinValue(1);
         number_day.setMaxValue(curDate);
         number_yer.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // For the current year, month and day are capped at today's month and date. For
                // other years the month runs to 12 and the day to that month's length.
                // NumberPicker clamps a value above a new maximum down to that maximum.
                if (newVal == curYear) {
                    int mCurMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
                    int mCurDate = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                    number_month.setMaxValue(mCurMonth);
                    number_day.setMinValue(1);
                    number_day.setMaxValue(mCurDate);
                } else {
                    number_month.setMaxValue(12);
                    number_day.setMinValue(1);
                    // getMonths is read after the month maximum is raised to 12, so it still holds
                    // the month shown before the year change.
                    number_day.setMaxValue(getDayTS(getYear(),getMonths()));
                }
            }
        });

        number_month.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                number_day.setMinValue(1);
                // In the current year and month the day limit is today; otherwise it is the
                // whole month.
                if (getYear() == curYear && newVal == Calendar.getInstance().get(Calendar.MONTH) + 1) {
                    number_day.setMaxValue(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
                } else {
                    number_day.setMaxValue(getDayTS(getYear(),getMonths()));
                }
            }
        });

        number_day.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

            }
        });
    }
    /**
     * These getters read the pickers directly, so they work only after onCreate has looked the
     * pickers up.
     */
    public int getYear() {
        return number_yer.getValue();
    }
    public int getMonths() {
        return number_month.getValue();
    }
    public int getDay() {
        return number_day.getValue();
    }

    public MenuListener getMenuListener() {
        return mMenuListener;
    }

    public void setMenuListener(MenuListener mMenuListener) {
        this.mMenuListener = mMenuListener;
    }

    public interface MenuListener {
        void onSelect(int year, int month,int day);
        void onCancel();
    }
    /**
     * Gives 31 for months 1, 3, 5, 7, 8, 10 and 12, and 30 for any other value through the default
     * branch. For month 2 it gives 29 when the year divides by 4, otherwise 28. For example, month
     * 2 of a year divisible by 4 gives 29 and month 4 gives 30.
     */
    private int getDayTS(int nowyear, int nowmonth) {

        //我通过算法计算 返回你选定这月有多少天
        int dayNumsum = 0;
        boolean isrunnian = nowyear % 4 == 0 ? true : false;
        switch (nowmonth) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
            dayNumsum = 31;
            break;
            case 2:
            if (isrunnian) {//是否是闰年
                dayNumsum = 29;
            } else {
                dayNumsum = 28;
            }
            break;
            default:
            dayNumsum = 30;
            break;
        }
        return dayNumsum;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_date;
    }

}
