/*
 * Binds each review entry to a one-text row, taking the text from the title of the entry's nested
 * lecture.
 */
package com.dorvilia.talkpallive.adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.model.ReviewBean;

import java.util.List;

/**
 * Rows of the reviews of a course (WatchInfoActivity): each shows its lecture's title.
 */
public class WatchInfoAdapter extends BaseQuickAdapter<ReviewBean.DataEntity, BaseViewHolder> {

    public WatchInfoAdapter(int layoutResId, List<ReviewBean.DataEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReviewBean.DataEntity item) {
        ReviewBean.DataEntity.LectureEntity lecture = item.getLecture();
        // An entry with no lecture gets an empty title instead of throwing.
        helper.setText(R.id.tv_title, lecture == null ? "" : lecture.getTitle());
    }
}
