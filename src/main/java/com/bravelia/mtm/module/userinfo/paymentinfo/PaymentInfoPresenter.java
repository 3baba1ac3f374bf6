/*
 * Keeps the payment list in step with the server and with results from the create and edit
 * screens. payments holds the rows in display order, and paymentMap links each row to its
 * Credential2. defaultPosition tracks the default row, while selectedPayment and selectedPosition
 * remember the row last acted on. Deletes and default changes go through modifyApi and update the
 * local state on success, but an external result that does not match the selected row triggers a
 * full reload. dataChanged records any change so that onClose can post the current credentials
 * before closing.
 */
package com.bravelia.mtm.module.userinfo.paymentinfo;

import android.text.TextUtils;

import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.base.ui.BasePresenter;
import com.bravelia.mobi.data.model.Credential2;
import com.bravelia.mobi.util.CollectionUtils;
import com.bravelia.mtm.request.ConfigRequest;
import com.bravelia.mtm.request.OrderActionTask;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PaymentInfoPresenter extends BasePresenter<PaymentInfoContract.View2>
          implements PaymentInfoContract.Presenter {

  /**
   * Row from the last delete, edit or set-default action. The external result callbacks compare
   * against it by username.
   */
  private PaymentInfo selectedPayment;
  /**
   * Row that held the default before the last successful set-default. Only onDefaultSet writes it.
   */
  private PaymentInfo previousDefault;
  /** Position of payment method. */
  private int selectedPosition;
  /**
   * Set by any successful local change and read only by onClose.
   */
  private boolean dataChanged;
  /**
   * Index of the default row in payments, or -1 when there is none. Any insert or removal above it
   * shifts it.
   */
  private int defaultPosition = -1;

  private ConfigRequest listApi;
  private OrderActionTask modifyApi;
  private List<PaymentInfo> payments;
  /**
   * A LinkedHashMap keeps insertion order, which is the order in which onClose posts the
   * credentials.
   */
  private Map<PaymentInfo, Credential2> paymentMap;

  public PaymentInfoPresenter(PaymentInfoContract.View2 view) {
    super(view);
    this.listApi = new ConfigRequest();
    this.modifyApi = new OrderActionTask();
    this.payments = new ArrayList<>();
    this.paymentMap = new LinkedHashMap<>();
  }

  @Override
  public void loadData() {
    loadPayments();
  }

  private void loadPayments() {
    // reset is paired with release in both callbacks.
    getView().reset();

    listApi.loadList(
            ConfigRequest.create(), new UseCase.Callback<List<Credential2>>() {
        @Override
        public void onSuccess(List<Credential2> result) {
          getView().release();
          // Rebuilds the rows first, then sends the whole list so the view matches payments
          // exactly.
          showItems(result);
          getView().showItems(payments);
        }

        @Override
        public void onError(int code, String msg) {
          getView().release();
          getView().dispatchEvent(code, msg);
        }
      });
  }

  @Override
  public void deletePayment(PaymentInfo info, int position) {
    getView().trackEvent("PaymentInfo", "button_press", "M110");
    selectedPayment = info;
    selectedPosition = position;
    Credential2 credential = paymentMap.get(selectedPayment);
    confirmDelete(selectedPayment, credential, selectedPosition);
  }

  private void confirmDelete(final PaymentInfo payment, Credential2 credential, final int position) {
    getView().reset();

    // The cancel request is keyed by the credential's username.
    modifyApi.execute(
            OrderActionTask.createCancel(credential.getUsername()), new UseCase.Callback<Credential2>() {
        @Override
        public void onSuccess(Credential2 result) {
          getView().release();
          dataChanged = true;
          paymentMap.remove(payment);
          payments.remove(payment);
          // Example with the default at 3: deleting the selected row 1 moves it to 2, deleting row
          // 3 sets it to -1, and deleting row 5 leaves it at 3.
          if (selectedPosition < defaultPosition) {
            defaultPosition--;
          } else if (selectedPosition == defaultPosition) {
            defaultPosition = -1;
          }
          getView().removeItem(position);
        }

        @Override
        public void onError(int code, String msg) {
          getView().release();
          getView().dispatchEvent(code, msg);
        }
    });
  }

  @Override
  public void onPaymentDeleted(Credential2 credential) {
    // The delete is applied locally only when the selected row's username matches the deleted
    // credential. With no selection or no match, the list is reloaded from the server.
    if (selectedPayment == null || paymentMap.get(selectedPayment) == null ||
            !TextUtils.equals(paymentMap.get(selectedPayment).getUsername(), credential.getUsername())) {
      loadPayments();
      return;
    }

    paymentMap.remove(selectedPayment);
    payments.remove(selectedPayment);
    // Same shift of defaultPosition as in confirmDelete.
    if (selectedPosition < defaultPosition) {
      defaultPosition--;
    } else if (selectedPosition == defaultPosition) {
      defaultPosition = -1;
    }
    dataChanged = true;
    getView().removeItem(selectedPosition);
  }

  @Override
  public void editPayment(PaymentInfo info, int position) {
    getView().trackEvent("PaymentInfo", "button_press", "M109");
    selectedPayment = info;
    selectedPosition = position;

    // Opens the editor with the row's Credential2. The result comes back through onPaymentUpdated.
    getView().openEditPayment(paymentMap.get(selectedPayment));
  }

  @Override
  public void onPaymentUpdated(Credential2 credential) {
    if (selectedPayment == null || paymentMap.get(selectedPayment) == null ||
            !TextUtils.equals(paymentMap.get(selectedPayment).getUsername(), credential.getUsername())) {
      loadPayments();
      return;
    }

    dataChanged = true;
    // Fields are copied into the existing row object, which stays the map key. The map's value is
    // then replaced with the new credential.
    applyFields(selectedPayment, credential);
    paymentMap.put(selectedPayment, credential);
    getView().updateItem(selectedPayment, selectedPosition);
  }

  private void applyFields(PaymentInfo payment, Credential2 credential) {
    if (payment == null || credential == null) {
      return;
    }

    // Content comes from getPassword and the default flag from isRemember, the same mapping that
    // showItems and onPaymentCreated use.
    payment.setContent(credential.getPassword());
    payment.setDefault(credential.isRemember());
  }

  @Override
  public void setDefaultPayment(PaymentInfo info, int position) {
    getView().trackEvent("PaymentInfo", "button_press", "M108");
    selectedPayment = info;
    selectedPosition = position;

    // The outcome flows through requestSetDefault and then onDefaultSet.
    requestSetDefault(paymentMap.get(selectedPayment));
  }

  @Override
  public void onPaymentCreated(Credential2 credential) {
    PaymentInfo info = new PaymentInfo();
    info.setContent(credential.getPassword());
    info.setDefault(credential.isRemember());
    info.setId(credential.getUsername());
    // New entries go to the top, so an existing default moves down by one. For example, a default
    // at 0 becomes 1.
    payments.add(0, info);
    paymentMap.put(info, credential);
    if (defaultPosition >= 0) {
      defaultPosition++;
    }
    dataChanged = true;
    // Resends the whole list rather than inserting a single row.
    getView().showItems(payments);
  }

  @Override
  public void createPayment() {
    getView().trackEvent("PaymentInfo", "button_press", "M111");
    getView().openCreatePayment();
  }

  private void requestSetDefault(final Credential2 credential) {
    getView().reset();

    // Picking the row that is already the default sends no request, and the reset is released at
    // once.
    if (selectedPosition == defaultPosition) {
      getView().release();
    } else {
      // Sends the username, the password and true. The credential returned by the server, not the
      // one sent, drives the update.
      modifyApi.execute(OrderActionTask.createTransfer(credential.getUsername(), credential.getPassword(), true), new UseCase.Callback<Credential2>() {

          @Override
          public void onSuccess(Credential2 result) {
            getView().release();
            dataChanged = true;
            onDefaultSet(result);
          }

          @Override
          public void onError(int code, String msg) {
            getView().release();
            getView().dispatchEvent(code, msg);
          }
         });
    }
  }

  private void onDefaultSet(Credential2 credential) {
    // Same match check as onPaymentUpdated. A mismatch triggers a full reload.
    if (selectedPayment == null || paymentMap.get(selectedPayment) == null ||
            !TextUtils.equals(paymentMap.get(selectedPayment).getUsername(), credential.getUsername())) {
      loadPayments();
      return;
    }

    // Example with the default at 2 and row 4 selected: row 2's credential loses remember and its
    // row is redrawn unchecked, row 4 takes the returned credential, and defaultPosition becomes
    // 4.
    if (defaultPosition >= 0) {
      previousDefault = payments.get(defaultPosition);
      Credential2 previousCredential = paymentMap.get(previousDefault);
      // Changes the stored credential in place, so onClose later posts it as not the default.
      previousCredential.setRemember(false);
      applyFields(previousDefault, previousCredential);
      paymentMap.put(previousDefault, previousCredential);
      getView().updateItem(previousDefault, defaultPosition);
    }

    applyFields(selectedPayment, credential);
    paymentMap.put(selectedPayment, credential);
    getView().updateItem(selectedPayment, selectedPosition);
    defaultPosition = selectedPosition;
  }

  /**
   * Rebuilds both collections. Each entry marked as the default is put at index 0, so the last one
   * found ends up first, and defaultPosition is -1 when none is marked.
   */
  private void showItems(List<Credential2> items) {
    // Clearing first means a reload drops any rows that earlier local changes had added.
    payments.clear();
    paymentMap.clear();
    defaultPosition = -1;

    int size = CollectionUtils.size(items);
    for (int i = 0; i < size; i++) {
      Credential2 credential = items.get(i);
      PaymentInfo info = new PaymentInfo();
      info.setContent(credential.getPassword());
      info.setDefault(credential.isRemember());
      info.setId(credential.getUsername());
      // For example, entries A, B (the default) and C become B, A, C with defaultPosition 0.
      if (credential.isRemember()) {
        payments.add(0, info);
        defaultPosition = 0;
      } else {
        payments.add(info);
      }
      paymentMap.put(info, credential);
    }
  }

  @Override
  public void onClose() {
    // Posts only when something changed during this visit. Either way, the view closes.
    if (dataChanged) {
      getView().postPaymentList(
              new PaymentInfoList(new ArrayList<>(paymentMap.values())));
    }
    getView().close();
  }

  @Override
  public void destroy() {
    super.destroy();
    // Cancels both tasks after the base teardown.
    if (listApi != null) {
      listApi.cancel();
    }

    if (modifyApi != null) {
      modifyApi.cancel();
    }
  }
}
