package com.galnodex.android.stock.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the app's fragments: each builds its view in onInitView. The host activity passes its
 * touch events and notifications on through the two dispatch methods, which do nothing unless
 * overridden.
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onInitView(inflater, container, savedInstanceState);
    }

    public abstract View onInitView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public void dispatchTouchEvent(MotionEvent event) {
    }

    public void dispatchNotification(int notifyName) {
    }
}
