package com.galnodex.android.stock.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galnodex.android.stock.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Generic filter page: one single-choice group per entry of the "names" extra, titled by the string
 * resource at the same index of "titles", with the options of the string list extra of that name.
 * "indexs" holds the current choice of each group (-1 = none). Confirming returns RESULT_OK with
 * the new "indexs" in the same order.
 */
public class FilterActivity extends BaseActivity {

    private LinearLayout mLayoutGroups;
    private Button mBtnReset;
    private Button mBtnConfirm;

    private int[] mIndexs;

    /**
     * One RadioGroup per filter group, and the view ids of its buttons in option order.
     */
    private List<RadioGroup> mRadioGroupList;
    private List<int[]> mOptionIdList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);

        Button btnBack = (Button) findViewById(R.id.btn_back);
        btnBack.setOnClickListener(mBtnBackOnClickListener);

        mLayoutGroups = (LinearLayout) findViewById(R.id.layout_groups);
        mBtnReset = (Button) findViewById(R.id.btn_reset);
        mBtnReset.setOnClickListener(mBtnResetOnClickListener);
        mBtnConfirm = (Button) findViewById(R.id.btn_confirm);
        mBtnConfirm.setOnClickListener(mBtnConfirmOnClickListener);

        Intent intent = getIntent();
        int[] titles = intent.getIntArrayExtra("titles");
        String[] names = intent.getStringArrayExtra("names");
        // Copied so that leaving without confirming hands nothing back to the caller's array.
        mIndexs = intent.getIntArrayExtra("indexs").clone();

        mRadioGroupList = new ArrayList<RadioGroup>();
        mOptionIdList = new ArrayList<int[]>();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < names.length; i++) {
            View groupView = inflater.inflate(R.layout.layout_filter_group, mLayoutGroups, false);
            TextView txtGroupTitle = (TextView) groupView.findViewById(R.id.txt_group_title);
            txtGroupTitle.setText(titles[i]);

            RadioGroup radioGroup = (RadioGroup) groupView.findViewById(R.id.radio_group);
            List<String> options = intent.getStringArrayListExtra(names[i]);
            int[] optionIds = new int[options.size()];
            for (int j = 0; j < options.size(); j++) {
                RadioButton radioButton = (RadioButton) inflater.inflate(R.layout.layout_filter_option, radioGroup, false);
                optionIds[j] = View.generateViewId();
                radioButton.setId(optionIds[j]);
                radioButton.setText(options.get(j));
                radioGroup.addView(radioButton);
            }
            if (mIndexs[i] >= 0 && mIndexs[i] < optionIds.length) {
                radioGroup.check(optionIds[mIndexs[i]]);
            }
            // Set after the initial check so that it only sees the user's changes.
            radioGroup.setOnCheckedChangeListener(new OnGroupCheckedChangeListener(i));

            mRadioGroupList.add(radioGroup);
            mOptionIdList.add(optionIds);
            mLayoutGroups.addView(groupView);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.main_blue);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Keeps mIndexs[group] in step with the checked button of that group; a cleared group gives -1.
     */
    private class OnGroupCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
        private int mGroup;

        OnGroupCheckedChangeListener(int group) {
            mGroup = group;
        }

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            int[] optionIds = mOptionIdList.get(mGroup);
            mIndexs[mGroup] = -1;
            for (int j = 0; j < optionIds.length; j++) {
                if (optionIds[j] == checkedId) {
                    mIndexs[mGroup] = j;
                }
            }
        }
    }

    private View.OnClickListener mBtnBackOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
        }
    };

    private View.OnClickListener mBtnResetOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            for (RadioGroup radioGroup : mRadioGroupList) {
                radioGroup.clearCheck();
            }
        }
    };

    private View.OnClickListener mBtnConfirmOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent data = new Intent();
            data.putExtra("indexs", mIndexs);
            setResult(RESULT_OK, data);
            finish();
        }
    };

}
