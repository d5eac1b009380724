/*
 * Declares an empty class with no fields or methods.
 */
package com.dallevik.nongdan.ui.pages.toutiao.beans;

public class TouTiaoForBean {
}
