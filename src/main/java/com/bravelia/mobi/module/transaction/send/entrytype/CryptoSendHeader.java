/*
 * Reuses FiatSendHeader's inflation and click handling with the crypto layout, adding one more
 * clickable entry and a listener type that answers it.
 */
package com.bravelia.mobi.module.transaction.send.entrytype;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bravelia.mobi.R;

/**
 * Header of the crypto recipient list: the fiat list's entries (phone number, scanned code,
 * M-contact) and sending to an address.
 */
public class CryptoSendHeader extends FiatSendHeader {

    public interface ContactHeaderListener extends FiatHeaderListener {
        void onAddressClick();
    }

    public CryptoSendHeader(Context context) {
        super(context, R.layout.send_crypto_header_layout);
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        // super inflates the crypto layout given to the constructor and wires the three shared
        // entries; the address entry is wired here.
        View view = super.onCreateView(parent);
        view.findViewById(R.id.ll_send_address).setOnClickListener(this);
        return view;
    }

    public void setListener(ContactHeaderListener listener) {
        // This overload takes a ContactHeaderListener, so a listener set through it also has
        // onAddressClick for the cast in onClick.
        super.setListener(listener);
    }

    @Override
    public void onClick(View v) {
        // With no listener, the address click falls through to super, which ignores it.
        if (listener != null && v.getId() == R.id.ll_send_address) {
            ((ContactHeaderListener) listener).onAddressClick();
        } else {
            super.onClick(v);
        }
    }
}
