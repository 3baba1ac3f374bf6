/*
 * A Dismissable that can also move forward to its next page.
 */
package com.bravelia.mobi.base.ui.slide;

/**
 * 分页
 */
public interface Pageable extends Dismissable {

    void goNext();

}
