package com.dallevik.nongdan.beans;

/**
 * EventBus event carrying one of the EventConstant codes (e.g. HOME_REFRESH_LEFT).
 */
public class MessageEvent {

    private int location;

    public MessageEvent(int location) {
        this.location = location;
    }

    public int getLocation() {
        return location;
    }
}
