/*
 * Turns each item of a TagAdapter into a view, wraps it in a TagView and adds the wrapper as a
 * child. Every tag is rebuilt from scratch whenever the adapter reports a change. The wrapper
 * takes over the tag view's layout params, so margins still apply in FlowLayout, and the tag view
 * fills the wrapper and mirrors its checked state.
 */
package com.dorvilia.talkpallive.views.customviews.flow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A FlowLayout filled from a TagAdapter. Each tag sits in a TagView, which is checked when the
 * adapter says so; a tap on a tag goes to the OnTagClickListener with the tag's position.
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private TagAdapter tagAdapter;
    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    public void setAdapter(TagAdapter adapter) {
        tagAdapter = adapter;
        // Registering as the adapter's single listener means that setSelectedList and
        // notifyDataChanged redraw this layout.
        tagAdapter.setOnDataChangedListener(this);
        changeAdapter();
    }

    public TagAdapter getAdapter() {
        return tagAdapter;
    }

    @SuppressWarnings("unchecked")
    private void changeAdapter() {
        removeAllViews();
        TagAdapter adapter = tagAdapter;
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            View tagView = adapter.getView(this, i, item);
            TagView tagViewContainer = new TagView(getContext());
            // Duplicating parent state lets the tag view's drawables follow the wrapper's checked
            // state, which is set below.
            tagView.setDuplicateParentStateEnabled(true);
            if (tagView.getLayoutParams() != null) {
                tagViewContainer.setLayoutParams(tagView.getLayoutParams());
            } else {
                MarginLayoutParams lp = new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                tagViewContainer.setLayoutParams(lp);
            }
            // The original params have moved to the wrapper, so the tag view is reset to fill it.
            tagView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            tagViewContainer.addView(tagView);
            addView(tagViewContainer);
            // A tag starts checked if the adapter's preset positions include it or its setSelected
            // override returns true.
            if (adapter.getPreCheckedList().contains(i) || adapter.setSelected(i, item)) {
                tagViewContainer.setChecked(true);
            }
            final int position = i;
            tagViewContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTagClickListener != null) {
                        // The listener gets the adapter's view, not the wrapper, and its boolean
                        // result is not used.
                        onTagClickListener.onTagClick(((TagView) v).getTagView(), position, TagFlowLayout.this);
                    }
                }
            });
        }
    }

    @Override
    public void onChanged() {
        changeAdapter();
    }
}
