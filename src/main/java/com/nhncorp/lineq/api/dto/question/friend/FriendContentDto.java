/*
 * Pairs one LineResponseDto with a list of LineqResponseDto entries. The accessors for
 * lineqFriendsList are named getLineFriendsList and setLineFriendsList, so bean-style property
 * lookup sees the name lineFriendsList.
 */
package com.nhncorp.lineq.api.dto.question.friend;

import java.util.List;

public class FriendContentDto {

    private LineResponseDto lineResponse;
    private List<LineqResponseDto> lineqFriendsList;

    public LineResponseDto getLineResponse() {
        return lineResponse;
    }

    public void setLineResponse(LineResponseDto lineResponse) {
        this.lineResponse = lineResponse;
    }

    public List<LineqResponseDto> getLineFriendsList() {
        return lineqFriendsList;
    }

    public void setLineFriendsList(List<LineqResponseDto> lineqFriendsList) {
        this.lineqFriendsList = lineqFriendsList;
    }

}
