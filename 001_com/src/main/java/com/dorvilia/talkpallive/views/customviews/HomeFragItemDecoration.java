/*
 * Gives grid items a horizontal gap that alternates sides between header rows. Adapter position 0
 * is a row laid out edge to edge, and the rest map to the items list shifted by one. Header
 * entries get no side gap, and the entries after each header alternate right and left spacing.
 * positionMap remembers which header each item followed, and setItems resets that cache and the
 * running header position.
 */
package com.dorvilia.talkpallive.views.customviews;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorvilia.talkpallive.model.HomeBean;

import java.util.HashMap;
import java.util.List;

public class HomeFragItemDecoration extends RecyclerView.ItemDecoration {

	private int spacing;
	private int lastHeaderPosition = 0;
	private HashMap<Integer, Integer> positionMap = new HashMap<>();
	private List<HomeBean> items;

	public HomeFragItemDecoration(int spacing) {
		this.spacing = spacing;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		int position = parent.getChildLayoutPosition(view);
		if (position == 0) {
			outRect.left = 0;
			outRect.right = 0;
			return;
		}
		position = position - 1; // 减去最上方的biaotou
		if (items == null) {
			return;
		}
		if (items.get(position).isHeader) {
			/**当前item为标题*/
			lastHeaderPosition = position;
			outRect.left = 0;
			outRect.right = 0;
		} else {
			/**当前item不是标题，那么找到对应的上一个标题的position*/
			if (positionMap.containsKey(position)) {
				lastHeaderPosition = positionMap.get(position);
			} else {
				// Positions seen the first time record the running header, so later requests for
				// the same position reuse it regardless of scroll order.
				positionMap.put(position, lastHeaderPosition);
			}
			/**根据position和headerPosition计算要设置的offset*/
			if ((position - lastHeaderPosition) % 2 == 0) {
				outRect.right = spacing;
			} else {
				outRect.left = spacing;
			}
		}
	}

	public void setItems(List<HomeBean> items) {
		this.items = items;
		positionMap.clear();
		lastHeaderPosition = 0;
	}
}
