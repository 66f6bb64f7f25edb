/*
 * Shows one row per OwnedZan entry, each with an avatar, a nickname and a message built from the
 * entry's time and type. getView recycles rows through a ViewHolder kept in the row's tag, binds
 * the text and loads the avatar through ImageUtils. It also attaches an avatar click listener.
 * That listener compares the entry's member id with the signed-in member id and opens either
 * HisZoneActivity or the TAB_MYSPACE tab of MainActivity.
 */
package com.galnodex.android.stock.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnodex.android.stock.R;
import com.galnodex.android.stock.activity.HisZoneActivity;
import com.galnodex.android.stock.activity.MainActivity;
import com.galnodex.android.stock.base.GalnoDexApplication;
import com.galnodex.android.stock.module.api.OwnedZan;
import com.galnodex.android.stock.util.ImageUtils;
import com.galnodex.android.stock.widget.CircleImageView;

import java.util.List;

public class MyOwnedZanAdapter extends BaseAdapter {
    private Context mContext;
    private List<OwnedZan> mMyOwnedZanList;

    public MyOwnedZanAdapter(Context context, List<OwnedZan> myOwnedZanList) {
        mContext = context;
        mMyOwnedZanList = myOwnedZanList;
    }

    @Override
    public int getCount() {
        return mMyOwnedZanList.size();
    }

    @Override
    public OwnedZan getItem(int position) {
        return mMyOwnedZanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The holder is stored as the tag only when a row is first inflated, so every recycled row
        // this adapter gets back already carries one and the cast is safe.
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_own_zan, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final OwnedZan ownZan = getItem(position);
        // The nickname is parsed as HTML, so entities or tags in it are rendered instead of shown
        // raw.
        viewHolder.txtNickname.setText(Html.fromHtml(ownZan.getNickName()));
        // The type picks the suffix. "answer" appends agree_my_answer and "comment" appends
        // agree_my_comment, each after two spaces. Any other value, including null, shows the time
        // alone, because TextUtils.equals accepts null.
        if (TextUtils.equals(ownZan.getZanType(), "answer")) {
            viewHolder.txtZanMessage.setText(ownZan.getZanTime() + "  " + mContext.getString(R.string.agree_my_answer));
        } else if (TextUtils.equals(ownZan.getZanType(), "comment")) {
            viewHolder.txtZanMessage.setText(ownZan.getZanTime() + "  " + mContext.getString(R.string.agree_my_comment));
        } else {
            viewHolder.txtZanMessage.setText(ownZan.getZanTime());
        }
        ImageUtils.displayImage(viewHolder.imgHead, ownZan.getHeadImg());
        // The id is copied into a final local so the anonymous listener can capture it. Because a
        // new listener replaces the old one on every bind, a recycled row opens the member of the
        // item it now shows.
        final long memberId = ownZan.getMemberId();
        viewHolder.imgHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String loginMemberId = GalnoDexApplication.getConfigManager().getMemberId();
                // getMemberId returns a String, so the long id is turned into a string for the
                // comparison. If nobody is signed in (empty id) or the id belongs to someone else,
                // HisZoneActivity opens with the id as a long extra.
                if (TextUtils.isEmpty(loginMemberId) || !TextUtils.equals(loginMemberId, Long.toString(memberId))) {
                    Intent intent = new Intent(mContext, HisZoneActivity.class);
                    intent.putExtra("memberId", memberId);
                    mContext.startActivity(intent);
                } else {
                    // For the signed-in member's own entry, CLEAR_TOP with SINGLE_TOP brings an
                    // existing MainActivity forward and finishes the activities above it. The
                    // intent is delivered to that instance instead of creating a new one, and
                    // "index" selects TAB_MYSPACE.
                    Intent intent = new Intent(mContext, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("index", MainActivity.TAB_MYSPACE);
                    mContext.startActivity(intent);
                }
            }
        });

        return convertView;
    }

    /**
     * The holder caches the three views found once per inflated row, so recycled rows skip
     * findViewById.
     */
    private class ViewHolder {
        CircleImageView imgHead;
        TextView txtNickname;
        TextView txtZanMessage;

        public ViewHolder(View convertView) {
            imgHead = (CircleImageView) convertView.findViewById(R.id.img_head);
            txtNickname = (TextView) convertView.findViewById(R.id.txt_nickname);
            txtZanMessage = (TextView) convertView.findViewById(R.id.txt_zan_message);
        }
    }
}
