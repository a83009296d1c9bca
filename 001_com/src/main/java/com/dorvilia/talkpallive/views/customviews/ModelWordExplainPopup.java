/*
 * Shows a small popup just above a tapped word with the word, its phonetic pieces and a score.
 * showWordExplain looks up the word at the given position in the line's list, and returns early
 * unless it matches the tapped text and is not type 4. It then measures the popup and places it at
 * the word's window position minus that height. The activity is held from construction until
 * dismissAndRelease clears it, so show calls rely on it still being set.
 */
package com.dorvilia.talkpallive.views.customviews;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.model.RatingResult;
import com.dorvilia.talkpallive.utils.L;

import java.util.List;

/**
 * 显示原文单词评分的popup
 *
 */
public class ModelWordExplainPopup {

	private Activity    activity;
	private PopupWindow	popupWindow;

	/**
	 * Constructor
	 *
	 * @param activity
	 *            Activity
	 */
	public ModelWordExplainPopup(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Show word explain popup
	 *
	 * @param item
	 *            原文，跟读和自己读的item
	 * @param targetWord
	 *            点击的单词内容
	 * @param anchor
	 *            点击的单词View
	 * @param position
	 *            点击单词在序列中的位置
	 */
	public void showWordExplain(RatingResult.LinesEntity item, String targetWord, final TextView anchor, int position) {
		if (item == null) {
			return;
		}
		try {
			List<RatingResult.LinesEntity.WordsEntity> words = item.getWords();
			if (words == null) {
				return;
			}

			// position must index the words list; an out-of-range value throws, is caught below,
			// and nothing is shown.
			RatingResult.LinesEntity.WordsEntity entity = words.get(position);
			if (entity.getType() == 4) {
				return;
			}
			String word = entity.getText();
			// Skips when the stored word differs from the tapped text, so a position that no
			// longer matches shows nothing.
			if (!word.equals(targetWord)) {
				return;
			}

			View popupView = activity.getLayoutInflater().inflate(R.layout.popup_model_wordexplain, null, false);

			popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			popupWindow.setFocusable(false);
			// Outside touches dismiss the popup; the non-null background set next is what lets
			// this work on older Android versions.
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			final TextView tvWord = (TextView) popupView.findViewById(R.id.word);
			final TextView tvPho = (TextView) popupView.findViewById(R.id.phonetic);
			final TextView tvScore = (TextView) popupView.findViewById(R.id.score);
			tvWord.setText(word);
			StringBuffer pho = new StringBuffer();
			// Joins the text of every non-null subword in order, then wraps the result in
			// brackets.
			for (RatingResult.LinesEntity.WordsEntity.SubwordsEntity subwordsEntity : entity.getSubwords()) {
				if (subwordsEntity != null) {
					pho.append(subwordsEntity.getSubtext());
				}
			}
			tvPho.setText("[" + pho.toString() + "]");
			// Word scores are scaled by ten and truncated; e.g. 8.46 becomes 84.
			int score = (int) (entity.getScore() * 10.0);
			tvScore.setText(String.format(activity.getString(R.string.rating_popup_scroe), score + ""));

			/** 计算popup的高度，好自动显示在单词留出空隙 */
			popupView.measure(0, 0);
			// Measuring with zero specs (UNSPECIFIED) gives the popup's natural height before it
			// is shown.
			int measuredHeight = popupView.getMeasuredHeight();
			L.log("measuredHeight:" + measuredHeight);
			int[] location = new int[2];
			anchor.getLocationInWindow(location);

			// Top-left gravity makes the offsets window coordinates, so the popup's bottom edge
			// meets the word's top edge; e.g. a word top at y 600 and a popup height of 120 place
			// the popup at y 480.
			popupWindow.showAtLocation(anchor, Gravity.LEFT | Gravity.TOP, location[0], location[1] - measuredHeight);

			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does nothing when no popup was created or the popup is already hidden.
	 */
	public void dismissPopup() {
		if (popupWindow != null) {
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
		}
	}

	/**
	 * 取消popup并释放对Activity的引用
	 */
	public void dismissAndRelease() {
		try {
			dismissPopup();
			// Clearing the reference lets the activity be collected; later show calls on this
			// instance fail inside the catch and show nothing.
			activity = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
