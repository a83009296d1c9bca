/*
 * An empty class with no fields or methods, so any instance carries no data.
 */
package com.dorvilia.talkpallive.model.WeChatData;

public class WXFullData {
}
