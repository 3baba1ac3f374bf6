/*
 * Declares the view contracts for the slide screens. SlideView adds title, main-screen and
 * next-page callbacks, and AccessContactsView adds nothing beyond its two parent interfaces.
 */
package com.bravelia.mobi.module.slide;

import com.bravelia.mobi.base.ui.BaseView;
import com.bravelia.mobi.base.ui.action.ActionListener;

public interface SlideContract {
    interface SlideView extends ActionListener, BaseView {
        void showTitle(String text);

        void openMain();

        void nextPage();
    }

    interface AccessContactsView extends ActionListener, BaseView {
    }
}
