/*
 * Stand-in for the pickers library cn.addapp.pickers (not served): a dialog with one wheel of items.
 * Turning the wheel tells the OnSingleWheelListener; "确定" tells the OnItemPickListener the item
 * shown. This plain wheel draws no divider line and no weights, so those look setters change nothing.
 */
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.os.Build;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Arrays;
import java.util.List;

import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.addapp.pickers.listeners.OnSingleWheelListener;

public class SinglePicker<T> extends WheelDialog {

    private final List<T> items;
    private NumberPicker wheel;
    private int selectedIndex;
    private boolean canLoop = true;
    private int textSize;
    private OnSingleWheelListener onSingleWheelListener;
    private OnItemPickListener<T> onItemPickListener;

    public SinglePicker(Activity activity, T[] items) {
        super(activity);
        this.items = Arrays.asList(items);
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    public void setLineVisible(boolean lineVisible) {
    }

    public void setLineColor(int lineColor) {
    }

    public void setWeightEnable(boolean weightEnable) {
    }

    public void setWeightWidth(float weightWidth) {
    }

    /**
     * The unselected text colour is ignored in this stub, whereas the library paints the items off
     * the centre of the wheel with it.
     */
    public void setUnSelectedTextColor(int unSelectedTextColor) {
    }

    /** In sp. */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setOnSingleWheelListener(OnSingleWheelListener onSingleWheelListener) {
        this.onSingleWheelListener = onSingleWheelListener;
    }

    public void setOnItemPickListener(OnItemPickListener<T> onItemPickListener) {
        this.onItemPickListener = onItemPickListener;
    }

    @Override
    void addWheels(LinearLayout row) {
        wheel = wheel(row);
        fill(wheel, items, selectedIndex);
        wheel.setWrapSelectorWheel(canLoop);
        // In this stub the size takes effect only from Android Q, the first level where
        // NumberPicker has setTextSize; below that the wheel keeps its default text size.
        if (textSize > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
                    activity.getResources().getDisplayMetrics()));
        }
        wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (onSingleWheelListener != null && newVal < items.size()) {
                    onSingleWheelListener.onWheeled(newVal, String.valueOf(items.get(newVal)));
                }
            }
        });
    }

    @Override
    void onConfirm() {
        int index = wheel.getValue();
        if (onItemPickListener != null && index < items.size()) {
            onItemPickListener.onItemPicked(index, items.get(index));
        }
    }
}
