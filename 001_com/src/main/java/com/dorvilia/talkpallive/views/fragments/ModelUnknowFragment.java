/*
 * Fragment shown for a question type the app cannot display: newInstance packs an index and a type
 * flag into the arguments, and onCreateView inflates one fixed layout.
 */
package com.dorvilia.talkpallive.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvilia.talkpallive.R;

/**
 * 未知题型：这个版本还不能显示的题目，提示用户升级。
 */
public class ModelUnknowFragment extends ModelBaseFragment {

    private int index;
    private int typeFlag;

    /**
     * Values go in through setArguments rather than the constructor, so they survive when the
     * system recreates the fragment with its no-argument constructor.
     */
    public static ModelUnknowFragment newInstance(int index, int typeFlag) {
        ModelUnknowFragment fragment = new ModelUnknowFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putInt("typeFlag", typeFlag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            index = getArguments().getInt("index");
            typeFlag = getArguments().getInt("typeFlag");
        }
        return inflater.inflate(R.layout.fragment_model_unknow, container, false);
    }
}
