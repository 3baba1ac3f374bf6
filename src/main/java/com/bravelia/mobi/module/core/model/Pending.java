/*
 * Stateless class with no fields; only its type carries meaning.
 */
package com.bravelia.mobi.module.core.model;

public class Pending {
    public Pending() {
    }
}
