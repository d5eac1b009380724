/*
 * Holds a message string and a success flag, with no methods reading them.
 */
package com.dallevik.nongdan.ui.pages.chapterlist.beans;

public class ChapterListInfo {
    private String message;
    private boolean success;
}
