/*
 * Shows a list of payment entries and returns the tapped one to the caller. initViews builds the
 * list and passes the credentials from the "extra_key_data" argument to the presenter, which
 * converts them and calls showPaymentList. A row tap goes back through the presenter to
 * onPaymentSelected, which sets an OK result carrying the chosen Credential2 and finishes the
 * host. The top bar's right item asks the presenter to open the add-payment page, and a sticky
 * PaymentInfoList from EventBus reloads the list. The fragment stays registered with EventBus from
 * initViews until onDestroy.
 */
package com.bravelia.mtm.module.advertisement.sendadvertisement.ordersecondpage.sell.choosepaymentinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.BasePresenterFragment;
import com.bravelia.mobi.data.model.Credential2;
import com.bravelia.mobi.view.DividerItemDecoration;
import com.bravelia.mobi.widget.easyrecyclerview.EasyRecyclerView;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseRecyclerAdapter;
import com.bravelia.mtm.MtmNavigator;
import com.bravelia.mtm.module.userinfo.paymentinfo.PaymentInfo;
import com.bravelia.mtm.module.userinfo.paymentinfo.PaymentInfoList;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChoosePaymentFragment extends BasePresenterFragment implements PaymentContract.PaymentView
{

    private PaymentInfoAdapter adapter;

    private View createLayout;
    private EasyRecyclerView recyclerView;


    @Override protected int getLayoutId()
    {
        return R.layout.fragment_payment_info_layout;
    }

    @Override public void resetTopBar()
    {
        super.resetTopBar();
        if (topBar != null)
        {
            topBar.setLeftItem(R.drawable.icon_white_back, getString(R.string.mtm_text_account_payment_select), new View.OnClickListener()
            {
                @Override public void onClick(View v)
                {
                    finishHost();
                }
            });

            // The right icon has empty text. Its click goes through the presenter, which records a
            // tracking event before calling openAddPaymentPage.
            topBar.setRightItem(R.drawable.icon_manage_payment, "", new View.OnClickListener()
            {
                @Override public void onClick(View v)
                {
                    ((PaymentContract.PaymentPresenter) getPresenter()).onAddPaymentClicked();
                }
            });
        }
    }

    @Override protected void initViews(Bundle savedInstanceState)
    {
        createLayout = findView(R.id.ll_create_layout);
        // The create layout is hidden here, and nothing in this fragment shows it again.
        createLayout.setVisibility(View.GONE);

        recyclerView = (EasyRecyclerView) findView(R.id.erv_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new PaymentInfoAdapter(getActivity());
        // The position is turned into a PaymentInfo from the adapter, and the presenter maps that
        // row back to the Credential2 it was built from.
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener()
        {
            @Override public void onItemClick(int position)
            {
                ((PaymentContract.PaymentPresenter) getPresenter()).onPaymentClicked(adapter.getItem(position));
            }
        });

        recyclerView.addItemDecoration(new DividerItemDecoration(getResources().getDrawable(R.drawable.divider_gray_eight_dp), 1));

        recyclerView.setAdapter(adapter);

        // for get paymentInfo
        EventBus.getDefault().register(this);

        if (arguments != null)
        {
            // The key and the Serializable ArrayList form match
            // ChoosePaymentActivity.createIntent, and because of the ArrayList type the ArrayList
            // overload of loadPayments is chosen.
            ArrayList<Credential2> data = (ArrayList<Credential2>) arguments.getSerializable("extra_key_data");
            ((PaymentContract.PaymentPresenter) getPresenter()).loadPayments(data);
        }

    }


    @Override protected PaymentContract.PaymentPresenter createPresenter()
    {
        return new PaymentPresenterImpl(this);
    }

    @Override public void showPaymentList(List<PaymentInfo> items)
    {
        // Clearing first makes each call replace the rows rather than add to them.
        adapter.clear();
        adapter.addAll(items);
    }

    @Override public void onPaymentSelected(Credential2 credential)
    {
        Intent intent = new Intent();
        // The caller reads the chosen credential under the same "extra_key_data" key that carried
        // the input list.
        intent.putExtra("extra_key_data", credential);
        activity.setResult(Activity.RESULT_OK, intent);

        finishHost();
    }

    @Override public void openAddPaymentPage()
    {
        MtmNavigator.startPaymentInfo(getActivity());
    }

    /**
     * Runs on the main thread. Removing the sticky event after loading stops the same list from
     * being delivered again on a later registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true, priority = 100)
    public void onPaymentEntityListEvent(PaymentInfoList paymentInfoList)
    {
        ((PaymentContract.PaymentPresenter) getPresenter()).loadPayments(paymentInfoList.getItems());
        if (paymentInfoList != null)
        {
            EventBus.getDefault().removeStickyEvent(paymentInfoList);
        }
    }


    @Override public void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
