package com.dallevik.nongdan.event;

import android.view.View;

/**
 * EventBus event of the 问答 list: location is the action ("item", "more", "zan", "itemmore", "itembottom"),
 * position the row, view the anchor of the "more" popup.
 */
public class QaFg_Event {

    private String location;
    private int position;
    private View view;

    public QaFg_Event(String location) {
        this.location = location;
    }

    public QaFg_Event(String location, int position) {
        this.location = location;
        this.position = position;
    }

    public QaFg_Event(String location, int position, View view) {
        this.location = location;
        this.position = position;
        this.view = view;
    }

    public String getLocation() {
        return location;
    }

    public int getPosition() {
        return position;
    }

    public View getView() {
        return view;
    }
}
