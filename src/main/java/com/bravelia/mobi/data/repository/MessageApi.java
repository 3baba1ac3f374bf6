package com.bravelia.mobi.data.repository;

import com.bravelia.mobi.data.model.EmptyEntity;
import com.bravelia.mobi.data.model.Note;
import com.bravelia.mobi.data.model.base.ListResponse;

import rx.c_2;

/**
 * Note list and per-note actions.
 */
public interface MessageApi {

    c_2<ListResponse<Note>> fetchNotes();

    c_2<EmptyEntity> deleteNote(String noteId);

    c_2<EmptyEntity> clearNotes();

    c_2<EmptyEntity> markNoteRead(String noteId);

}
