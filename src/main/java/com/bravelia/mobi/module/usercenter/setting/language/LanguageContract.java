/*
 * Pairs the language picker's presenter, which adds no methods, with a view that is told when the
 * change is done.
 */
package com.bravelia.mobi.module.usercenter.setting.language;

import com.bravelia.mobi.base.ui.BaseView;
import com.bravelia.mobi.base.ui.action.ActionListener;

public interface LanguageContract {

    interface Presenter extends com.bravelia.mobi.base.ui.Presenter<View2> {
    }

    interface View2 extends ActionListener, BaseView {
        void onLanguageChanged();
    }
}
