/*
 * Lists the three target kinds: AMA, QUESTION and PICKUP_QUESTION.
 */
package com.nhncorp.lineq.home;

public enum TargetType {

    AMA, QUESTION, PICKUP_QUESTION

}
