// Stand-in for Tencent TBS X5's WebSettings (tbssdk): the settings of a WebView, passed to the system WebView's settings.
package com.tencent.smtt.sdk;

public class WebSettings {
    public static final int LOAD_CACHE_ELSE_NETWORK = android.webkit.WebSettings.LOAD_CACHE_ELSE_NETWORK;
    public static final int LOAD_NO_CACHE = android.webkit.WebSettings.LOAD_NO_CACHE;

    public enum LayoutAlgorithm {
        NORMAL, SINGLE_COLUMN, NARROW_COLUMNS
    }

    public enum PluginState {
        ON, ON_DEMAND, OFF
    }

    private final android.webkit.WebSettings settings;
    // The system WebView has dropped the app cache and plugins; their settings are kept here.
    private boolean appCacheEnabled;
    private long appCacheMaxSize;
    private PluginState pluginState = PluginState.OFF;

    WebSettings(android.webkit.WebSettings settings) {
        this.settings = settings;
    }

    public void setJavaScriptEnabled(boolean enabled) {
        settings.setJavaScriptEnabled(enabled);
    }

    public void setJavaScriptCanOpenWindowsAutomatically(boolean enabled) {
        settings.setJavaScriptCanOpenWindowsAutomatically(enabled);
    }

    public void setAllowFileAccess(boolean allow) {
        settings.setAllowFileAccess(allow);
    }

    @SuppressWarnings("deprecation")
    public void setLayoutAlgorithm(LayoutAlgorithm algorithm) {
        settings.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.valueOf(algorithm.name()));
    }

    public void setSupportZoom(boolean support) {
        settings.setSupportZoom(support);
    }

    public void setBuiltInZoomControls(boolean enabled) {
        settings.setBuiltInZoomControls(enabled);
    }

    public void setDisplayZoomControls(boolean enabled) {
        settings.setDisplayZoomControls(enabled);
    }

    public void setUseWideViewPort(boolean use) {
        settings.setUseWideViewPort(use);
    }

    public void setLoadWithOverviewMode(boolean overview) {
        settings.setLoadWithOverviewMode(overview);
    }

    public void setSupportMultipleWindows(boolean support) {
        settings.setSupportMultipleWindows(support);
    }

    public void setDomStorageEnabled(boolean enabled) {
        settings.setDomStorageEnabled(enabled);
    }

    public void setGeolocationEnabled(boolean enabled) {
        settings.setGeolocationEnabled(enabled);
    }

    public void setLoadsImagesAutomatically(boolean load) {
        settings.setLoadsImagesAutomatically(load);
    }

    public void setDefaultTextEncodingName(String encoding) {
        settings.setDefaultTextEncodingName(encoding);
    }

    public void setCacheMode(int mode) {
        settings.setCacheMode(mode);
    }

    public void setAppCacheEnabled(boolean enabled) {
        appCacheEnabled = enabled;
    }

    public void setAppCacheMaxSize(long size) {
        appCacheMaxSize = size;
    }

    public void setPluginState(PluginState state) {
        pluginState = state;
    }
}
