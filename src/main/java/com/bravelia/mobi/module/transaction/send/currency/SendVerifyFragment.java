/*
 * Hosts a two-page flow: the payment-details page built from the PaymentInfo, then the
 * verification page provided by the host base class. createFirstFragment sees paymentInfo only
 * once initContent has read it from the arguments. When the showVerify flag is set, initView jumps
 * to the verification page at once. After the base class handles a verification result, the host
 * hides itself.
 */
package com.bravelia.mobi.module.transaction.send.currency;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.bravelia.mobi.module.core.verify.fragment.VerifyType;
import com.bravelia.mobi.module.core.verify.host.AbstractVerifyHostFragment;

public class SendVerifyFragment extends AbstractVerifyHostFragment {

    private PaymentInfo paymentInfo;


    public static Fragment newInstance(PaymentInfo info) {
        return newInstance(info, false);
    }

    /**
     * Both keys must match the ones initView and initContent read; showVerify defaults to false
     * through the one-argument overload.
     */
    public static Fragment newInstance(PaymentInfo info, boolean showVerify) {
        Fragment fragment = new SendVerifyFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_key_data", info);
        bundle.putBoolean("extra_key_data_two", showVerify);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView(Bundle bundle) {
        super.initView(bundle);
        // The index is set to 0 first, so the goNext below moves from the details page to
        // verification.
        setFragmentIndex(0);
        // jump straight to the verify page without animation
        if (arguments != null && arguments.getBoolean("extra_key_data_two")) {
            // Smooth scrolling is off only for this jump and restored afterwards, so later paging
            // still animates.
            setSmoothScroll(false);
            goNext();
            setSmoothScroll(true);
        }
    }

    @Override
    protected Fragment createFirstFragment() {
        return PaymentInfoFragment.newInstance(paymentInfo);
    }

    @Override
    protected void initContent(@Nullable Bundle bundle) {
        if (arguments != null) {
            // Without arguments, paymentInfo stays null and is passed as null to
            // PaymentInfoFragment.
            paymentInfo = (PaymentInfo) arguments.getSerializable("extra_key_data");
        }

        show();
    }

    @Override
    public void onVerify(String code, VerifyType type) {
        super.onVerify(code, type);
        // hide runs after the base class has processed the code, so the host closes once per
        // verification.
        hide();
    }


}
