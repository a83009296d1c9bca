package com.dorvilia.talkpallive.views;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.TalkpalApplication;
import com.dorvilia.talkpallive.event.EventManager;
import com.dorvilia.talkpallive.event.HomeFragmentEvent;
import com.dorvilia.talkpallive.model.CurLiveInfo;
import com.dorvilia.talkpallive.utils.DialogUtils;
import com.dorvilia.talkpallive.utils.L;
import com.dorvilia.talkpallive.views.customviews.TemplateTitle;
import com.dorvilia.talkpallive.views.customviews.txwebview.WebViewJavaScriptFunction;
import com.dorvilia.talkpallive.views.customviews.txwebview.X5WebView;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.net.URL;

public class BannerWebActivity extends BaseActivity {
    /**
     * Full address used both to load and to share, including the appended username parameter when
     * one was added.
     */
    private String url;
    private String title;
    private boolean shareEnabled;
    private X5WebView webView;

    @BindView(R.id.tt_head)
    TemplateTitle ttHead;
    @BindView(R.id.webview_parent)
    FrameLayout webview_parent;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    private DialogUtils shareDialog;
    /**
     * Stays null when url cannot be parsed as a URL, for example when the "url" extra is missing;
     * initWebView then shows a toast instead of loading.
     */
    private URL bannerUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner_web);
        ButterKnife.bind(this);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        Intent intent = getIntent();
        // Any getter in the chain may throw when no login data exists; the exception is swallowed,
        // username stays null, and the URL is used unchanged.
        String username = null;
        try {
            username = TalkpalApplication.getInstance().getLoginResponse().getData().getUsername();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (username != null) {
            // Picks the separator by whether a query already exists: "page" becomes
            // "page?username=u1", while "page?a=1" becomes "page?a=1&username=u1". String.valueOf
            // keeps contains from failing when the extra is missing.
            url = intent.getStringExtra("url") + (String.valueOf(intent.getStringExtra("url")).contains("?") ? "&" : "?") + "username=" + username;
        } else {
            url = intent.getStringExtra("url");
        }
        title = intent.getStringExtra("title");
        shareEnabled = intent.getBooleanExtra("isShare", false);
        // Falls back to a fixed title when none is passed; onReceivedTitle later overwrites it
        // with the page's own title.
        ttHead.setTitle(title == null ? "Talkpal" : title);

        try {
            bannerUrl = new URL(url);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ttHead.setReturnListener(v -> {
            if (!goBackInWebView()) {
                finish();
            }
        });

        ttHead.setMoreListener(v -> {
            L.log("分享");
            // The share dialog is created on first use and reused after that; onDestroy releases
            // it.
            if (shareDialog == null) {
                shareDialog = new DialogUtils(BannerWebActivity.this);
            }
            L.print("分享：\n" + url + "\n" + title);
            shareDialog.setShareUrl(url);
            shareDialog.setShareTitle(title);
            shareDialog.showShareDialog(1003);
        });

        // Unless "isShare" is true, the share action is hidden, so the listener above cannot be
        // reached from the title bar.
        if (!shareEnabled) {
            ttHead.getTvMore().setVisibility(View.GONE);
        }

        initWebView();
    }

    @Override
    public void onDestroy() {
        if (shareDialog != null) {
            shareDialog.release();
            shareDialog = null;
        }

        // The web view is detached from its parent before destroy, and every step runs inside try,
        // so a failure partway still reaches the finally that drops the reference and then
        // super.onDestroy.
        if (webView != null) {
            try {
                ViewParent parent = webView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(webView);
                }
                webView.stopLoading();
                webView.getSettings().setJavaScriptEnabled(false);
                webView.clearHistory();
                webView.clearView();
                webView.removeAllViews();
                webView.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                webView = null;
            }
        }

        super.onDestroy();
    }

    private void initWebView() {
        L.debug("0819"," before is "+System.currentTimeMillis());
        // The web view is created in code and added to webview_parent rather than inflated;
        // goBackInWebView and onDestroy both check it for null.
        webView = new X5WebView(this);
        L.debug("0819"," after is "+System.currentTimeMillis());

        L.verbose("grass", "Current SDK_INT:" + Build.VERSION.SDK_INT);
        webview_parent.addView(webView);
        initProgressBar();

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                L.verbose("添加地址：\n" + url);
                // 所有 talkpal:// 链接都由应用自己处理
                if (url.startsWith("talkpal://")) {
                    L.log("自定义跳转：" + url);
                    if ("talkpal://BootstrapLessonsViewController".equals(url)) {
                        openGuideVideo();
                        return true;
                    } else if (url.contains("LessonDetailsViewController")) {
                        int classId = 0;
                        try {
                            url = url.replace("talkpal://LessonDetailsViewController?", "");
                            // 判断是否有分割符，且可根据分割符一次分割成两个元素
                            if (url.indexOf("=") != -1) {
                                String[] str_arry = url.split("=");
                                if (str_arry.length >= 2) {
                                    classId = Integer.parseInt(str_arry[1]);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        EventManager.post(new HomeFragmentEvent(3, classId));
                    }
                    return true;
                }
                // Links in any other scheme return false, so the web view loads them normally.
                return false;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                L.debug("should", "request.getUrl().toString() is " + request.getUrl().toString());
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                L.log("页面加载加载完毕：" + url + "  customHtmlaa+");
            }

        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String s) {
                L.trace("title: " + s);
                // Each title the page reports replaces the title bar text set in onCreate.
                ttHead.setTitle(s);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                L.log("jindujindu进度：" + newProgress);
                progressBar.setProgress(newProgress);
                // The bar stays visible while loading and is hidden once progress reaches 100.
                if (progressBar != null && newProgress != 100) {
                    progressBar.setVisibility(View.VISIBLE);
                } else if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });


        // JavaScript, DOM storage and the app cache are enabled, while LOAD_NO_CACHE makes each
        // load go to the network rather than use cached responses.
        WebSettings setting = webView.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        setting.setAllowFileAccess(true);
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        setting.setSupportZoom(false);
        setting.setBuiltInZoomControls(false);
        setting.setUseWideViewPort(true);
        setting.setSupportMultipleWindows(false);
        setting.setAppCacheEnabled(true);
        setting.setDomStorageEnabled(true);
        setting.setGeolocationEnabled(true);
        setting.setAppCacheMaxSize(Long.MAX_VALUE);
        setting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // startTime covers only the loadUrl call, which returns before the page finishes;
        // completion is reported separately in onPageFinished.
        long startTime = System.currentTimeMillis();
        if (bannerUrl != null)
            webView.loadUrl(bannerUrl.toString());
        else
            showToastAuto("访问地址不存在!");
        L.log("加载完成");
        L.info("time-cost", "cost time: " + (System.currentTimeMillis() - startTime));

        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();
        // Exposes an object to page scripts under the name "Android"; its callback ignores the
        // message it receives.
        webView.addJavascriptInterface(new WebViewJavaScriptFunction() {

            @Override
            public void onJsFunctionCalled(String message) {
            }
        }, "Android");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed when the web view can go back; otherwise BaseActivity handles
        // it, which dismisses an open alert view first.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (goBackInWebView()) {
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void initProgressBar() {
        progressBar.setProgressDrawable(this.getResources().getDrawable(
                R.drawable.web_seekbar_theme));
    }

    @Override
    public void onBackPressed() {
        // Back is handled in order: an open share dialog is dismissed first, then the page history
        // is stepped back, and only then does the activity close.
        if (shareDialog != null && shareDialog.isDialogShowing()) {
            shareDialog.dismissDialog();
        } else if (!goBackInWebView()) {
            super.onBackPressed();
        }
    }

    /**
     * Marks the shared CurLiveInfo state as the guide before starting PlaybackActivity with "-1"
     * as the class id; startPage is BaseActivity's wrapper around startActivity.
     */
    public void openGuideVideo() {
        CurLiveInfo.setLecture_title(getString(R.string.guide_video_title));
        CurLiveInfo.setIsGuide(true);
        Intent intent = new Intent(this, PlaybackActivity.class);
        intent.putExtra("classId", "-1");
        startPage(intent);
    }

    /**
     * Returns true when it used the back step to show the previous page, and false when the web
     * view is null or has no history, so callers then close the activity.
     */
    boolean goBackInWebView() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack(); //goBack()表示返回WebView的上一页面
            return true;
        }
        return false;
    }

}
