/*
 * Holds a list of OfficialInfoDto that starts as an empty ArrayList; the setter stores the passed
 * list itself, so later changes to it show here.
 */
package com.nhncorp.lineq.api.dto.lineuser;

import java.util.ArrayList;
import java.util.List;

public class OfficialContentsDto {

    private List<OfficialInfoDto> official = new ArrayList<OfficialInfoDto>();

    public List<OfficialInfoDto> getOfficialList() {
        return official;
    }

    public void setOfficialList(List<OfficialInfoDto> official) {
        this.official = official;
    }

}
