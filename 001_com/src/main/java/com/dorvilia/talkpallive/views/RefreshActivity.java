/*
 * Shows an X5WebView with three buttons that reload the page, go back in its history, or return to
 * a fixed start page. onCreate inflates the layout and gives the web view the title TextView. It
 * then loads the start page and wires the buttons, which all act on the same webView field.
 */
package com.dorvilia.talkpallive.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.views.customviews.txwebview.X5WebView;

public class RefreshActivity extends Activity{
	
	X5WebView webView;
	TextView titleView ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_refresh_layout);
		webView = (X5WebView) findViewById(R.id.web_filechooser);
		titleView = (TextView) findViewById(R.id.refreshText) ;
		// Hands the title TextView to the web view before the first page loads.
		webView.setTitle(titleView);
		webView.loadUrl("http://app.html5.qq.com/navi/index");
		initButtons();
	}

	private void initButtons()
	{
		((Button) findViewById(R.id.bt_filechooser_flush)).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Reloads whatever page is current, not the start page.
				webView.reload();
			}
		});

		((Button) findViewById(R.id.bt_filechooser_back)).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				webView.goBack();
			}
		});

		((Button) findViewById(R.id.bt_filechooser_home)).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Uses the same start address as onCreate, so a change to one must be made to the
				// other or Home leads somewhere else.
				webView.loadUrl("http://app.html5.qq.com/navi/index");
			}
		});
	}

	

}
