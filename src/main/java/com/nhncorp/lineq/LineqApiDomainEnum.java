/*
 * Holds an API domain and a tag autocomplete domain per country and phase. Constant names must
 * stay COUNTRY_PHASE, because LineQConfig.getApiDomainEnum builds them from LineqCountryEnum and
 * LineqPhaseEnum names for valueOf. STAGE reuses the release autocomplete hosts, and STAGE, BETA
 * and ALPHA each use one API domain for both countries.
 */
package com.nhncorp.lineq;

/**
 * 국가별 api domain
 */
public enum LineqApiDomainEnum {
	JP_RELEASE("https://api.release.example", "http://autocomplete.release.example/ac"),
	TW_RELEASE("https://api-tw.release.example", "http://autocomplete-tw.release.example/ac"),
	JP_STAGE("https://api.stage.example", "http://autocomplete.release.example/ac"),
	TW_STAGE("https://api.stage.example", "http://autocomplete-tw.release.example/ac"),
	JP_BETA("http://203.0.113.10:10000","http://203.0.113.10:10020/ac"),
	TW_BETA("http://203.0.113.10:10000","http://10.32.196.146:10030/ac"),
	JP_ALPHA("http://10.32.240.121:20080","http://203.0.113.10:10020/ac"),
	TW_ALPHA("http://10.32.240.121:20080","http://10.32.196.146:10030/ac");

	private LineqApiDomainEnum(String apiDomain, String tagAutocompleteApiDomain) {
		this.apiDomain = apiDomain;
		this.tagAutocompleteApiDomain = tagAutocompleteApiDomain;
	}
	String apiDomain;
	String tagAutocompleteApiDomain;
	public String getApiDomain() {
		return apiDomain;
	}
	public String getTagAutocompleteApiDomain() {
		return tagAutocompleteApiDomain;
	}
	
	
}
