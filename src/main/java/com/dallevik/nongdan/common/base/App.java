/*
 * Sets up, once per process in onCreate, the services the app reaches through this class: a Volley
 * request queue, a greenDAO session over the nongdan.db file, OkGo and the IM kit.
 */
package com.dallevik.nongdan.common.base;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.dallevik.nongdan.dao.DaoMaster;
import com.dallevik.nongdan.dao.DaoSession;
import com.lzy.okgo.OkGo;

import io.rong.imkit.RongIM;

/**
 * The application: keeps the greenDAO database and session, the Volley queue, and starts OkGo and the IM kit.
 */
public class App extends Application {

    /**
     * Set in onCreate, so getInstances and getHttpQueue return null before the Application has
     * been created.
     */
    private static App instances;
    private static RequestQueue httpQueue;

    private SQLiteDatabase db;
    private DaoSession daoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        instances = this;
        httpQueue = Volley.newRequestQueue(this);
        // DevOpenHelper drops and recreates every table when the file's schema version is older
        // than SCHEMA_VERSION, so cached cities and students are lost on such an upgrade.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "nongdan.db");
        db = helper.getWritableDatabase();
        daoSession = new DaoMaster(db).newSession();
        OkGo.getInstance().init(this);
        RongIM.init(this);
    }

    public static App getInstances() {
        return instances;
    }

    public static RequestQueue getHttpQueue() {
        return httpQueue;
    }

    public SQLiteDatabase getDb() {
        return db;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
