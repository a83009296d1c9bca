/*
 * Wraps a list or an array of items for TagFlowLayout: getView makes each tag's view, and checked
 * positions come from setSelectedList or from an override of setSelected. A change calls
 * notifyDataChanged, which makes the listening layout rebuild every tag.
 */
package com.dorvilia.talkpallive.views.customviews.flow;

import android.view.View;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Gives a TagFlowLayout its tags: one view per item, and which positions are checked.
 */
public abstract class TagAdapter<T> {

    interface OnDataChangedListener {
        void onChanged();
    }

    /**
     * Items are read through this reference on each rebuild, so changes to the list show after
     * notifyDataChanged; getCount treats null as empty.
     */
    private final List<T> tagDatas;
    private final Set<Integer> checkedPosList = new HashSet<>();
    private OnDataChangedListener onDataChangedListener;

    public TagAdapter(List<T> datas) {
        tagDatas = datas;
    }

    public TagAdapter(T[] datas) {
        tagDatas = Arrays.asList(datas);
    }

    void setOnDataChangedListener(OnDataChangedListener listener) {
        onDataChangedListener = listener;
    }

    /**
     * Marks these positions checked and redraws the tags.
     */
    public void setSelectedList(Set<Integer> set) {
        checkedPosList.clear();
        if (set != null) {
            checkedPosList.addAll(set);
        }
        notifyDataChanged();
    }

    /**
     * Returns the live set, which TagFlowLayout checks each position against on every rebuild.
     */
    Set<Integer> getPreCheckedList() {
        return checkedPosList;
    }

    public int getCount() {
        return tagDatas == null ? 0 : tagDatas.size();
    }

    public void notifyDataChanged() {
        if (onDataChangedListener != null) {
            onDataChangedListener.onChanged();
        }
    }

    public T getItem(int position) {
        return tagDatas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /**
     * Whether the tag at this position starts checked.
     */
    public boolean setSelected(int position, T t) {
        return false;
    }
}
