/*
 * Search request parameters: query text, tag id, paging and four enum choices for range, sort,
 * filter and AMA filter. Enum fields start as null, and the getDefault methods supply fallback
 * constants without reading or changing those fields.
 */
package com.nhncorp.lineq.api.dto.search;

public class SearchRequestDto {
	private String q;
	/**
	 * tagId defaults to 0 when never set.
	 */
	private int tagId;
	private Range range;
	private Sort sort;
	private Filter filter;
	private AmaFilter amaFilter;
	/**
	 * Paging defaults to start 0 and display 20, so an unset request covers items 0 to 19. The
	 * setters accept any int, including negatives.
	 */
	private int start = 0;	//search start index
	private int display = 20; // # of get count

	public String getQ() {
		return q;
	}
	public void setQ(String q) {
		this.q = q;
	}
	public int getTagId() {
		return tagId;
	}
	public void setTagId(int tagId) {
		this.tagId = tagId;
	}
	public Range getRange() {
		return range;
	}
	public void setRange(Range range) {
		this.range = range;
	}
	public Sort getSort() {
		return sort;
	}
	public void setSort(Sort sort) {
		this.sort = sort;
	}
	public Filter getFilter() {
		return filter;
	}
	public void setFilter(Filter filter) {
		this.filter = filter;
	}
	public AmaFilter getAmaFilter() {
		return amaFilter;
	}
	public void setAmaFilter(AmaFilter amaFilter) {
		this.amaFilter = amaFilter;
	}
	public int getStart() {
		return start;
	}
	public void setStart(int start) {
		this.start = start;
	}
	public int getDisplay() {
		return display;
	}
	public void setDisplay(int display) {
		this.display = display;
	}
	
	/**
	 * Each default getter returns a fixed constant and ignores the current field, so a null range
	 * stays null unless the caller substitutes getDefaultRange().
	 */
	public Range getDefaultRange() {
		return Range.question;
	}
	public Sort getDefaultSort() {
		return Sort.rel;
	}
	public Filter getDefaultFilter() {
		return Filter.all;
	}
	public AmaFilter getDefaultAmaFilter() {
		return AmaFilter.all;
	}
	
	/**
	 * The constants are lowercase, so name() and valueOf use these exact lowercase spellings.
	 */
	public enum Sort {
		rel,
		date,
		subs,
		view;
	}
	
	public enum Range {
		question,
		tag,
		ama,
		nickname;
	}

	public enum Filter {
		all,
		completed,
		point;
	}
	
	/**
	 * Each constant carries a string key that getFilter returns. For example,
	 * AmaFilter.all.getFilter() returns "all", while the others map to dotted keys.
	 */
	public enum AmaFilter {
		all("all"),
		notCompleted("not.complete.ama"),
		official("famed.ama"),
		existQuestion("exist.ama.question");
		
		private String filter;
		
		AmaFilter(String filter) {
			this.filter = filter;
		}
		public String getFilter() {
			return filter;
		}
	}
}
