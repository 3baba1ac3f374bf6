/*
 * Hosts the withdraw pages in AbstractVerifyHostFragment. newInstance puts the info into the
 * arguments. initContent reads it back, selects page 0 and shows the host. createFirstFragment
 * then gives the same info to the confirm page. When a code is verified, the base class handles it
 * first, and then the host hides itself.
 */
package com.bravelia.candy.module.withdraw.flow;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.bravelia.mobi.module.core.verify.fragment.VerifyType;
import com.bravelia.mobi.module.core.verify.host.AbstractVerifyHostFragment;

/**
 * Slides up over the withdraw form: the confirmation page first, then the PIN. The PIN goes out
 * as a PinVerifyEvent with index 0, which the form takes up.
 */
public class WithdrawPagerFragment extends AbstractVerifyHostFragment {

    /**
     * Stays null if the fragment has no arguments. createFirstFragment then passes null on to the
     * confirm page.
     */
    private WithdrawInfo info;

    public static Fragment newInstance(WithdrawInfo info) {
        Fragment fragment = new WithdrawPagerFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_key_data", info);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected Fragment createFirstFragment() {
        return WithdrawConfirmFragment.newInstance(info);
    }

    @Override
    protected void initContent(@Nullable Bundle bundle) {
        // Read before createFirstFragment needs it.
        if (arguments != null) {
            info = (WithdrawInfo) arguments.getSerializable("extra_key_data");
        }
        setFragmentIndex(0);
        show();
    }

    @Override
    public void onVerify(String code, VerifyType type) {
        super.onVerify(code, type);
        // hide comes after super, so the base class has already received the code.
        hide();
    }
}
