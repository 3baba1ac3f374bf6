/*
 * Only a container for a nested Wrapper that hands its flag to the parent Wrapper constructor. The
 * parent is written fully qualified because the nested class reuses its simple name.
 */
package com.bravelia.mobi.data.model;

/**
 * Holder of the Wrapper that single-value requests return.
 */
public class PagedResult {

    /**
     * A Wrapper around one value; built with true it is marked successful.
     */
    public static class Wrapper<T> extends com.bravelia.mobi.data.model.wrapper.Wrapper<T> {

        public Wrapper(boolean ok) {
            super(ok);
        }
    }
}
