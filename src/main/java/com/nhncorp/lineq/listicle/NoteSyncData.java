/*
 * Copies the latest title, cover URL, counts and by-me flags from a CountSyncDto onto the matching
 * note of a loaded timeline list, editing that note in place.
 */
package com.nhncorp.lineq.listicle;

import com.nhncorp.lineq.api.dto.home.TimelineDto;
import com.nhncorp.lineq.api.dto.note.NoteCntDto;
import com.nhncorp.lineq.api.dto.note.NoteDto;
import com.nhncorp.lineq.common.data.CountSyncDto;
import com.nhncorp.lineq.util.Validator;

import java.util.List;

public class NoteSyncData {


    public static void sync(List<TimelineDto> list, CountSyncDto data) {
        // A null or empty list, or null data, leaves everything unchanged.
        if (!Validator.isEmpty(list) && data != null) {

            final int noteId = data.getNoteId();
            final int viewCnt = data.getViewCnt();
            final int subscribeCnt = data.getSubscriptionCount();
            final int commentCnt = data.getCommentCnt();
            final boolean isSubscribedByMe = data.isSubscribed();
            final boolean isCommentedByMe = data.isCommentedByMe();

            for (TimelineDto timeLineData : list) {
                NoteDto note = timeLineData.getNote();

                if (note != null && note.getNoteId() == noteId) {
                    note.setTitle(data.getNoteTitle());

                    // The cover URL is overwritten only on an existing attach object, so a note
                    // without one gains no cover.
                    if (note.getAttachData() != null) {
                        note.getAttachData().setUrl(data.getNoteCoverImageUrl());
                    }

                    // Counts are written only when the note has a count object, but the two by-me
                    // flags are always set.
                    NoteCntDto noteCnt = note.getNoteCnt();
                    if (noteCnt != null) {
                        noteCnt.setViewCnt(viewCnt);
                        noteCnt.setSubscriptionCnt(subscribeCnt);
                        noteCnt.setCommentCnt(commentCnt);
                    }
                    note.setSubscribedByMe(isSubscribedByMe);
                    note.setCommentedByMe(isCommentedByMe);
                    // Stops at the first note with this id, so a later copy in the list keeps its
                    // old values.
                    break;
                }
            }
        }
    }
}
