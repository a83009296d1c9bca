/*
 * Declares an empty, documented marker annotation, tagged as targeting API level 17.
 */
package com.dorvilia.talkpallive.views.customviews.txwebview;

import android.annotation.TargetApi;
import android.os.Build;

import java.lang.annotation.Documented;

@Documented
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
@JavaScriptInterface
public @interface JavaScriptInterface {
}
