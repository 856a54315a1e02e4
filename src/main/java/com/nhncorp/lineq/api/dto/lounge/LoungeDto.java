/*
 * Top-level lounge response holding a list of LoungeContentDto under returnValue, starting empty.
 * SerializedName fixes the Gson key, and Root(strict = false) lets Simple XML skip elements
 * without a matching field.
 */
package com.nhncorp.lineq.api.dto.lounge;

import com.google.gson.annotations.SerializedName;
import com.nhncorp.lineq.api.dto.ApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Root;

@Root(strict = false)
public class LoungeDto extends ApiResponse {

    @SerializedName("returnValue")
    private List<LoungeContentDto> returnValue = new ArrayList<LoungeContentDto>();

    public List<LoungeContentDto> getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(List<LoungeContentDto> returnValue) {
        this.returnValue = returnValue;
    }
}
