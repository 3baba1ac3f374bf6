/*
 * Ad list filters: all ads, enabled only, disabled only.
 */
package com.bravelia.mtm.module.advmanager.myadv;

public enum AdvFilter {
    ALL,
    ENABLE,
    DISABLE
}
