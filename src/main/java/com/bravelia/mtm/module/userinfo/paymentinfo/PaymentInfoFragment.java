/*
 * Shows the user's payment entries and lets them create, edit, delete or pick the default one,
 * forwarding each action to a PaymentInfoPresenter. initView builds the list and adapter,
 * registers on the default event bus and requests the list. Results from the create and edit pages
 * arrive as sticky PaymentUpdateEvents, which are routed by mode to the presenter and then
 * removed. Both the top-bar back item and the back key go through the presenter's onClose. onClose
 * may post the changed list as a sticky event before the host finishes.
 */
package com.bravelia.mtm.module.userinfo.paymentinfo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.BasePresenterFragment;
import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.data.model.Credential2;
import com.bravelia.mobi.view.DividerItemDecoration;
import com.bravelia.mobi.widget.easyrecyclerview.EasyRecyclerView;
import com.bravelia.mtm.MtmNavigator;
import com.bravelia.mtm.module.userinfo.updatepayment.PaymentUpdateEvent;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class PaymentInfoFragment extends BasePresenterFragment implements
           PaymentInfoContract.View2 {

  /** Payment list. */
  private EasyRecyclerView recyclerView;
  /** Create page. */
  private View createLayout;
  /** Adapter. */
  private PaymentInfoAdapter adapter;

  @Override
  protected Presenter createPresenter() {
    return newPresenter();
  }

  /**
   * Create the payment page instance.
   * @return instance {@link Fragment}
   */
  public static Fragment newInstance() {
    return new PaymentInfoFragment();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_payment_info_layout;
  }

  @Override
  public void resetTopBar() {
    super.resetTopBar();

    if (topBar != null) {
      // Back goes through the presenter instead of finishing directly, so that changes can be
      // posted first.
      topBar.setLeftItem(
              R.drawable.icon_white_back, getString(R.string.mtm_text_account_payment), v -> ((PaymentInfoContract.Presenter) getPresenter()).onClose() );
    }
  }

  @Override
  protected void initView(Bundle savedInstanceState) {
    createLayout = findView(R.id.ll_create_layout);
    recyclerView = (EasyRecyclerView) findView(R.id.erv_recycler_view);
    LinearLayoutManager layoutManager = new LinearLayoutManager(
            getActivity());
    recyclerView.setLayoutManager(layoutManager);
    adapter = new PaymentInfoAdapter(getActivity());
    // Each callback fetches the item at the clicked position and hands the item and position to
    // the presenter.
    adapter.setListener(new PaymentInfoAdapter.OnItemActionListener() {

      @Override
      public void onDelete(int position) {
        ((PaymentInfoContract.Presenter) getPresenter()).deletePayment(adapter.getItem(position), position);
      }

      @Override
      public void onUpdate(int position) {
        ((PaymentInfoContract.Presenter) getPresenter()).editPayment(adapter.getItem(position), position);
      }

      @Override
      public void onSetDefault(int position) {
        ((PaymentInfoContract.Presenter) getPresenter()).setDefaultPayment(adapter.getItem(position), position);
      }
    });
    DividerItemDecoration decoration = new DividerItemDecoration(
            getResources().getDrawable(R.drawable.divider_gray_eight_dp), 1);
    recyclerView.addItemDecoration(decoration);
    recyclerView.setItemAnimator(new DefaultItemAnimator());
    recyclerView.setAdapter(adapter);

    createLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ((PaymentInfoContract.Presenter) getPresenter()).createPayment();
      }
    });
    // Registered before loadData and unregistered in onDestroy. Because the subscriber is sticky,
    // a matching event that was posted earlier is delivered as soon as the fragment registers.
    org.greenrobot.eventbus.EventBus.getDefault().register(this);
    ((PaymentInfoContract.Presenter) getPresenter()).loadData();
  }

  protected PaymentInfoContract.Presenter newPresenter() {
    return new PaymentInfoPresenter(this);
  }

  @Override
  public void showItems(List<PaymentInfo> items) {
    // Replaces the whole list. The presenter uses this after a load and after a create.
    adapter.clear();
    adapter.addAll(items);
  }

  @Override
  public void openEditPayment(Credential2 credential) {
    MtmNavigator.openEditPayment(getActivity(), credential);
  }

  @Override
  public void removeItem(int position) {
    adapter.remove(position);
  }

  @Override
  public void updateItem(PaymentInfo item, int position) {
    adapter.updateItem(item, position);
  }

  @Override
  public void openCreatePayment() {
    MtmNavigator.openCreatePayment(getActivity());
  }

  /**
   * Runs on the main thread. Priority 100 places it ahead of lower-priority subscribers to the
   * same event.
   */
  @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN, sticky = true, priority = 100)
  public void onOpratePaymentEvent(PaymentUpdateEvent event) {
    // CREATE, UPDATE and DELETE each hand the event's credential to the matching presenter
    // callback, and any other mode does nothing.
    switch (event.getMode()) {
      case CREATE:
        ((PaymentInfoContract.Presenter) getPresenter()).onPaymentCreated(event.getCredential());
        break;
      case UPDATE:
        ((PaymentInfoContract.Presenter) getPresenter()).onPaymentUpdated(event.getCredential());
        break;
      case DELETE:
        ((PaymentInfoContract.Presenter) getPresenter()).onPaymentDeleted(event.getCredential());
        break;
      default:
        break;
    }

    if (event != null) {
      // Removing the sticky event stops it from being delivered again on a later registration.
      org.greenrobot.eventbus.EventBus.getDefault().removeStickyEvent(event);
    }
  }

  @Override
  public boolean handleBackPress() {
    ((PaymentInfoContract.Presenter) getPresenter()).onClose();
    return true;
  }

  @Override
  public void postPaymentList(PaymentInfoList infoList) {
    // Posted sticky so that a screen which registers later still receives the list.
    org.greenrobot.eventbus.EventBus.getDefault().postSticky(infoList);
  }

  @Override
  public void close() {
    finishHost();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Paired with the registration in initView.
    org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
  }
}
