package com.galnodex.android.stock.module.builder;

import com.galnodex.android.stock.module.api.Page;

import org.json.JSONException;
import org.json.JSONObject;

public class PageBuilder {
    /**
     * Paging keys sit at the top level, beside the list array.
     */
    public static Page build(JSONObject json) throws JSONException {
        Page page = new Page();
        page.setCurrentPage(json.optInt("currentPage"));
        page.setTotalPage(json.optInt("totalPage"));
        return page;
    }
}
