package com.dallevik.nongdan.event;

/**
 * EventBus event of the 乐学圈 list: location is the action ("toppart", "delete", "zan", "pics", "reply",
 * "successdiscuss"), position the row (for "successdiscuss" the post id), picPosition the picture tapped.
 */
public class LexueQuan_Event {

    private String location;
    private int position;
    private int picPosition;

    public LexueQuan_Event(String location, int position) {
        this.location = location;
        this.position = position;
    }

    public LexueQuan_Event(String location, int position, int picPosition) {
        this.location = location;
        this.position = position;
        this.picPosition = picPosition;
    }

    public String getLocation() {
        return location;
    }

    public int getPosition() {
        return position;
    }
}
