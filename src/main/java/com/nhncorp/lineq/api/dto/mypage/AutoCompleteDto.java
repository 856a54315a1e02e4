/*
 * Carries autocomplete results: a list of query strings and a four-level nested list of strings
 * under items, both starting as empty lists.
 */
package com.nhncorp.lineq.api.dto.mypage;

import com.google.gson.annotations.SerializedName;
import com.nhncorp.lineq.api.dto.ApiResponse;

import java.util.ArrayList;

import org.simpleframework.xml.Root;

@Root(strict = false)
public class AutoCompleteDto extends ApiResponse {

	@SerializedName("query")
    private ArrayList<String> query = new ArrayList<String>();
	
	/**
	 * A single String is reached as items.get(a).get(b).get(c).get(d), so check the size of each
	 * level first.
	 */
	@SerializedName("items")
    private ArrayList<ArrayList<ArrayList<ArrayList<String>>>> items = new ArrayList<ArrayList<ArrayList<ArrayList<String>>>>();

	public ArrayList<String> getQuery() {
		return query;
	}

	public void setQuery(ArrayList<String> query) {
		this.query = query;
	}

	public ArrayList<ArrayList<ArrayList<ArrayList<String>>>> getItems() {
		return items;
	}

	public void setItems(ArrayList<ArrayList<ArrayList<ArrayList<String>>>> items) {
		this.items = items;
	}	
}
