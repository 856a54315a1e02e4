package com.nhncorp.lineq.home.statusboard;

import com.nhncorp.lineq.api.dto.common.ProfileDto;

import java.util.List;

/**
 * One row of the active user list: the profiles shown side by side.
 */
public class ActiveUserProfieList {

    private List<ProfileDto> profile;

    public List<ProfileDto> getProfile() {
        return profile;
    }

    public void setProfile(List<ProfileDto> profile) {
        this.profile = profile;
    }
}
