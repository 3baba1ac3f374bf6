/*
 * Empty class: no fields, only a public no-argument constructor.
 */
package com.bravelia.mobi.module.core.model;

public class Tag {
    public Tag() {
    }
}
