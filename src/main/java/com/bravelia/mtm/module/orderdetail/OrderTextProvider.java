/*
 * Supplies the dialog title, message and button labels for each dialog type. The cancel dialog's
 * body comes instead from getCancelNote, which fills in numbers.
 */
package com.bravelia.mtm.module.orderdetail;

public interface OrderTextProvider {

    enum OrderTextType{
        ORDER_CANCEL,
        ORDER_CONFIRM_DEPOSIT,
        ORDER_PAY,
        PAYMENT_NUMBER
    }
    String getTitle(OrderTextType type);
    String getCancelNote(int count, long totalOfPublished, int minute);
    String getMessage(OrderTextType type);
    String getLeftButtonText(OrderTextType type);
    String getRightButtonText(OrderTextType type);
}
