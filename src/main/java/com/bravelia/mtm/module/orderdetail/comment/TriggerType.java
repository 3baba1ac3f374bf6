/*
 * Tells OrderCommentActivity whether the user or the system opened the rating screen.
 */
package com.bravelia.mtm.module.orderdetail.comment;

public enum TriggerType {

    USER,

    SYS
}
