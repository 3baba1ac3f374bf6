/*
 * Declares note reads, single deletion, full clearing and read marking; each returns an
 * Observable, and the three changes give EmptyEntity.
 */
package com.bravelia.mobi.data.repository;

import com.bravelia.mobi.data.model.EmptyEntity;
import com.bravelia.mobi.data.model.Note;
import com.bravelia.mobi.data.model.base.ListResponse;

import rx.Observable;

public interface MessageApi {

    Observable<ListResponse<Note>> fetchNotes();

    Observable<EmptyEntity> deleteNote(String noteId);

    Observable<EmptyEntity> clearNotes();

    Observable<EmptyEntity> markNoteRead(String noteId);

}
