package com.brivotro.digitization.util;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.brivotro.digitization.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 底部弹出的选择器：文字滚轮（分类、级别、标签）和日期滚轮（年、月、日）。
 * 点“确定”后把选中的文字写到 TextView 上。
 */
public class DateWheel {

    private Context context;
    private WindowManager windowManager;

    public DateWheel(Context context, WindowManager windowManager) {
        this.context = context;
        this.windowManager = windowManager;
    }

    /**
     * 选择回调：先 selectItem(选中的位置)，再 selected()
     */
    public interface YMDClickCallback {
        void selectItem(int position);

        void selected();
    }

    public void showTextWheel(List<String> list, TextView textView) {
        showTextWheel(list, textView, null);
    }

    /**
     * 文字滚轮。列表为空时不弹出。
     */
    public void showTextWheel(List<String> list, final TextView textView, final YMDClickCallback callback) {
        if (list == null || list.size() == 0) {
            return;
        }
        // 复制一份：弹出期间调用方的列表可能被新的数据替换
        final List<String> items = new ArrayList<>(list);
        final Dialog dialog = createDialog();
        dialog.findViewById(R.id.wheel_year).setVisibility(View.GONE);
        dialog.findViewById(R.id.wheel_month).setVisibility(View.GONE);
        dialog.findViewById(R.id.wheel_day).setVisibility(View.GONE);
        final NumberPicker wheel = dialog.findViewById(R.id.wheel_text);
        wheel.setMinValue(0);
        wheel.setMaxValue(items.size() - 1);
        wheel.setDisplayedValues(items.toArray(new String[0]));
        wheel.setWrapSelectorWheel(false);
        int current = items.indexOf(textView.getText().toString());
        if (current >= 0) {
            wheel.setValue(current);
        }
        dialog.findViewById(R.id.wheel_ok).setOnClickListener(v -> {
            int position = wheel.getValue();
            textView.setText(items.get(position));
            dialog.dismiss();
            if (callback != null) {
                callback.selectItem(position);
                callback.selected();
            }
        });
        dialog.show();
    }

    /**
     * 日期滚轮，写入 "yyyy-MM-dd"（RL_TimeUtil.timeStrToSecond 读这个格式）。
     * 从 TextView 上已有的日期开始，没有时从今天开始。
     */
    public void showDateWheel(final TextView textView) {
        final Dialog dialog = createDialog();
        dialog.findViewById(R.id.wheel_text).setVisibility(View.GONE);
        final NumberPicker year = dialog.findViewById(R.id.wheel_year);
        final NumberPicker month = dialog.findViewById(R.id.wheel_month);
        final NumberPicker day = dialog.findViewById(R.id.wheel_day);
        Calendar calendar = Calendar.getInstance();
        long second = RL_TimeUtil.timeStrToSecond(textView.getText().toString());
        if (second != 0) {
            calendar.setTimeInMillis(second * 1000);
        }
        year.setMinValue(1970);
        year.setMaxValue(2100);
        year.setValue(calendar.get(Calendar.YEAR));
        month.setMinValue(1);
        month.setMaxValue(12);
        month.setValue(calendar.get(Calendar.MONTH) + 1);
        day.setMinValue(1);
        day.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        day.setValue(calendar.get(Calendar.DAY_OF_MONTH));
        // 年、月变化时，日的范围跟着这个月的天数变
        NumberPicker.OnValueChangeListener listener = (picker, oldVal, newVal) -> {
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(year.getValue(), month.getValue() - 1, 1);
            day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
        };
        year.setOnValueChangedListener(listener);
        month.setOnValueChangedListener(listener);
        dialog.findViewById(R.id.wheel_ok).setOnClickListener(v -> {
            textView.setText(String.format(Locale.US, "%04d-%02d-%02d",
                    year.getValue(), month.getValue(), day.getValue()));
            dialog.dismiss();
        });
        dialog.show();
    }

    //底部全宽的对话框
    private Dialog createDialog() {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_wheel);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = dm.widthPixels;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        dialog.findViewById(R.id.wheel_cancel).setOnClickListener(v -> dialog.dismiss());
        return dialog;
    }
}
