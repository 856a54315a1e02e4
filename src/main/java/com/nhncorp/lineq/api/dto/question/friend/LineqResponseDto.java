package com.nhncorp.lineq.api.dto.question.friend;

/**
 * A friend of the user who also uses this app; no caller reads its fields yet.
 */
public class LineqResponseDto {
}
