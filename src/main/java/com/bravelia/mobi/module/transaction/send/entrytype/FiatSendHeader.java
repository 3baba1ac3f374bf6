/*
 * Supplies a header row to a BaseRecyclerAdapter. onCreateView inflates the layout and registers
 * this object as the click listener on three entries, and onClick maps each entry to one
 * FiatHeaderListener call. Subclasses pass their own layout through the protected constructor, and
 * that layout must contain the same three ids.
 */
package com.bravelia.mobi.module.transaction.send.entrytype;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravelia.mobi.R;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseRecyclerAdapter;

/**
 * Header of the fiat recipient list: the entries for sending to a phone number, a scanned code or
 * an M-contact.
 */
public class FiatSendHeader implements BaseRecyclerAdapter.HeaderViewListener, View.OnClickListener {

    public interface FiatHeaderListener {
        void onPhoneNumberClick();

        void onScanClick();

        void onMobiContactClick();
    }

    /**
     * Protected so that CryptoSendHeader can reach it and cast it to its own listener type.
     */
    protected FiatHeaderListener listener;

    private final Context context;
    private final int layoutId;

    public FiatSendHeader(Context context) {
        this(context, R.layout.send_fiat_header_layout);
    }

    protected FiatSendHeader(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        // attachToRoot is false, so the view is returned unattached and the parent only supplies
        // layout params.
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        view.findViewById(R.id.ll_send_phone_number).setOnClickListener(this);
        view.findViewById(R.id.ll_send_scan).setOnClickListener(this);
        view.findViewById(R.id.ll_send_mobi_contact).setOnClickListener(this);
        return view;
    }

    @Override
    public void onBindView(View headerView) {
    }

    public void setListener(FiatHeaderListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // A click that comes before setListener has been called is ignored.
        if (listener == null) {
            return;
        }
        // Ids other than the three entries fall through with no action.
        switch (v.getId()) {
            case R.id.ll_send_phone_number:
                listener.onPhoneNumberClick();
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
