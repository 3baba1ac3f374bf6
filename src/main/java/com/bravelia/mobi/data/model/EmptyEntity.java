/*
 * Adds no members to BaseResponse2, so an instance holds only what the base class declares.
 */
package com.bravelia.mobi.data.model;

import com.bravelia.mobi.data.model.base.BaseResponse2;

public class EmptyEntity extends BaseResponse2 {}
