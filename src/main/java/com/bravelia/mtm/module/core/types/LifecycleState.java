/*
 * MtmNavigator passes it with the ad through both create-ad pages, so each page knows its mode.
 */
package com.bravelia.mtm.module.core.types;

/**
 * What an advertisement form is doing: creating a new ad, updating one, or showing an active one.
 */
public enum LifecycleState {
    CREATE,
    UPDATE,
    ACTIVE
}
