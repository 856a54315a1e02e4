/*
 * Holds the intent extra key that carries the RankerType to the ranker list.
 */
package com.nhncorp.lineq.ranking;

public interface RankingConstants {
	String KEY_RANKER_TYPE = "ranker_type";
}
