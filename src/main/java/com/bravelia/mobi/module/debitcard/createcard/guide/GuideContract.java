/*
 * View callbacks for GuidePresenter: inherited loading, error and click hooks, plus onDataEmpty
 * after a country refresh.
 */
package com.bravelia.mobi.module.debitcard.createcard.guide;

import com.bravelia.mobi.base.ui.BaseView;
import com.bravelia.mobi.base.ui.action.ActionListener;

public class GuideContract {
    interface GuideView extends ActionListener, BaseView {

        void onDataEmpty();

    }
}
