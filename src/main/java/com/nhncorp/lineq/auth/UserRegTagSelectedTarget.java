package com.nhncorp.lineq.auth;

import com.nhncorp.lineq.api.dto.lineuser.RecommandTagDto;

/**
 * A tag picked at sign-up; id is the tag id as sent in the sign-up request.
 */
public class UserRegTagSelectedTarget {

    private String id;
    private String name;

    public UserRegTagSelectedTarget(RecommandTagDto tagDto) {
        this.id = String.valueOf(tagDto.getTagId());
        this.name = tagDto.getTagName();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
