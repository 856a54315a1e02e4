/*
 * Declares a register, unregister and notify contract for observers that receive a changed NoteDto
 * through onDataChanged.
 */
package com.nhncorp.lineq.listicle.viewer;

import com.nhncorp.lineq.api.dto.note.NoteDto;

public interface NoteObservable {
	void registerDataSetObserver(NoteObserver observer);
	void unregisterDataSetObserver(NoteObserver observer);
	void notifyDataSetChanged();

	public interface NoteObserver {
		void onDataChanged(NoteDto changedNoteDto);
	}


}
