/*
 * Shows one card's masked number with a lock switch and a report-lost button whose states follow
 * the card's level. A click sends a CounterUseCase request with the card's city and the target
 * status. On success the level is stored on the card and redrawn; on error the old level is
 * redrawn, which also undoes the switch's own flip. The single request object is cancelled in
 * onDestroy.
 */
package com.bravelia.mobi.module.debitcard.use.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.api.CounterUseCase;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.base.ui.BaseFragment;
import com.bravelia.mobi.data.model.OrderDetail;
import com.bravelia.mobi.module.debitcard.common.RefreshCardListEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Locks and unlocks a card or reports it lost, through the card's block status. A change marks
 * the result OK and asks the card pages to reload.
 */
public class CardSettingFragment extends BaseFragment {
    static final String EXTRA_CARD = "extra_key_card";
    /**
     * Card status values, as the card pages read them: 11 active, 16 locked, 20 lost.
     */
    private static final int STATUS_ACTIVE = 11;
    private static final int STATUS_LOCKED = 16;
    private static final int STATUS_LOST = 20;

    /**
     * Read from the arguments; its level is the current status and the only source that showStatus
     * redraws from after a failure.
     */
    private OrderDetail card;
    private CompoundButton lockSwitch;
    private TextView lostButton;
    private CounterUseCase statusRequest = new CounterUseCase();

    @Override
    protected int getLayoutId() {
        return R.layout.debit_card_setting_fragment;
    }

    @Override
    protected void onViewInit(Bundle savedInstanceState) {
        card = (OrderDetail) arguments.getSerializable(EXTRA_CARD);
        ((TextView) findView(R.id.tv_card_number)).setText(CardListFragment.maskCardNumber(card));
        lockSwitch = (CompoundButton) findView(R.id.sw_lock_card);
        lostButton = (TextView) findView(R.id.tv_report_lost);
        // The initial state comes from the card before the listeners are set, so setting the
        // checked state here triggers no click.
        showStatus(card.getLevel());
        lockSwitch.setOnClickListener(this);
        lostButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sw_lock_card:
                // The switch has already flipped; its new state is the one asked for.
                changeStatus(lockSwitch.isChecked() ? STATUS_LOCKED : STATUS_ACTIVE);
                break;
            case R.id.tv_report_lost:
                changeStatus(STATUS_LOST);
                break;
            default:
                break;
        }
    }

    /**
     * A lost card can be neither unlocked nor reported again.
     */
    private void showStatus(int status) {
        // Locked (16) and lost (20) both show the switch on; active (11) or any other value shows
        // it off with both controls enabled.
        lockSwitch.setChecked(status == STATUS_LOCKED || status == STATUS_LOST);
        lockSwitch.setEnabled(status != STATUS_LOST);
        lostButton.setEnabled(status != STATUS_LOST);
    }

    private void changeStatus(final int status) {
        showLoading();
        // Nothing changes locally until the callback arrives; the loading indicator covers the
        // wait.
        statusRequest.execute(new CounterUseCase.CounterParams(card.getCity(), status), new UseCase.Callback<OrderDetail>() {
            @Override
            public void onSuccess(OrderDetail result) {
                hideLoading();
                // The status is stored on the card first, so a later error falls back to this new
                // status.
                card.setLevel(status);
                showStatus(status);
                // This is set on every successful change, including an unlock, so the result says
                // only that something changed, not what.
                activity.setResult(Activity.RESULT_OK);
                EventBus.getDefault().post(new RefreshCardListEvent());
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                hideLoading();
                // Redrawing from the unchanged level puts back a switch that already flipped on
                // the failed click.
                showStatus(card.getLevel());
                showError(errorCode, errorMsg);
            }
        });
    }

    @Override
    public void resetTopBar() {
        if (topBar != null) {
            topBar.setVisibility(View.VISIBLE);
            topBar.setLeftItem(R.drawable.icon_white_back, getString(R.string.card_setting_title), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finishHost();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The request is cancelled whenever the fragment is destroyed, whether or not one is still
        // running.
        statusRequest.cancel();
    }
}
