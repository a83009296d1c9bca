/*
 * Fragment for the empty question state: it only inflates the fragment_model_empty layout, without
 * attaching it to the container, and holds no state or arguments.
 */
package com.dorvilia.talkpallive.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvilia.talkpallive.R;

/**
 * 题目为空时显示的视图：课堂里还没有题目，等待老师出题。
 */
public class ModelEmptyFragment extends ModelBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_model_empty, container, false);
    }
}
