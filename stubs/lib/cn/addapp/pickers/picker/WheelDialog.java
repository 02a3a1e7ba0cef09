/*
 * Stand-in for the pickers library cn.addapp.pickers (not served): the common part of its pickers,
 * a dialog with a "取消" / "确定" bar over a row of plain wheels (NumberPicker).
 */
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.List;

import cn.addapp.pickers.common.BaseDialog;

abstract class WheelDialog extends BaseDialog<View> {

    WheelDialog(Activity activity) {
        super(activity);
    }

    /** Adds the wheels to the row. */
    abstract void addWheels(LinearLayout row);

    /** The confirm button was tapped: tell the listener what the wheels show. */
    abstract void onConfirm();

    @Override
    protected void setContentViewBefore() {
        setWidth(screenWidthPixels);
    }

    @Override
    protected View makeContentView() {
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(activity);
        bar.addView(button("取消", Color.GRAY, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(button("确定", Color.rgb(0x33, 0x99, 0xFF), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onConfirm();
            }
        }), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        content.addView(bar);
        LinearLayout row = new LinearLayout(activity);
        addWheels(row);
        content.addView(row);
        return content;
    }

    /**
     * Each wheel here is a plain Android NumberPicker with its text field blocked from focus,
     * unlike the library, which draws its own wheel view.
     */
    NumberPicker wheel(LinearLayout row) {
        NumberPicker wheel = new NumberPicker(activity);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        row.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /** Shows the items (their toString) on a wheel, at the given index. */
    static void fill(NumberPicker wheel, List<?> items, int index) {
        String[] names = new String[Math.max(1, items.size())];
        names[0] = "";
        for (int i = 0; i < items.size(); i++) {
            names[i] = String.valueOf(items.get(i));
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(names.length - 1);
        wheel.setDisplayedValues(names);
        wheel.setValue(Math.max(0, Math.min(index, names.length - 1)));
    }

    private TextView button(String text, int color, View.OnClickListener listener) {
        TextView button = new TextView(activity);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setGravity(Gravity.CENTER);
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        button.setPadding(pad, pad, pad, pad);
        button.setOnClickListener(listener);
        return button;
    }
}
