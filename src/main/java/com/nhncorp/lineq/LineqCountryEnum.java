/*
 * Countries whose names form the prefix of LineqApiDomainEnum constants; JP is the default.
 */
package com.nhncorp.lineq;

/**
 * 국가별
 */
public enum LineqCountryEnum {
	JP,
	TW
}
