package com.renmenia.xrecyclerview;

interface BaseRefreshHeader {

    /***
     * The refreshHeader is in normal state.
     */
    int STATE_NORMAL = 0;
    /***
     * The refreshHeader is ready to refresh when it has been pulled to the full height.
     */
    int STATE_RELEASE_TO_REFRESH = 1;
    /***
     * The refreshHeader is refreshing.
     */
    int STATE_REFRESHING = 2;
    /***
     * The refreshHeader refresh done.
     */
    int STATE_DONE = 3;

    /***
     * The refreshHeader is on moving.
     *
     * @param delta
     */
    void onMove(float delta);

    /***
     * Judge if release to refresh its data.
     *
     * @return true if release data to refresh, otherwise false.
     */
    boolean releaseAction();

    /***
     * The action of refresh complete.
     */
    void refreshComplete();

}
