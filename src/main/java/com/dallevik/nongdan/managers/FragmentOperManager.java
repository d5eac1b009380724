/*
 * Runs fragment transactions on one container of an activity: each fragment is added once under a
 * tag, and later switches hide one and show another without removing either, so their views and
 * state stay alive.
 */
package com.dallevik.nongdan.managers;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * Adds fragments to one container once, then switches between them by hiding and showing.
 */
public class FragmentOperManager {

    private final FragmentManager fragmentManager;
    private final int containerViewId;

    public FragmentOperManager(FragmentActivity activity, int containerViewId) {
        this.fragmentManager = activity.getSupportFragmentManager();
        this.containerViewId = containerViewId;
    }

    public void chAddFrag(Fragment fragment, String tag, boolean addToBackStack) {
        // Adding a fragment instance that is already added throws, so each is added once; the tag
        // lets it be looked up later.
        FragmentTransaction transaction = fragmentManager.beginTransaction().add(containerViewId, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        // commit is asynchronous, so the fragment is not yet attached when this returns.
        transaction.commit();
    }

    public void chHideFrag(Fragment fragment) {
        fragmentManager.beginTransaction().hide(fragment).commit();
    }

    public void chShowFrag(Fragment fragment) {
        fragmentManager.beginTransaction().show(fragment).commit();
    }
}
