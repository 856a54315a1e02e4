/*
 * Subclass of AttachDataDto that adds no fields or methods.
 */
package com.nhncorp.lineq.api.dto.home;

import com.nhncorp.lineq.api.dto.detail.AttachDataDto;

public class AttachResponseDto extends AttachDataDto {
}
