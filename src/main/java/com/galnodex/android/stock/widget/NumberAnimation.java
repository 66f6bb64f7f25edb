/*
 * Turns an Android animation's progress into a number between a start and an end value, and hands
 * each frame's value to a listener.
 */
package com.galnodex.android.stock.widget;

import android.view.animation.Animation;
import android.view.animation.Transformation;

public class NumberAnimation extends Animation {

    private float mFrom;
    private float mTo;
    private AnimationListener mListener;

    public NumberAnimation(float from, float to, AnimationListener listener) {
        this.mFrom = from;
        this.mTo = to;
        this.mListener = listener;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        // The blend is linear in the interpolated time. For example, from 10 and to 30 at time 0.5
        // passes 20.
        mListener.onAnimation(mFrom + (mTo - mFrom) * interpolatedTime);
    }

    public interface AnimationListener {
        void onAnimation(float value);
    }
}
