/*
 * Display width and height in pixels, serialized to JSON.
 */
package com.zalrira.wdcsj.android.ohayoo;

class ScreenFrameSize {
    public int width;
    public int height;
}
