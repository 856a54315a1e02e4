/*
 * Build phases read from manifest meta-data; their names form the suffix of LineqApiDomainEnum
 * constants.
 */
package com.nhncorp.lineq;

public enum LineqPhaseEnum {
	RELEASE,
	STAGE,
	BETA,
	ALPHA
}
