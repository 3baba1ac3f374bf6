/*
 * Fieldless signal; the success fragment posts one sticky on EventBus when the flow closes.
 */
package com.bravelia.mobi.module.core.model;

public class Cursor2 {

    public Cursor2() {
    }
}
