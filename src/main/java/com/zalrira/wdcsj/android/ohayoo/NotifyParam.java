/*
 * Inner payload: an event type and its text, serialized into NotifyMsg.value.
 */
package com.zalrira.wdcsj.android.ohayoo;

class NotifyParam {
    public int type;
    public String value;
}
