/*
 * Assembles a page of zan records from one response. Paging info comes through PageBuilder, and
 * the agreeList array goes through OwnedZanBuilder, which yields an empty list when that key is
 * absent.
 */
package com.galnodex.android.stock.module.builder;

import com.galnodex.android.stock.module.api.OwnedZanList;

import org.json.JSONException;
import org.json.JSONObject;

public class OwnedZanListBuilder {
	public static OwnedZanList build(JSONObject json) throws JSONException {
		OwnedZanList ownedZanList = new OwnedZanList();
		ownedZanList.setPage(PageBuilder.build(json));
		ownedZanList.setOwnedZanList(OwnedZanBuilder.buildList(json.optJSONArray("agreeList")));
		return ownedZanList;
	}
}
