/*
 * Copies the incoming reasons into presenter-owned CurrencyAmount objects and hands them to the
 * view with the selected id. A selection is passed straight back to the view.
 */
package com.bravelia.mtm.module.orderappeal.reason;

import com.bravelia.mobi.base.ui.BasePresenter;
import com.bravelia.mobi.data.model.CurrencyAmount;
import com.bravelia.mobi.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class AppealPresenterImpl extends BasePresenter<AppealContract.AppealView>
        implements AppealContract.AppealPresenter {

    private List<CurrencyAmount> reasons;

    public AppealPresenterImpl(AppealContract.AppealView view) {
        super(view);
        this.reasons = new ArrayList<>();
    }

    @Override
    public void loadReasons(List<CurrencyAmount> reasons, int selectedId) {
        CurrencyAmount amount = null;
        int size = CollectionUtils.size(reasons);

        // Each copy keeps the display text from getAmount and stores the flag code as a string via
        // setFlag. The copies are appended to the list created in the constructor.
        for (int i = 0; i < size; i++) {
            amount = new CurrencyAmount();
            amount.setAmount(reasons.get(i).getAmount());
            amount.setFlag("" + reasons.get(i).getFlagCode());

            this.reasons.add(amount);
        }

        getView().showReasons(this.reasons, selectedId);
    }

    @Override
    public void selectReason(int reasonId) {
        // The value passed through is whatever the caller supplies; the fragment sends the clicked
        // adapter position.
        getView().finishWithReason(reasonId);
    }
}
