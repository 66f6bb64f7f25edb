/*
 * Parses transferable financial products into Transfer objects, singly or as an array. buildList
 * calls build for each element in order.
 */
package com.galnodex.android.stock.module.builder;

import com.galnodex.android.stock.module.api.Transfer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析理财业务用
 */
public class TransferBuilder {
	public static Transfer build(JSONObject json) throws JSONException {
		Transfer transfer = new Transfer();
		transfer.setId(json.optLong("id"));
		transfer.setName(json.optString("name"));
		// totalAmount and totalValue are longs, while remaining, financialProductId and leftDays
		// are ints. annualRateString and hasPercent stay as text, so no rate arithmetic happens
		// here.
		transfer.setTotalAmount(json.optLong("totalAmount"));
		transfer.setTotalValue(json.optLong("totalValue"));
		transfer.setAnnualRateString(json.optString("annualRateString"));
		transfer.setLoanPeriodDesc(json.optString("loanPeriodDesc"));
		transfer.setHasPercent(json.optString("hasPercent"));
		transfer.setRemaining(json.optInt("remaining"));
		transfer.setFinancialProductId(json.optInt("financialProductId"));
		transfer.setLeftDays(json.optInt("leftDays"));
		transfer.setProductType(json.optString("productType"));
		return transfer;
	}

	public static List<Transfer> buildList(JSONArray jsonArray) throws JSONException {
		List<Transfer> transferList = new ArrayList<Transfer>();
		// A null array returns an empty list.
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				transferList.add(build(jsonArray.optJSONObject(i)));
			}
		}

		return transferList;
	}
}
