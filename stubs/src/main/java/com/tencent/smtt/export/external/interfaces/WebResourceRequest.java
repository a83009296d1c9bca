// Stand-in for Tencent TBS X5's WebResourceRequest (tbssdk): a request a WebView is about to load.
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

public interface WebResourceRequest {
    Uri getUrl();
}
