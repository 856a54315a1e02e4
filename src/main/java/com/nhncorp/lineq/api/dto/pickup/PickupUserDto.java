package com.nhncorp.lineq.api.dto.pickup;

import com.nhncorp.lineq.api.dto.common.ProfileDto;

/**
 * One user of the pickup user list with the title of the pickup that named them.
 */
public class PickupUserDto {

    private String pickupTitle;
    private ProfileDto profileDto;

    public String getPickupTitle() {
        return pickupTitle;
    }

    public void setPickupTitle(String pickupTitle) {
        this.pickupTitle = pickupTitle;
    }

    public ProfileDto getProfileDto() {
        return profileDto;
    }

    public void setProfileDto(ProfileDto profileDto) {
        this.profileDto = profileDto;
    }
}
