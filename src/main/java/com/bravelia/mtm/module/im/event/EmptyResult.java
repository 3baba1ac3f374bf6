/*
 * Result type with no fields or payload of its own.
 */
package com.bravelia.mtm.module.im.event;

public class EmptyResult {
    public EmptyResult() {
        super();
    }
}
