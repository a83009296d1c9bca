/*
 * Adapts one string to IPickerViewData for display in a picker; getPickerViewText returns the
 * string as stored, null included.
 */
package com.dorvilia.talkpallive.model;

import com.bigkoo.pickerview.model.IPickerViewData;

public class PickerViewData implements IPickerViewData {

    private String sex;
    public void setSex(String sex) {
        this.sex = sex;
    }
    /**
     * setSex can later replace the text shown for this item.
     */
    public PickerViewData(String sex) {
        this.sex = sex;
    }


    @Override
    public String getPickerViewText() {
        return sex;
    }
}
