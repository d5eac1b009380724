package com.dallevik.nongdan.im;

/**
 * An IM contact, the counterpart of Chat_Group.
 */
public class Friend {
    private String userId;
    private String userName;
    private String portraitUri;
}
