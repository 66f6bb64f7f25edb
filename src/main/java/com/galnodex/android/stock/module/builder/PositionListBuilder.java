/*
 * Builds a holdings summary for one match account. Asset and balance figures come from the top
 * level, and the positionList array is passed to PositionBuilder for the individual positions.
 */
package com.galnodex.android.stock.module.builder;

import com.galnodex.android.stock.module.api.PositionList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析业务用
 */
public class PositionListBuilder {

	public static PositionList build(JSONObject json) throws JSONException {
		PositionList positionList = new PositionList();
		positionList.setId(json.optLong("id"));
		positionList.setName(json.optString("name"));
		positionList.setGmtApplyStart(json.optString("gmtApplyStart"));
		positionList.setGmtMatchOver(json.optString("gmtMatchOver"));
		// The money and percent figures are doubles, so any that are absent come out as NaN
		// instead of 0, and display code should expect that.
		positionList.setTotalAsset(json.optDouble("totalAsset"));
		positionList.setFundBalance(json.optDouble("fundBalance"));
		positionList.setEnableBalance(json.optDouble("enableBalance"));
		positionList.setPositionPercent(json.optDouble("positionPercent"));
		positionList.setPositionFloat(json.optDouble("positionFloat"));
		positionList.setStockAsset(json.optDouble("stockAsset"));
		positionList.setPositionList(
				PositionBuilder.buildList(json.optJSONArray("positionList")));
		return positionList;
	}

}
