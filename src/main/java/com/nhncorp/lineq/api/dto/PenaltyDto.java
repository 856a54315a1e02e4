package com.nhncorp.lineq.api.dto;

/**
 * 활동 제한 패널티 정보를 담고 있는 dto.
 */
public class PenaltyDto extends ApiResponse {
    /**
     * Starts non-null; it is null only if setReturnValue is given null.
     */
    private PenaltyContentsDto returnValue = new PenaltyContentsDto();

    public PenaltyContentsDto getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(PenaltyContentsDto returnValue) {
        this.returnValue = returnValue;
    }
}
