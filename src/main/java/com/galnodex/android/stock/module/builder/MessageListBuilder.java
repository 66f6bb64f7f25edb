package com.galnodex.android.stock.module.builder;

import com.galnodex.android.stock.module.api.MessageList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a paged message list: the paging fields come from the top-level object via PageBuilder,
 * and the messages come from the array under the key msgList.
 */
public class MessageListBuilder {
    public static MessageList build(JSONObject json) throws JSONException {
        MessageList messageList = new MessageList();
        messageList.setPage(PageBuilder.build(json));
        messageList.setMessageList(MessageBuilder.buildList(json.optJSONArray("msgList")));
        return messageList;
    }
}
