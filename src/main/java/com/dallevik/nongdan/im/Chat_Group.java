/*
 * Holds a chat group's id, name and uri as three mutable strings. They are filled either by the
 * full constructor or by the setters after the empty constructor, and toString prints them field
 * by field.
 */
package com.dallevik.nongdan.im;

public class Chat_Group {
    private String groupId;
    private String groupName;
    private String groupUri;

    /**
     * Leaves all three fields null until the setters fill them.
     */
    public Chat_Group() {

    }

    public Chat_Group(String groupId, String groupName, String groupUri) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.groupUri = groupUri;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupUri() {
        return groupUri;
    }

    public void setGroupUri(String groupUri) {
        this.groupUri = groupUri;
    }

    /**
     * Wraps each value in single quotes, so a null field prints as the word null inside quotes.
     */
    @Override
    public String toString() {
        return "Chat_Group{" +
                "groupId='" + groupId + '\'' +
                ", groupName='" + groupName + '\'' +
                ", groupUri='" + groupUri + '\'' +
                '}';
    }
}
