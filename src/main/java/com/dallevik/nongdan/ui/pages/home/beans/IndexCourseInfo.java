/*
 * Holds the index-page payload that IndexInfo carries in its dataan field. Like HomeCourseInfo, it
 * keeps carousel entries, a live_broadcast string and news, but it adds two lists of
 * IndexPackageBean in place of the course lists. Accessors store and return values without checks,
 * and unset fields stay null.
 */
package com.dallevik.nongdan.ui.pages.home.beans;

import java.util.List;

public class IndexCourseInfo {

    private List<HomeViewPagerBean> lunbo;
    private String live_broadcast;
    private List<HomeNewsBean> news;
    /**
     * certi_competitive and certi_micro share the IndexPackageBean element type, but they are kept
     * as separate lists.
     */
    private List<IndexPackageBean> certi_competitive;
    private List<IndexPackageBean> certi_micro;

    public List<HomeViewPagerBean> getLunbo() {
        return lunbo;
    }

    public void setLunbo(List<HomeViewPagerBean> lunbo) {
        this.lunbo = lunbo;
    }

    public String getLive_broadcast() {
        return live_broadcast;
    }

    public void setLive_broadcast(String live_broadcast) {
        this.live_broadcast = live_broadcast;
    }

    public List<HomeNewsBean> getNews() {
        return news;
    }

    public void setNews(List<HomeNewsBean> news) {
        this.news = news;
    }

    public List<IndexPackageBean> getCerti_competitive() {
        return certi_competitive;
    }

    public void setCerti_competitive(List<IndexPackageBean> certi_competitive) {
        this.certi_competitive = certi_competitive;
    }

    public List<IndexPackageBean> getCerti_micro() {
        return certi_micro;
    }

    public void setCerti_micro(List<IndexPackageBean> certi_micro) {
        this.certi_micro = certi_micro;
    }

    /**
     * Only live_broadcast is quoted, so a null string prints as 'null', while a null list prints
     * as bare null.
     */
    @Override
    public String toString() {
        return "IndexCourseInfo{" +
                "lunbo=" + lunbo +
                ", live_broadcast='" + live_broadcast + '\'' +
                ", news=" + news +
                ", certi_competitive=" + certi_competitive +
                ", certi_micro=" + certi_micro +
                '}';
    }
}
