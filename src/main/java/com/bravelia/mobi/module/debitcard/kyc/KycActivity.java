/*
 * Opens the KYC flow from an Intent that carries the profile and the jumpProfile flag, and acts as
 * the navigator its pages use to move among themselves. PageHost receives the four page classes in
 * the order of the KycNavigator indices and builds the first page from a copy of the saved state.
 * goToPage passes any index and arguments straight on to it.
 */
package com.bravelia.mobi.module.debitcard.kyc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.bravelia.mobi.base.ui.BaseActivity;
import com.bravelia.mobi.data.model.ProfileDetail;
import com.bravelia.mobi.module.debitcard.common.PageHost;
import com.bravelia.mobi.module.debitcard.kyc.backscan.BackScanFragment;
import com.bravelia.mobi.module.debitcard.kyc.choosedoc.ChooseDocFragment;
import com.bravelia.mobi.module.debitcard.kyc.frontscan.FrontScanFragment;
import com.bravelia.mobi.module.debitcard.kyc.submit.SubmitFragment;
import com.bravelia.mobi.util.BundleUtils;

/**
 * Hosts the KYC flow: the submit page, the document choice and the front and back scans.
 */
public class KycActivity extends BaseActivity implements KycNavigator {
    /**
     * The class order is the index contract: ChooseDocFragment asks for page 2 expecting the front
     * scan, so reordering the classes sends that request to another page.
     */
    private final PageHost pageHost = new PageHost(this, SubmitFragment.class, ChooseDocFragment.class,
            FrontScanFragment.class, BackScanFragment.class);

    /**
     * With jumpProfile the submit page offers a link to change the personal information.
     */
    public static Intent createIntent(Context context, ProfileDetail profileDetail, boolean jumpProfile) {
        Intent intent = new Intent(context, KycActivity.class);
        intent.putExtra("extra_key_kyc_data", profileDetail);
        intent.putExtra("Jump_profile", jumpProfile);
        return intent;
    }

    @Override
    protected Fragment createContentFragment() {
        return pageHost.createFirstPage(BundleUtils.copyBundle(savedState));
    }

    @Override
    public void goToPage(int index, Bundle args) {
        pageHost.showPage(index, args);
    }
}
