/*
 * Binds each message in the caller's list to a recycled or newly inflated row. The three text
 * views are looked up on every call instead of being cached, and item ids are positions.
 */
package com.galnodex.android.stock.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnodex.android.stock.R;
import com.galnodex.android.stock.module.api.Message;

import java.util.ArrayList;

/**
 * 我的消息列表adapter: type, time and text of each message.
 */
public class MyMessageAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<Message> mMessageList;

    public MyMessageAdapter(Context context, ArrayList<Message> messageList) {
        mContext = context;
        mMessageList = messageList;
    }

    @Override
    public int getCount() {
        return mMessageList.size();
    }

    @Override
    public Object getItem(int position) {
        return mMessageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating with the parent but attachToRoot false keeps the layout's parameters and
            // leaves attaching the row to the ListView.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_my_message_item, parent, false);
        }
        Message message = mMessageList.get(position);
        // The views are found again on each bind, so the row needs no tag. Every field is
        // overwritten, so a recycled row keeps nothing from its previous message.
        TextView txtType = (TextView) convertView.findViewById(R.id.txt_msg_type);
        TextView txtTime = (TextView) convertView.findViewById(R.id.txt_msg_time);
        TextView txtContent = (TextView) convertView.findViewById(R.id.txt_msg_content);
        txtType.setText(message.getMsgTypeDesc());
        // The creation time is shown as stored in the message, with no date formatting.
        txtTime.setText(message.getGmtCreate());
        // Message text may carry simple HTML (links, bold names).
        txtContent.setText(Html.fromHtml(message.getContent()));
        return convertView;
    }
}
