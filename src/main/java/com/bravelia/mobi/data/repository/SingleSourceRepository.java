/*
 * Keeps one MessageApi delegate in a single process-wide instance. Each note call (list, delete
 * one, clear all, mark read) goes to that delegate with its arguments unchanged, and the
 * delegate's Observable is returned as it is.
 */
package com.bravelia.mobi.data.repository;

import com.bravelia.mobi.data.model.EmptyEntity;
import com.bravelia.mobi.data.model.Note;
import com.bravelia.mobi.data.model.base.ListResponse;

import rx.Observable;

/**
 * Singleton that forwards every web login call to the remote source it was first built with.
 */
public class SingleSourceRepository implements MessageApi {

    /**
     * Set once in the constructor and replaced by no method, so every call on the instance reaches
     * the same delegate.
     */
    private MessageApi delegate;

    private static SingleSourceRepository instance;

    /**
     * Only the first delegate is kept. A different delegate passed later is ignored.
     */
    public static SingleSourceRepository getInstance(MessageApi delegate) {
        if (instance == null) {
            synchronized (SingleSourceRepository.class) {
                if (instance == null) {
                    instance = new SingleSourceRepository(delegate);
                }
            }
        }

        return instance;
    }

    private SingleSourceRepository(MessageApi delegate) {
        this.delegate = delegate;
    }

    @Override
    public Observable<ListResponse<Note>> fetchNotes() {
        // No caching or retry is added here: items and errors come straight from the delegate.
        return delegate.fetchNotes();
    }

    @Override
    public Observable<EmptyEntity> deleteNote(String noteId) {
        return delegate.deleteNote(noteId);
    }

    @Override
    public Observable<EmptyEntity> clearNotes() {
        return delegate.clearNotes();
    }

    @Override
    public Observable<EmptyEntity> markNoteRead(String noteId) {
        return delegate.markNoteRead(noteId);
    }
}
