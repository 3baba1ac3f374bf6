/*
 * Marker interface with no methods; it is the value type ResultListener receives.
 */
package com.bravelia.mobi.data;

public interface ApiResult {
}
