/*
 * Declares an empty class with no fields or methods.
 */
package com.dorvilia.talkpallive.views.customviews.txwebview;

public class X5WebViewDataBase {
}
