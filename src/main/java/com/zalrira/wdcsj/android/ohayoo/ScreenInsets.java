/*
 * Safe-area insets in pixels, one for each screen edge, serialized to JSON.
 */
package com.zalrira.wdcsj.android.ohayoo;

class ScreenInsets {
    public int top;
    public int bottom;
    public int left;
    public int right;
}
