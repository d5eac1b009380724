package com.dallevik.nongdan.beans;

/**
 * One uploaded picture: its file name and its Base64 data.
 */
public class ImgBean {

    private String file_name;
    private String img;

    public ImgBean(String file_name, String img) {
        this.file_name = file_name;
        this.img = img;
    }
}
