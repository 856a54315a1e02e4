/*
 * Key for passing the follow tab type in intents and arguments.
 */
package com.nhncorp.lineq.my.follow;

public class FollowConstants {
    public static final String KEY_FOLLOW_TYPE = "follow_type";
}
