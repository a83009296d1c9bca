/*
 * Shows a bottom-right popup with four figures from one rated line: overall score, fluency,
 * integrity and pronunciation. Each figure is truncated to an integer and formatted into a string
 * resource. Each show call first dismisses the previous popup, then builds a new PopupWindow held
 * in the one field, so one instance keeps at most one popup on screen. The two show methods differ
 * only in how they choose the width. Errors while building or showing are printed and swallowed.
 */
package com.dorvilia.talkpallive.views.customviews;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.model.RatingResult;
import com.dorvilia.talkpallive.utils.ScreenUtils;

/**
 * 显示原文评分的popup
 *
 */
public class ModelScorePopup {

	/**
	 * The popup currently or last shown; it is replaced on every show call and read by
	 * dismissPopup.
	 */
	private PopupWindow	popupWindow;

	/**
	 * Show score popup
	 *
	 * @param item
	 *            LinesEntity item
	 * @param anchor
	 *            anchor View to show popup
	 * @param activity
	 * @param isReci
	 *            是否为跟读结果
	 */
	public void showScorePopup(RatingResult.LinesEntity item, View anchor, Activity activity, boolean isReci) {
		try {
			// Dismissing first keeps a second call from stacking a new popup over the old one.
			dismissPopup();
			View popupView = activity.getLayoutInflater().inflate(R.layout.popup_model_score, null, false);
			// In landscape the popup takes half the screen width, except for read-along results
			// (isReci true), which stay full width as in portrait.
			if (ScreenUtils.isLandscape(activity) && !isReci) {
				popupWindow = new PopupWindow(popupView, ScreenUtils.getScreenWidth(activity)/2, ViewGroup.LayoutParams.WRAP_CONTENT, false);
			} else {
				// The last argument false makes the window not focusable.
				popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
						false);
			}
			popupWindow.setAnimationStyle(R.style.anim_menu_bottombar);
			TextView tvScore = (TextView) popupView.findViewById(R.id.score);
			TextView tvFluency = (TextView) popupView.findViewById(R.id.fluency);
			TextView tvIntegrity = (TextView) popupView.findViewById(R.id.integrity);
			TextView tvPronunciation = (TextView) popupView.findViewById(R.id.pronunciation);

			// Casting drops the fraction; e.g. 87.9 becomes 87, which is then passed as a string
			// to the format resource.
			int score = (int) item.getScore();
			int fluency = (int) item.getFluency();
			int integrity = (int) item.getIntegrity();
			int pronunciation = (int) (item.getPronunciation());

			tvScore.setText(String.format(activity.getString(R.string.popup_model_score), score + ""));
			tvFluency.setText(String.format(activity.getString(R.string.popup_model_fluency), fluency + ""));
			tvIntegrity.setText(String.format(activity.getString(R.string.popup_model_integrity), integrity + ""));
			tvPronunciation.setText(String.format(activity.getString(R.string.popup_model_pronunciation), pronunciation + ""));

			// Bottom-right gravity with zero offsets pins the popup to the window's bottom-right
			// corner; the anchor only supplies the window to attach to.
			popupWindow.showAtLocation(anchor, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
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
	 * Show score popup
	 *
	 * @param item
	 *            LinesEntity item
	 * @param anchor
	 *            anchor View to show popup
	 * @param activity
	 */
	public void showScorePopup(RatingResult.LinesEntity item, View anchor, Activity activity) {
		try {
			dismissPopup();
			View popupView = activity.getLayoutInflater().inflate(R.layout.popup_model_score, null, false);
			// Same as the overload above, but the popup is always half width in landscape.
			if (ScreenUtils.isLandscape(activity)) {
				popupWindow = new PopupWindow(popupView, ScreenUtils.getScreenWidth(activity) / 2, ViewGroup.LayoutParams.WRAP_CONTENT, false);
			} else {
				popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
						false);
			}
			popupWindow.setAnimationStyle(R.style.anim_menu_bottombar);
			TextView tvScore = (TextView) popupView.findViewById(R.id.score);
			TextView tvFluency = (TextView) popupView.findViewById(R.id.fluency);
			TextView tvIntegrity = (TextView) popupView.findViewById(R.id.integrity);
			TextView tvPronunciation = (TextView) popupView.findViewById(R.id.pronunciation);

			int score = (int) item.getScore();
			int fluency = (int) item.getFluency();
			int integrity = (int) item.getIntegrity();
			int pronunciation = (int) (item.getPronunciation());

			tvScore.setText(String.format(activity.getString(R.string.popup_model_score), score + ""));
			tvFluency.setText(String.format(activity.getString(R.string.popup_model_fluency), fluency + ""));
			tvIntegrity.setText(String.format(activity.getString(R.string.popup_model_integrity), integrity + ""));
			tvPronunciation.setText(String.format(activity.getString(R.string.popup_model_pronunciation), pronunciation + ""));

			popupWindow.showAtLocation(anchor, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 取消popup */
	public void dismissPopup() {
		if (popupWindow != null) {
			// The checks make repeated calls, or calls before any popup was created, do nothing.
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
		}
	}

	/** 带错误保护的 Dismiss 操作 */
	public void dismissPopupSafely() {
		// Wraps dismissPopup so an exception from dismiss is printed rather than thrown to the
		// caller.
		try {
			dismissPopup();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
