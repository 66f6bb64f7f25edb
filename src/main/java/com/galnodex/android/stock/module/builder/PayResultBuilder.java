/*
 * Reads a purchase result JSON object into a PayResult: the product, the transfer record, timing,
 * the order amount and any gift. Amounts and ids are read with optLong, so a fractional
 * orderAmount or giftValue is truncated to a whole number, and a missing one becomes 0.
 */
package com.galnodex.android.stock.module.builder;

import com.galnodex.android.stock.module.api.PayResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析理财业务用
 */
public class PayResultBuilder {
	public static PayResult build(JSONObject json) throws JSONException {
		PayResult payResult = new PayResult();
		payResult.setProductId(json.optLong("productId"));
		payResult.setProductName(json.optString("productName"));
		payResult.setTransferInfoId(json.optLong("transferInfoId"));
		payResult.setSubscribeTime(json.optString("subscribeTime"));
		payResult.setStartDate(json.optString("startDate"));
		payResult.setOrderAmount(json.optLong("orderAmount"));
		payResult.setGiftId(json.optLong("giftId"));
		payResult.setGiftName(json.optString("giftName"));
		payResult.setGiftValue(json.optLong("giftValue"));
		return payResult;
	}
}
