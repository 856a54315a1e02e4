/*
 * Carries a question search reply as a plain bean: the total count and the list of found
 * questions, each a SearchItemDto, set and read only through the accessors.
 */
package com.nhncorp.lineq.api.dto.search;

import java.util.List;

/**
 * Question search result.
 */
public class SearchContentDto {

    private int total;
    private List<SearchItemDto> searchItemList;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<SearchItemDto> getSearchItemList() {
        return searchItemList;
    }

    public void setSearchItemList(List<SearchItemDto> searchItemList) {
        this.searchItemList = searchItemList;
    }
}
