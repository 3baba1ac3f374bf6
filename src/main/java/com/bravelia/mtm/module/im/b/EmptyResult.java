package com.bravelia.mtm.module.im.b;

/**
 * Marker result with no payload.
 */
public class EmptyResult {
    public EmptyResult() {
        super();
    }
}
