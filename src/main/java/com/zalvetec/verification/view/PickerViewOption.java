/*
 * Turns a TextView into a tap target that opens an options picker. A click shows an
 * OptionsPickerView that is created on first use. Every setter forwards to that same picker,
 * creating it if needed. Titles, labels, option lists, initial selection, cycling and the
 * selection listener therefore persist across repeated openings, because one picker instance is
 * kept. Nothing here changes the view's own text; that is left to the listener.
 */
package com.zalvetec.verification.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zalvetec.verification.view.pickerview.OptionsPickerView;

import java.util.ArrayList;

public class PickerViewOption extends TextView
{
    /**
     * Created on first access by getOptionPickerView and reused afterwards; it is null until then.
     */
    private OptionsPickerView optionPickerView;
    
    public PickerViewOption(Context context)
    {
        super(context);
        init(context);
    }
    
    public PickerViewOption(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }
    public PickerViewOption(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    
    private void init(Context context)
    {
        setClickable(true);
        this.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                getOptionPickerView().show();
            }
        });
    }

    private OptionsPickerView getOptionPickerView()
    {
        if(optionPickerView == null)
        {
            optionPickerView = new OptionsPickerView<>(getContext());
            // Made cancelable, set once when the picker is created.
            optionPickerView.setCancelable(true);
        }
        return optionPickerView;
    }
    
    /**
     * 设置底部选择的title
     * @param title
     */
    public void setOptionTitle(String title)
    {
        getOptionPickerView().setTitle(title);
    }
    public void setOptionLabel(String label1)
    {
        getOptionPickerView().setLabels(label1);
    }
    public void setOptionLabel(String label1, String label2)
    {
        getOptionPickerView().setLabels(label1, label2);
    }
    public void setOptionLabel(String label1, String label2, String label3)
    {
        getOptionPickerView().setLabels(label1, label2, label3);
    }
    
	/**
     * 设置选项数据，只有单项的
     * @param options1Items
     */
    public <T> void setOptionPicker(ArrayList<T> options1Items)
    {
        getOptionPickerView().setPicker(options1Items);
    }
    /**
     * 设置选项数据，两项的
     * @param options1Items
     * @param linkage 是否联动
     */
    public <T> void setOptionPicker(ArrayList<T> options1Items,  ArrayList<ArrayList<T>> options2Items, boolean linkage)
    {
        // options2Items nests one level deeper than options1Items, and linkage is passed through
        // unchanged for the picker to interpret.
        getOptionPickerView().setPicker(options1Items, options2Items, linkage);
    }
    /**
     * 设置选项数据，三项的
     * @param options1Items
     * @param linkage 是否联动
     */
    public <T> void setOptionPicker(ArrayList<T> options1Items,  ArrayList<ArrayList<T>> options2Items, ArrayList<ArrayList<ArrayList<T>>> options3Items, boolean linkage)
    {
        getOptionPickerView().setPicker(options1Items, options2Items, options3Items, linkage);
    }
    
    /**
     * 设置选中的item位置
     * @param option1
     */
    public void setSelectOptions(int option1)
    {
        // Unused columns are set to index 0, so a single-column call selects option1 and resets
        // the other two.
        getOptionPickerView().setSelectOptions(option1, 0, 0);
    }
    /**
     * 设置选中的item位置
     * @param option1
     */
    public void setSelectOptions(int option1, int option2)
    {
        getOptionPickerView().setSelectOptions(option1, option2, 0);
    }
    /**
     * 设置选中的item位置
     * @param option1
     * @param option2
     * @param option3
     */
    public void setSelectOptions(int option1, int option2, int option3)
    {
        getOptionPickerView().setSelectOptions(option1, option2, option3);
    }
    
    /**
     * 是指单项的时候该选项是否能循环
     * @param cyclic
     */
    public void setCyclic(boolean cyclic)
    {
        getOptionPickerView().setCyclic(cyclic);
    }
    
    /**
     * 设置选项是否能循环
     * @param cyclic1 第一项
     * @param cyclic2 第二项
     */
    public void setCyclic(boolean cyclic1, boolean cyclic2)
    {
        // The third column is passed as non-cyclic when only two flags are given.
        getOptionPickerView().setCyclic(cyclic1, cyclic2, false);
    }
    /**
     * 设置选项是否能循环
     * @param cyclic1 第一项
     * @param cyclic2 第二项
     * @param cyclic3 第三项
     */
    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3)
    {
        getOptionPickerView().setCyclic(cyclic1, cyclic2, cyclic3);
    }
    
    /**
     * 设置选项监听
     * @param listener
     */
    public void setOnOptionSelectListener(OptionsPickerView.OnOptionsSelectListener listener)
    {
        // The listener goes to the same picker instance that clicks show, so it applies to every
        // later opening.
        getOptionPickerView().setOnoptionsSelectListener(listener);
    }

}
