package com.zalvetec.verification.view.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.zalvetec.verification.R;

import java.util.ArrayList;
import java.util.List;

/** 底部选项选择框：最多三个滚轮，可联动 */
public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final Dialog dialog;
    private final TextView tvTitle;
    private final NumberPicker wheel1, wheel2, wheel3;
    private ArrayList<T> items1;
    private ArrayList<ArrayList<T>> items2;
    private ArrayList<ArrayList<ArrayList<T>>> items3;
    private boolean linkage;
    private boolean cyclic1, cyclic2, cyclic3;
    private String[] labels;
    private OnOptionsSelectListener listener;

    public OptionsPickerView(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.pickerview_options, null);
        tvTitle = (TextView) v.findViewById(R.id.tvTitle);
        wheel1 = (NumberPicker) v.findViewById(R.id.options1);
        wheel2 = (NumberPicker) v.findViewById(R.id.options2);
        wheel3 = (NumberPicker) v.findViewById(R.id.options3);
        v.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        v.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onOptionsSelect(wheel1.getValue(), wheel2.getValue(), wheel3.getValue());
                }
                dialog.dismiss();
            }
        });
        // 联动：第一项变化刷新第二、三项，第二项变化刷新第三项
        NumberPicker.OnValueChangeListener change = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (linkage) refresh(picker == wheel1 ? 2 : 3, 0, 0, 0);
            }
        };
        wheel1.setOnValueChangedListener(change);
        wheel2.setOnValueChangedListener(change);
        refresh(1, 0, 0, 0);
        dialog = new Dialog(context, R.style.StyleDialog);
        dialog.setContentView(v);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setLabels(String... labels) {
        this.labels = labels;
        refresh(1, wheel1.getValue(), wheel2.getValue(), wheel3.getValue());
    }

    public void setPicker(ArrayList<T> options1Items) {
        setPicker(options1Items, null, null, false);
    }

    public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items, boolean linkage) {
        setPicker(options1Items, options2Items, null, linkage);
    }

    public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items,
                          ArrayList<ArrayList<ArrayList<T>>> options3Items, boolean linkage) {
        items1 = options1Items;
        items2 = options2Items;
        items3 = options3Items;
        this.linkage = linkage;
        refresh(1, 0, 0, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        refresh(1, option1, option2, option3);
    }

    public void setCyclic(boolean cyclic) {
        setCyclic(cyclic, cyclic, cyclic);
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        this.cyclic1 = cyclic1;
        this.cyclic2 = cyclic2;
        this.cyclic3 = cyclic3;
        refresh(1, wheel1.getValue(), wheel2.getValue(), wheel3.getValue());
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
    }

    /** 从第 level 个滚轮起重新填充；不联动时第二、三项用第 0 组 */
    private void refresh(int level, int s1, int s2, int s3) {
        if (level <= 1) fill(wheel1, items1, true, 0, s1, cyclic1);
        if (level <= 2) fill(wheel2, get(items2, index(wheel1)), items2 != null, 1, s2, cyclic2);
        fill(wheel3, get(get(items3, index(wheel1)), index(wheel2)), items3 != null, 2, s3, cyclic3);
    }

    private int index(NumberPicker wheel) {
        return linkage ? wheel.getValue() : 0;
    }

    private static <E> E get(List<E> list, int i) {
        return list != null && i < list.size() ? list.get(i) : null;
    }

    private void fill(NumberPicker wheel, List<T> items, boolean used, int level, int selected, boolean cyclic) {
        wheel.setVisibility(used ? View.VISIBLE : View.GONE);
        if (!used) return;
        int n = items == null ? 0 : items.size();
        String label = labels != null && level < labels.length && labels[level] != null ? labels[level] : "";
        String[] texts = new String[Math.max(n, 1)];
        texts[0] = "";
        for (int i = 0; i < n; i++) {
            T item = items.get(i);
            texts[i] = (item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item)) + label;
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        wheel.setValue(Math.max(0, Math.min(selected, texts.length - 1)));
        wheel.setWrapSelectorWheel(cyclic);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    }
}
