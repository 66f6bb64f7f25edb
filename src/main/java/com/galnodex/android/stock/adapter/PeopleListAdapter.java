/*
 * Shows a caller-owned list of member records as rows with an avatar and account name. Rows are
 * reused through a ViewHolder kept in each view's tag. Changes to the list reach the screen only
 * after the owner notifies the adapter.
 */
package com.galnodex.android.stock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnodex.android.stock.R;
import com.galnodex.android.stock.module.api.Info;
import com.galnodex.android.stock.util.ImageUtils;
import com.galnodex.android.stock.widget.CircleImageView;

import java.util.ArrayList;

/**
 * Member list (followed people, fans): avatar and name. Row taps are handled by the list's owner.
 */
public class PeopleListAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<Info> mInfoList;

    public PeopleListAdapter(Context context, ArrayList<Info> infoList) {
        mContext = context;
        mInfoList = infoList;
    }

    @Override
    public int getCount() {
        return mInfoList.size();
    }

    @Override
    public Info getItem(int position) {
        return mInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // New rows are inflated and given a holder, while recycled rows reuse the holder from
        // their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_people, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Info info = getItem(position);
        // The avatar is passed to ImageUtils with the member's head-image value on every bind,
        // recycled rows included, and the name is set each time as well.
        ImageUtils.displayImage(viewHolder.imgHead, info.getHeadShow());
        viewHolder.txtAccount.setText(info.getAccount());

        return convertView;
    }

    /**
     * Caches the two views so that they are found once per inflated row.
     */
    private class ViewHolder {
        CircleImageView imgHead;
        TextView txtAccount;

        public ViewHolder(View convertView) {
            imgHead = (CircleImageView) convertView.findViewById(R.id.img_head);
            txtAccount = (TextView) convertView.findViewById(R.id.txt_account);
        }
    }
}
