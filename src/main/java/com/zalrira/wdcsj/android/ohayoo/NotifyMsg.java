/*
 * Outer envelope that Util.sendMessage serializes and sends to Unity.
 */
package com.zalrira.wdcsj.android.ohayoo;

class NotifyMsg {
    public int type;
    public String value;
}
