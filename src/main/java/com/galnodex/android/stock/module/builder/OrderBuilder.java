/*
 * Splits an order's payment JSON into an Order. The leftPay, balancePay and bankPay amounts are
 * read as longs that default to 0, and the bank's name, card tail and logo as text that defaults
 * to empty.
 */
package com.galnodex.android.stock.module.builder;

import com.galnodex.android.stock.module.api.Order;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderBuilder {
    public static Order build(JSONObject json) throws JSONException {
        Order order = new Order();
        order.setLeftPay(json.optLong("leftPay"));
        order.setBalancePay(json.optLong("balancePay"));
        order.setBankPay(json.optLong("bankPay"));
        order.setBankName(json.optString("bankName"));
        order.setBankTailNum(json.optString("bankTailNum"));
        order.setBankLogo(json.optString("bankLogo"));
        return order;
    }
}
