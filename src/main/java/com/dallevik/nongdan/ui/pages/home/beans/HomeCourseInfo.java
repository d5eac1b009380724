/*
 * Holds one home-page payload: carousel entries of the type RollViewpager_Adapter renders, a
 * live_broadcast string, three lists of ContentStudingLvBean in ksxx, jjks and yjwc, and a list of
 * HomeNewsBean. Getters and setters store and return values with no checks, so fields left unset
 * stay null, and toString prints every field.
 */
package com.dallevik.nongdan.ui.pages.home.beans;

import java.util.List;

public class HomeCourseInfo{

    /**
     * Matches the list type RollViewpager_Adapter takes, and that adapter keeps the same
     * reference.
     */
    private List<HomeViewPagerBean> lunbo;
    private String live_broadcast;
    /**
     * ksxx, jjks and yjwc share one element type, but each is read and written through its own
     * accessor pair.
     */
    private List<ContentStudingLvBean> ksxx;
    private List<ContentStudingLvBean> jjks;
    private List<ContentStudingLvBean> yjwc;
    private List<HomeNewsBean> news;

    public List<HomeViewPagerBean> getLunbo() {
        return lunbo;
    }

    public void setLunbo(List<HomeViewPagerBean> lunbo) {
        this.lunbo = lunbo;
    }

    public List<ContentStudingLvBean> getKsxx() {
        return ksxx;
    }

    public void setKsxx(List<ContentStudingLvBean> ksxx) {
        this.ksxx = ksxx;
    }

    public List<ContentStudingLvBean> getJjks() {
        return jjks;
    }

    public void setJjks(List<ContentStudingLvBean> jjks) {
        this.jjks = jjks;
    }

    public List<ContentStudingLvBean> getYjwc() {
        return yjwc;
    }

    public void setYjwc(List<ContentStudingLvBean> yjwc) {
        this.yjwc = yjwc;
    }

    public List<HomeNewsBean> getNews() {
        return news;
    }

    public void setNews(List<HomeNewsBean> news) {
        this.news = news;
    }

    public String getLive_broadcast() {
        return live_broadcast;
    }

    public void setLive_broadcast(String live_broadcast) {
        this.live_broadcast = live_broadcast;
    }

    /**
     * Lists print through their own toString, so nested beans appear only as their classes format
     * them, and a null list prints as null.
     */
    @Override
    public String toString() {
        return "HomeCourseInfo{" +
                "lunbo=" + lunbo +
                ", live_broadcast='" + live_broadcast + '\'' +
                ", ksxx=" + ksxx +
                ", jjks=" + jjks +
                ", yjwc=" + yjwc +
                ", news=" + news +
                '}';
    }
}
