package com.dorvilia.talkpallive.views.customviews.txwebview;

/**
 * What a page may call on the app through addJavascriptInterface.
 */
public interface WebViewJavaScriptFunction {

    void onJsFunctionCalled(String tag);
}
