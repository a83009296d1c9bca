/*
 * A settings row built from view_line_controller. The constructor reads the icon, name, content
 * text and visibility flags from XML attributes, and refreshViews pushes them onto the inflated
 * child views. Afterwards the setters update single children directly. getContent reads back the
 * shown, possibly shortened text rather than the stored field.
 */
package com.dorvilia.talkpallive.views.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.utils.ScreenUtils;

/**
 * 首页和个人中心设置菜单的单行选项
 *
 */
public class LineControllerView extends LinearLayout {

	private int iconResId;
	private String name;
	private String content;
	private boolean showTopLine, showBottomLine, canNav, showSwitch, showLeftIcon;
	private boolean showRedDot;

	public LineControllerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_line_controller, this);

		// Attributes are read by index 0 to 8 within the LineControllerView styleable, so the
		// order of the entries there must match these reads.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LineControllerView, 0, 0);
		try {
			// Defaults when unset: the center_suggest icon, the left icon shown, and every other
			// flag off.
			iconResId = a.getResourceId(0, R.mipmap.center_suggest);
			name = a.getString(1);
			content = a.getString(2);
			showBottomLine = a.getBoolean(3, false);
			showTopLine = a.getBoolean(4, false);
			canNav = a.getBoolean(5, false);
			showSwitch = a.getBoolean(6, false);
			showLeftIcon = a.getBoolean(7, true);
			showRedDot = a.getBoolean(8, false);

			refreshViews();
		} finally {
			// Recycling in finally releases the TypedArray even if a read or refreshViews throws.
			a.recycle();
		}
	}

	private void refreshViews() {
		ImageView img = (ImageView) findViewById(R.id.left_img);
		img.setImageResource(iconResId);
		img.setVisibility(showLeftIcon ? VISIBLE : GONE);
		TextView nameView = (TextView) findViewById(R.id.name);
		// Without the icon, the name takes the remaining row width through weight 1, with a 23 dp
		// left margin.
		if (!showLeftIcon) {
			LayoutParams nameLp = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
			nameLp.leftMargin = ScreenUtils.dp2px(23, nameView.getContext());
			nameLp.weight = 1;
			nameView.setLayoutParams(nameLp);
		}
		// Unlike setName, the initial name is set without ellipsize.
		nameView.setText(name);
		TextView contentTv = (TextView) findViewById(R.id.content);
		contentTv.setText(ellipsize(content));
		findViewById(R.id.topLine).setVisibility(showTopLine ? VISIBLE : GONE);
		findViewById(R.id.bottomLine).setVisibility(showBottomLine ? VISIBLE : GONE);
		((ImageView) findViewById(R.id.rightArrow)).setVisibility(canNav ? VISIBLE : GONE);
		((LinearLayout) findViewById(R.id.contentText)).setVisibility(showSwitch ? GONE : VISIBLE);
		((Switch) findViewById(R.id.btnSwitch)).setVisibility(showSwitch ? VISIBLE : GONE);

		setShowRedDot(showRedDot);
	}

	public void setShowRedDot(Boolean showRedDot){
		findViewById(R.id.red_view).setVisibility(showRedDot ? VISIBLE : GONE);
	}

	public void setContent(String content) {
		this.content = content;
		TextView contentTv = (TextView) findViewById(R.id.content);
		contentTv.setText(ellipsize(content));
	}

	public void setName(String name)
	{
		this.name = name;
		TextView nameTv = (TextView)findViewById(R.id.name);
		nameTv.setText(ellipsize(name));
	}

	public TextView getTvName()
	{
		return (TextView)findViewById(R.id.name);
	}

	/**
	 * Returns the displayed text, so a value shortened by ellipsize comes back with the dots, not
	 * as it was passed to setContent.
	 */
	public String getContent() {
		return ((TextView) findViewById(R.id.content)).getText().toString();
	}

	public void setCanNav(boolean canNav) {
		this.canNav = canNav;
		((ImageView) findViewById(R.id.rightArrow)).setVisibility(canNav ? VISIBLE : GONE);
	}
	
	/**
	 * Null becomes empty text; anything over 23 characters keeps the first 23 plus three dots, so
	 * a 30-character string shows as 26 characters.
	 */
	private String ellipsize(String input)
	{
		if (input == null) {
			input = "";
		}else if(input.length() > 23)
		{
			input = input.substring(0, 23) + "...";
		}
		return input;
	}
}
