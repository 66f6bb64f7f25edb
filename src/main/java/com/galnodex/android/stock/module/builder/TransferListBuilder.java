/*
 * Builds a TransferList summary from one response object. Counts, asset and income totals come
 * from top-level keys, and PageBuilder reads paging from the same top-level object rather than a
 * nested one. The entries come from the items array through TransferBuilder.buildList.
 */
package com.galnodex.android.stock.module.builder;

import com.galnodex.android.stock.module.api.TransferList;

import org.json.JSONException;
import org.json.JSONObject;

public class TransferListBuilder {

    public static TransferList build(JSONObject jsonObject) throws JSONException {
        TransferList transferList = new TransferList();
        transferList.setSubCount(jsonObject.optInt("subCount"));
        transferList.setTransCount(jsonObject.optInt("transCount"));
        transferList.setTotalAsset(jsonObject.optLong("totalAsset"));
        transferList.setTodayIncome(jsonObject.optLong("todayIncome"));
        transferList.setTotalIncome(jsonObject.optLong("totalIncome"));
        transferList.setPage(PageBuilder.build(jsonObject));
        transferList.setTransferList(TransferBuilder.buildList(jsonObject.optJSONArray("items")));
        return transferList;
    }

}
