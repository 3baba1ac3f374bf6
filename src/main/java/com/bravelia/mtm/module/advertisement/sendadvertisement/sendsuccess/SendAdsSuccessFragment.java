/*
 * Shows the success screen after sending, with the top bar hidden and two buttons. newInstance
 * puts the MtmEntry into the arguments, and initViews reads it and wires both buttons. The close
 * button and a back press call SendAdsNavigator.navigateClose, and the detail button calls
 * navigateDetail, each with that MtmEntry.
 */
package com.bravelia.mtm.module.advertisement.sendadvertisement.sendsuccess;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.BasePresenterFragment;
import com.bravelia.mtm.SendAdsNavigator;
import com.bravelia.mtm.module.core.types.MtmEntry;

public class SendAdsSuccessFragment extends BasePresenterFragment implements View.OnClickListener
{


    private TextView closeButton;
    private TextView detailButton;

    private MtmEntry uiType;


    public static Fragment newInstance(MtmEntry uiType)
    {
        SendAdsSuccessFragment fragment = new SendAdsSuccessFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_key_ui_type", uiType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override public void resetTopBar()
    {
        super.resetTopBar();
        if (topBar != null)
        {
            topBar.setVisibility(View.GONE);
        }
    }

    @Override protected int getLayoutId()
    {
        return R.layout.fragment_send_ads_success;
    }

    @Override protected void initViews(Bundle savedInstanceState)
    {
        // Without arguments the buttons get no listeners and uiType stays null.
        if (arguments != null)
        {
            uiType = (MtmEntry) arguments.getSerializable("extra_key_ui_type");

            closeButton = ((TextView) findView(R.id.bt_close));
            detailButton = ((TextView) findView(R.id.bt_detail));

            closeButton.setOnClickListener(this);
            detailButton.setOnClickListener(this);

        }

    }


    @Override public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.bt_close:
                SendAdsNavigator.navigateClose(getActivity(), uiType);
                break;
            case R.id.bt_detail:
                SendAdsNavigator.navigateDetail(getActivity(), uiType);
                break;
        }
    }

    /**
     * Returning true consumes the back press, so the close navigation takes the place of the
     * default back behaviour.
     */
    @Override public boolean handleBackPress()
    {
        SendAdsNavigator.navigateClose(getActivity(), uiType);
        return true;
    }
}
