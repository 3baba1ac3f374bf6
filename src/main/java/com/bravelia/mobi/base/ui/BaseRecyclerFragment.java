/*
 * List fragment base that passes its arguments to initArguments right after the parent's onCreate.
 */
package com.bravelia.mobi.base.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseRecyclerAdapter;

/**
 * List fragment that reads its arguments once, in initArguments, when it is created.
 */
public abstract class BaseRecyclerFragment<P extends Presenter, D, A extends BaseRecyclerAdapter<D>>
        extends BaseListFragment<P, D, A> {

    /**
     * The arguments handed to initArguments.
     */
    protected Bundle argumentBundle;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the parent has finished its own setup before the arguments
        // are read.
        initArguments(arguments);
    }

    protected void initArguments(Bundle extraBundle) {
        // A subclass that overrides initArguments must call super to keep argumentBundle set;
        // otherwise it stays null.
        argumentBundle = extraBundle;
    }
}
