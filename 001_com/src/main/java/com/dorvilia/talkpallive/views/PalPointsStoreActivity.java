/*
 * Shows the points store web page inside an X5WebView, passing the signed-in user's id and token
 * to it as cookies. onCreate binds the views, then loadUserInfo reads the login response held by
 * TalkpalApplication, and only after that does initWebView configure the settings, call
 * syncCookies and load the store URL, so the cookies are set before the first request. The web
 * view client keeps every link inside the view, and the chrome client drives the progress bar and
 * copies each page title into the header. The header's return button and the Back key both step
 * back through the web history before closing the activity, and the header's more button opens a
 * dialog for calling customer service.
 */
package com.dorvilia.talkpallive.views;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.TalkpalApplication;
import com.dorvilia.talkpallive.model.LoginResponse;
import com.dorvilia.talkpallive.utils.DialogUtils;
import com.dorvilia.talkpallive.views.customviews.TemplateTitle;
import com.dorvilia.talkpallive.views.customviews.txwebview.X5WebView;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 派点商城
 */

public class PalPointsStoreActivity extends BaseActivity {

    /**
     * Package-private so the generated PalPointsStoreActivity_ViewBinding in the same package can
     * assign these fields when ButterKnife.bind runs.
     */
    @BindView(R.id.store_tt_head)
    TemplateTitle store_tt_head;

    @BindView(R.id.store_webview)
    X5WebView store_WebView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    private LoginResponse loginResponse;

    /**
     * userId and token are filled by loadUserInfo and read only by syncCookies, so loadUserInfo
     * must run first.
     */
    private String userId;
    private String token;
    String servicePhone = "13800000000";
    /**
     * Created lazily by getDialogUtils and dismissed and cleared in onDestroy.
     */
    DialogUtils dialogUtils;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pal_points_store);
        ButterKnife.bind(this);

        // Must come before initWebView, because syncCookies reads userId and token.
        loadUserInfo();

        initTitleListeners();
        initWebView();
    }

    /**
     * 头部监听
     */
    public void initTitleListeners() {
        // Steps back one page in the store while the web view has history, and closes the activity
        // only when there is none.
        store_tt_head.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (store_WebView != null && store_WebView.canGoBack()) {
                    store_WebView.goBack();
                } else {
                    finish();
                }
            }
        });

        store_tt_head.setMoreListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                visitEventsUtils.onEvent("61", null);
                callService();
            }
        });
    }

    /*
         * 获取当前用户信息
         */
    public void loadUserInfo() {
        // getLoginResponse and its data must be non-null here, or this dereference throws a
        // NullPointerException; the numeric id becomes text by concatenation, so 42 gives "42".
        loginResponse = TalkpalApplication.getInstance().getLoginResponse();
        userId = loginResponse.getData().getId() + "";
        token = loginResponse.getData().getToken();
        Log.d(userId + "aaaaaa---", "aaaaa---");
    }

    /**
     * 初始化WebView参数
     */
    public void initWebView() {

        WebSettings webSettings = store_WebView.getSettings();

        // 让WebView能够执行javascript
        webSettings.setJavaScriptEnabled(true);
        //可任意比例缩放，大视图模式，双击变大变小
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        //设置可以支持缩放
        webSettings.setSupportZoom(true);
        // 设置出现缩放工具
        webSettings.setBuiltInZoomControls(true);

        // 隐藏webview缩放按钮
        webSettings.setDisplayZoomControls(false);

        // 优先读取缓存
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // 设置可以访问文件
        webSettings.setAllowFileAccess(true);
        // 让JavaScript可以自动打开windows
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 支持自动加载图片
        webSettings.setLoadsImagesAutomatically(true);
        // 设置编码格式
        webSettings.setDefaultTextEncodingName("utf-8");

        // 不使用缓存
        store_WebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        //加载Cookie，登陆算同一个H5
        syncCookies();

        // 加载商城页面
        store_WebView.loadUrl("https://www.shop.example/store/index.html#/");
        //设置webview的监听
        store_WebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);

                Log.d("派点商城---", "开始加载");
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                Log.d("派点商城---", "加载完成");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                // Every navigation is loaded into this same view, and returning true stops the
                // default handling, so links stay inside the store rather than leaving for another
                // app.
                webView.loadUrl(s);
                return true;
            }


        });

        store_WebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {

                progressBar.setProgress(i);

                /** 隐藏掉ProgressBar **/
                if (progressBar != null && i != 100) {
                    progressBar.setVisibility(View.VISIBLE);
                } else if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }

            }

            @Override
            public void onReceivedTitle(WebView webView, String s) {
                // The header follows the title of whichever page the web view has open.
                if (store_tt_head != null) {
                    store_tt_head.setTitle(s);
                }

            }
        });


    }

    /**
     * 同步一下cookie  登陆在同一个H5
     */
    public void syncCookies() {
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Each call sets one name=value pair for the store URL, so userId and token become two
        // separate cookies; sync then flushes them to storage.
        cookieManager.setCookie("https://www.shop.example/store/index.html#/", "userId=" + userId);
        cookieManager.setCookie("https://www.shop.example/store/index.html#/", "token=" + token);
        CookieSyncManager.getInstance().sync();

    }


    @Override
    public void onDestroy() {
        // The web view is destroyed so its renderer and scripts do not outlive the activity.
        if (store_WebView != null) {
            store_WebView.stopLoading();
            store_WebView.destroy();
            // Clearing the field makes the null checks in onKeyDown and the return listener skip
            // the destroyed view.
            store_WebView = null;
        }
        super.onDestroy();
        if (dialogUtils != null) {
            dialogUtils.dismiss();
            dialogUtils = null;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the Back key while there is web history; otherwise the default
        // handling closes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && store_WebView != null && store_WebView.canGoBack()) {
            store_WebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    void callService() {
        getDialogUtils().showCallDialog(servicePhone, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 打开拨号界面
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + servicePhone));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }

    DialogUtils getDialogUtils() {
        // Keeps one dialog helper for the life of the activity, so repeated taps on the more
        // button reuse it.
        if (dialogUtils == null) {
            dialogUtils = new DialogUtils(this);
        }
        return dialogUtils;
    }
}
