/*
 * An ApiResult with no fields, carrying meaning only through its type.
 */
package com.bravelia.mobi.data.source.value;

import com.bravelia.mobi.data.ApiResult;

public class RefreshEvent implements ApiResult {

}
