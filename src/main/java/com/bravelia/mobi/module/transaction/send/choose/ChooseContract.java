/*
 * Contract for the single-list currency chooser. The presenter fetches a list of codes, takes
 * initial codes and updates them from filter input. The view shows its fragment; ChooseFragment
 * and ChooseSingleCurrencyPresenter implement this pair.
 */
package com.bravelia.mobi.module.transaction.send.choose;

import com.bravelia.mobi.base.ui.BaseContract;
import com.bravelia.mobi.base.ui.IPresenter;
import com.bravelia.mobi.base.ui.IView;

import java.util.List;

public class ChooseContract {

    interface View2 extends BaseContract.ActionListener, IView {

        void showFragment();

    }

    interface Presenter extends IPresenter<View2> {

        void fetch();

        void setCodes(List<String> codes);

        void updateSelection(List<String> excludeCodes, List<String> selectCodes);

        List<String> getSelectedCodes();
    }
}
