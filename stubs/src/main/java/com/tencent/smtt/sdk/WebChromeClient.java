// Stand-in for Tencent TBS X5's WebChromeClient (tbssdk): a WebView's title and progress callbacks.
package com.tencent.smtt.sdk;

public class WebChromeClient {
    public void onReceivedTitle(WebView view, String title) {
    }

    public void onProgressChanged(WebView view, int newProgress) {
    }
}
