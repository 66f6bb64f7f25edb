/*
 * Maps message JSON onto Message beans, one object at a time through build or as an array through
 * buildList. Missing text keys become empty strings and missing ids become 0.
 */
package com.galnodex.android.stock.module.builder;

import com.galnodex.android.stock.module.api.Message;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageBuilder {
    public static Message build(JSONObject json) throws JSONException {
        Message message = new Message();
        message.setId(json.optLong("id"));
        message.setMsgType(json.optString("msgType"));
        message.setMsgTypeDesc(json.optString("msgTypeDesc"));
        message.setContent(json.optString("content"));
        message.setMemberId(json.optLong("memberId"));
        message.setGmtCreate(json.optString("gmtCreate"));
        return message;
    }

    public static List<Message> buildList(JSONArray array) throws JSONException {
        List<Message> messageList = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // getJSONObject throws a JSONException when an element is not an object. That
                // exception ends the whole buildList call, whereas the other builders read
                // elements with optJSONObject.
                messageList.add(build(array.getJSONObject(i)));
            }
        }
        return messageList;
    }
}
