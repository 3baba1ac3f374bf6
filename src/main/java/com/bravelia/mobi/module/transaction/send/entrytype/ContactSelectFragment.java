/*
 * Reads the flow from its arguments and, on next, takes the two typed fields. It posts them as
 * either a FiatMContactEvent or a CryptoMContactEvent, then removes itself. SendEntryTypeActivity
 * adds it on top of its content when a ContactChooseEvent arrives, so removing it uncovers the
 * recipient list again.
 */
package com.bravelia.mobi.module.transaction.send.entrytype;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.BaseFragment;
import com.bravelia.mobi.module.transaction.send.source.ContactChooseEvent;
import com.bravelia.mobi.module.transaction.send.source.CryptoMContactEvent;
import com.bravelia.mobi.module.transaction.send.source.FiatMContactEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Asks for the recipient's country code and phone number, then hands them to the recipient screen
 * of its flow (fiat or crypto) as that flow's contact event and closes.
 */
public class ContactSelectFragment extends BaseFragment {

    private static final String EXTRA_KEY_SOURCE_TYPE = "extra_key_source_type";

    private ContactChooseEvent.SourceType sourceType;
    private EditText countryCodeInput;
    private EditText phoneInput;

    public static Fragment newInstance(ContactChooseEvent.SourceType sourceType) {
        Fragment fragment = new ContactSelectFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_KEY_SOURCE_TYPE, sourceType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_contact_select_layout;
    }

    @Override
    protected void onViewInit(Bundle savedInstanceState) {
        // This is null if the argument is missing, and the check in onClick then sends the crypto
        // event.
        sourceType = (ContactChooseEvent.SourceType) arguments.getSerializable(EXTRA_KEY_SOURCE_TYPE);
        countryCodeInput = findView(R.id.et_country_code);
        phoneInput = findView(R.id.et_phone_number);
        findView(R.id.bt_next).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Only the next button is handled; clicks on other views stop after the base handling.
        if (view.getId() != R.id.bt_next) {
            return;
        }
        // Both fields are trimmed first, so input of only spaces counts as empty.
        String countryCode = countryCodeInput.getText().toString().trim();
        String phone = phoneInput.getText().toString().trim();
        // With either field empty the tap is ignored without a message, and the picker stays open.
        if (TextUtils.isEmpty(countryCode) || TextUtils.isEmpty(phone)) {
            return;
        }
        if (sourceType == ContactChooseEvent.SourceType.FROM_FIAT) {
            EventBus.getDefault().post(new FiatMContactEvent(countryCode, phone));
        } else {
            EventBus.getDefault().post(new CryptoMContactEvent(countryCode, phone));
        }
        // commitAllowingStateLoss does not throw if the host has already saved its state, though
        // the removal may then be lost on restore.
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}
