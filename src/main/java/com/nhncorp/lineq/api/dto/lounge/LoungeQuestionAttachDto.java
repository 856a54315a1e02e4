package com.nhncorp.lineq.api.dto.lounge;

import com.nhncorp.lineq.api.dto.detail.AttachDataDto;

/**
 * The attachment of a lounge card; all state comes from AttachDataDto.
 */
public class LoungeQuestionAttachDto extends AttachDataDto {
}
