package com.bravelia.mtm.module.userinfo.paymentinfo;

import com.bravelia.mobi.base.ui.BaseView;
import com.bravelia.mobi.base.ui.action.ActionListener;
import com.bravelia.mobi.data.model.Credential2;

import java.util.List;

/**
 * View and presenter contracts for the payment-info page.
 */
public class PaymentInfoContract {

  /**
   * Implemented by PaymentInfoFragment; positions are adapter positions, and they must stay in
   * line with the presenter's payments list.
   */
  interface View2 extends ActionListener, BaseView {

    /**
     * Show table items
     *
     * @param items {@link PaymentInfo}
     */
    void showItems(List<PaymentInfo> items);

    /**
     * Open create page.
     */
    void openCreatePayment();

    /**
     * Open edit page of one payment.
     *
     * @param credential {@link Credential2}
     */
    void openEditPayment(Credential2 credential);

    /**
     * Remove one item from payment list.
     * @param position Payment position.
     */
    void removeItem(int position);

    /**
     * Update one item.
     */
    void updateItem(PaymentInfo item, int position);

    /**
     * Post payment list to other page.
     * @param infoList The payment list.
     */
    void postPaymentList(PaymentInfoList infoList);

    /**
     * Close page.
     */
    void close();
  }

  /**
   * Implemented by PaymentInfoPresenter. The on...Created, on...Updated and on...Deleted methods
   * handle events from the edit page and match them to the selected item by username.
   */
  interface Presenter extends com.bravelia.mobi.base.ui.Presenter<View2> {

    /**
     * Load payment list.
     */
    void loadData();

    /**
     * Open create payment page.
     */
    void createPayment();

    /**
     * Delete one payment.
     */
    void deletePayment(PaymentInfo info, int position);

    /**
     * Update one item in adapter list.
     * @param credential {@link Credential2}
     */
    void onPaymentUpdated(Credential2 credential);

    /**
     * On delete payment info.
     * @param credential {@link Credential2}
     */
    void onPaymentDeleted(Credential2 credential);

    /**
     * Edit payment information.
     * @param info {@link PaymentInfo}
     * @param position Payment position.
     */
    void editPayment(PaymentInfo info, int position);

    /**
     * Add the created payment to the list.
     * @param credential {@link Credential2}
     */
    void onPaymentCreated(Credential2 credential);

    /**
     * Set payment default.
     * @param info {@link PaymentInfo}
     */
    void setDefaultPayment(PaymentInfo info, int position);

    /**
     * Close when click the close button.
     */
    void onClose();
  }
}
