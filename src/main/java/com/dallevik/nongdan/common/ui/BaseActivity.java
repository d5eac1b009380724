/*
 * Runs every screen's setup in one fixed order inside onCreate, with each step left abstract for
 * subclasses to implement. Layout lookup happens after setContentView so fbi finds the views;
 * resetViewSize then works on those views, and initData runs last.
 */
package com.dallevik.nongdan.common.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Must run before the hooks so the activity is fully created before any view work starts.
        super.onCreate(savedInstanceState);
        //沉浸状态栏
        initStatusBar();
        //初始化应用程序栈管理
        initAppStackManager();
        //初始化布局
        setContentView(intiLayout());
        //寻找控件
        fbi();
        //初始化控件尺寸
        resetViewSize();
        //初始化加载动画
        initLoading();
        //初始化视图
        initView();
        //初始化数据
        initData();


    }

    /*沉浸状态栏*/
    protected abstract void initStatusBar();


    /*初始化应用程序栈管理*/
    protected abstract void initAppStackManager();

    /*初始化布局*/
    public abstract int intiLayout();

    /*寻找控件*/
    protected abstract void fbi();

    /*初始化控件尺寸*/
    public abstract void resetViewSize();

    /*初始化数据*/
    public abstract void initData();

    /*初始化加载动画*/
    public abstract void initLoading();

    //初始化视图
    public abstract void initView();


}
