// Stand-in for Robinhood Ticker 1.x (com.robinhood.ticker): TickerUtils, the character lists a TickerView scrolls through.
package com.robinhood.ticker;

public class TickerUtils {

    static final char EMPTY_CHAR = (char) 0;

    public static char[] getDefaultNumberList() {
        return "0123456789".toCharArray();
    }

    public static char[] getDefaultListForUSCurrency() {
        return "0123456789.,$".toCharArray();
    }
}
