package com.galnodex.android.stock.widget.segmentbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Tab strip whose direct children are the tabs, in order. The current tab is marked with
 * setSelected, so children can style themselves with state_selected. Tab 0 starts selected.
 */
public class SegmentBar extends LinearLayout {

    private int mCurrentTab = 0;

    private OnTabSelectionChanged mOnTabSelectionChanged;
    private OnTabSelectionCheck mOnTabSelectionCheck;

    public SegmentBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        for (int i = 0; i < getChildCount(); i++) {
            final int index = i;
            getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentTab(index);
                }
            });
        }
        markSelected(mCurrentTab);
    }

    public void setTabSelectionListener(OnTabSelectionChanged onTabSelectionChanged) {
        mOnTabSelectionChanged = onTabSelectionChanged;
    }

    public void setTabSelectionCheckListener(OnTabSelectionCheck onTabSelectionCheck) {
        mOnTabSelectionCheck = onTabSelectionCheck;
    }

    /**
     * Taps and code take the same path: the check listener may refuse the switch (MainActivity
     * opens the login screen instead, and retints the status bar when it allows it), otherwise the
     * tab is selected and the change listener told, even when the tab was already current.
     */
    public void setCurrentTab(int index) {
        if (index < 0 || index >= getChildCount()) {
            return;
        }
        if (mOnTabSelectionCheck != null && !mOnTabSelectionCheck.onTabSelectionCheck(index)) {
            return;
        }

        mCurrentTab = index;
        markSelected(index);

        if (mOnTabSelectionChanged != null) {
            mOnTabSelectionChanged.onTabSelectionChanged(index);
        }
    }

    private void markSelected(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
    }

    public interface OnTabSelectionChanged {
        void onTabSelectionChanged(int index);
    }

    public interface OnTabSelectionCheck {
        boolean onTabSelectionCheck(int index);
    }
}
