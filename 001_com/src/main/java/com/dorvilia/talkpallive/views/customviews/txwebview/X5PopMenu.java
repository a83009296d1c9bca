/*
 * Pops up a vertical column of buttons in a dialog at a given window position. One static
 * LinearLayout instance, button list, context and dialog are shared. Callers get the instance
 * through getInstance, add buttons with addButton, then call showAt, which styles and sizes every
 * button, opens a new dialog with the instance as its content and records that dialog for dismiss.
 */
package com.dorvilia.talkpallive.views.customviews.txwebview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.growingio.android.sdk.agent.VdsAgent;

import java.util.ArrayList;

public class X5PopMenu extends LinearLayout {
	private static final float BUTTON_WIDTH_RATIO = (float) 0.3;
	private static final float BUTTON_HEIGHT_RATIO = (float) 0.1;
	/**
	 * Grows with each addButton call and is never cleared, so a button added twice is shown twice.
	 */
	private static ArrayList<Button> buttons;
	private static ViewGroup container;
	private static Context appContext;

	/**
	 * 实现单例模式
	 * <br>类的构造函数，输入参数是上下文
	 * 
	 * @param context
	 */
	private X5PopMenu(Context context) {
		this(context, null);
	}

	private X5PopMenu(Context context, AttributeSet attr) {
		super(context, attr);
		appContext = context;
	}

	private static X5PopMenu instance;

	public static X5PopMenu getInstance(Context context) {
		// The context is replaced on every call, while the instance keeps the one it was first
		// built with; buttons and dialogs created later use the newest context.
		appContext = context;
		if (instance == null) {
			instance = new X5PopMenu(appContext);
			instance.setOrientation(LinearLayout.VERTICAL);
		}
		return instance;
	}

	private static Dialog dialog;

	/**
	 * 把弹出菜单放置到容器上
	 * 
	 * @param x
	 *            位置x坐标
	 * @param y
	 *            位置y坐标
	 * 
	 */
	public static void showAt(ViewGroup cont, final int x, final int y) {
		// Does nothing until getInstance has run; cont is only checked for null and is not
		// otherwise used.
		if (instance != null && cont != null) {
			instance.layoutButtons();
			dialog = new Dialog(appContext) {
				@Override
				protected void onCreate(Bundle savedInstanceState) {
					super.onCreate(savedInstanceState);
					// The single view leaves the window of a dialog shown before.
					if (instance.getParent() != null) {
						((ViewGroup) instance.getParent()).removeView(instance);
					}
					setContentView(instance);
					WindowManager.LayoutParams params = this.getWindow().getAttributes();
					params.x = x;
					params.y = y;
					this.getWindow().setAttributes(params);
					this.getWindow().setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				}
			};
			VdsAgent.showDialog(dialog);
		}
	}

	private synchronized void layoutButtons() {

		if (appContext != null) {
			WindowManager wm = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
			int width = wm.getDefaultDisplay().getWidth();
			int height = wm.getDefaultDisplay().getHeight();
			if (buttons != null) {
				int bcount = buttons.size();
				// Example: on a 1080 x 1920 display each button is 324 px wide and 192 px high.
				int bwidth = (int) (width * BUTTON_WIDTH_RATIO);
				int bheight = (int) (height * BUTTON_HEIGHT_RATIO);
				// Buttons placed by an earlier showAt are taken off before all are added again.
				removeAllViews();
				for (int s = 0; s < bcount; s++) {
					Button bt = buttons.get(s);
					bt.setBackgroundColor(Color.BLACK);
					bt.setTextColor(Color.WHITE);
					bt.setAlpha((float) 0.5);
					bt.setTextSize(10);
					bt.setWidth(bwidth);
					bt.setHeight(bheight);
					this.addView(bt);
				}
			}
		}

	}

	public void addButton(String title, View.OnClickListener lisenter) {
		if (buttons == null) {
			buttons = new ArrayList<Button>();
		}
		Button bt = new Button(appContext);
		bt.setText(title);
		bt.setOnClickListener(lisenter);
		buttons.add(bt);
	}

	public void dismiss() {
		// Closes only the most recently shown dialog; earlier ones are no longer referenced here.
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
