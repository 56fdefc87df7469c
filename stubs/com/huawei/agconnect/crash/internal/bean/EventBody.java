package com.huawei.agconnect.crash.internal.bean;

/** Stand-in for the AppGallery Connect crash SDK's report body (library not served): an event and its header. */
public class EventBody {
    public Event event;
    public HeaderInfo header;

    public void setEvent(Event event) {
        this.event = event;
    }

    public void setHeader(HeaderInfo header) {
        this.header = header;
    }
}
