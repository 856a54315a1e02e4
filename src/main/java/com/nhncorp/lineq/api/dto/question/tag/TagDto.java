/*
 * Holds tag data as raw nested lists: items is four levels of lists ending in untyped Objects, and
 * query is a list of strings. Both start as empty ArrayLists, so the getters return non-null
 * values until a setter stores something else.
 */
package com.nhncorp.lineq.api.dto.question.tag;

import java.util.ArrayList;
import java.util.List;

public class TagDto {
    private List<List<List<List<Object>>>> items = new ArrayList<List<List<List<Object>>>>();
    private List<String> query = new ArrayList<String>();

    public List<List<List<List<Object>>>> getItems() {
        return items;
    }

    public void setItems(List<List<List<List<Object>>>> items) {
        this.items = items;
    }

    public List<String> getQuery() {
        return query;
    }

    public void setQuery(List<String> query) {
        this.query = query;
    }
}
