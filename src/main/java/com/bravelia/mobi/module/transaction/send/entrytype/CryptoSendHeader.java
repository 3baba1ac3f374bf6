package com.bravelia.mobi.module.transaction.send.entrytype;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.bravelia.mobi.R;

/**
 * Header of the crypto recipient list: the entries for sending to a phone number, an address, a
 * scanned code or an M-contact.
 */
public class CryptoSendHeader extends LinearLayout implements View.OnClickListener {

    public interface ContactHeaderListener {
        void onPhoneNumberClick();

        void onAddressClick();

        void onScanClick();

        void onMobiContactClick();
    }

    private ContactHeaderListener listener;

    public CryptoSendHeader(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.send_crypto_header_layout, this, true);
        findViewById(R.id.ll_send_phone_number).setOnClickListener(this);
        findViewById(R.id.ll_send_address).setOnClickListener(this);
        findViewById(R.id.ll_send_scan).setOnClickListener(this);
        findViewById(R.id.ll_send_mobi_contact).setOnClickListener(this);
    }

    public void setListener(ContactHeaderListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.ll_send_phone_number:
                listener.onPhoneNumberClick();
                break;
            case R.id.ll_send_address:
                listener.onAddressClick();
                break;
            case R.id.ll_send_scan:
                listener.onScanClick();
                break;
            case R.id.ll_send_mobi_contact:
                listener.onMobiContactClick();
                break;
        }
    }
}
