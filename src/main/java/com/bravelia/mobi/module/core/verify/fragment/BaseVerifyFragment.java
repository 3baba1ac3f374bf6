/*
 * Hosts the verification pages in a pager that cannot be swiped, and turns verify results into bus
 * events. A page whose class implements VerifyMarker is added only while the FingerprintManager
 * reports ready, so otherwise it is left out. Presenters call onVerify, which wraps the data in a
 * PinVerifyEvent or a FingerprintVerifyEvent tagged with this fragment's index and posts it
 * through the BusProvider gateway.
 */
package com.bravelia.mobi.module.core.verify.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.base.ui.slide.FragmentTabs;
import com.bravelia.mobi.module.core.bus.BusProvider;
import com.bravelia.mobi.module.core.fingerprint.FingerprintManager;
import com.bravelia.mobi.module.core.model.IntHolder;
import com.bravelia.mobi.module.core.verify.event.FingerprintVerifyEvent;
import com.bravelia.mobi.module.core.verify.event.PinVerifyEvent;
import com.bravelia.mobi.util.Logger;
import com.bravelia.mobi.view.WrappingViewPager;

public abstract class BaseVerifyFragment<P extends Presenter> extends FragmentTabs<P> implements VerifyListener {

    /**
     * Index stamped on every posted event; it stays zero until setFragmentIndex is called.
     */
    private int fragmentIndex;

    public void setFragmentIndex(int fragmentIndex) {
        this.fragmentIndex = fragmentIndex;
    }

    @Override
    protected void addFragment(Class<? extends Fragment> fragmentClz, Bundle extras) {
        if (!VerifyMarker.class.isAssignableFrom(fragmentClz)
                || FingerprintManager.getInstance().isReady()) {
            super.addFragment(fragmentClz, extras);
        }
    }

    @Override
    protected void onPagerReady(WrappingViewPager viewPager) {
        super.onPagerReady(viewPager);
        // With swiping off, pages change only through showNextPage and goBack.
        viewPager.setPagingEnabled(false);
    }

    @Override
    protected void initContent(@Nullable Bundle savedInstanceState) {

    }

    /**
     * Slides the verify panel in.
     */
    public void showContent() {
        show();
    }

    /**
     * Slides the verify panel out and removes it.
     */
    public void close() {
        hide();
    }

    public boolean canGoBack() {
        return hasPrevious();
    }

    public void goBack() {
        goPrevious();
    }

    public void showNextPage() {
        goNext();
    }


    @Override
    public void onVerify(String data, VerifyType type) {
        // PIN yields a PinVerifyEvent and FINGERPRINT a FingerprintVerifyEvent, each carrying the
        // data and fragmentIndex.
        IntHolder basePageEvent = null;
        if (type == VerifyType.PIN) {
            basePageEvent = new PinVerifyEvent(data, fragmentIndex);
        } else if (type == VerifyType.FINGERPRINT) {
            basePageEvent = new FingerprintVerifyEvent(data, fragmentIndex);
        } else {
            Logger.debug("BaseVerifyFragment", "basePageEvent is invalid");
        }
        BusProvider.getInstance().getGateway().post(basePageEvent);
    }
}
