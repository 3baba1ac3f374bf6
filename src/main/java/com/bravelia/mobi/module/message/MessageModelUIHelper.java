/*
 * Turns message-model objects into display strings for the message screens: signed, formatted
 * amounts, counterpart names, localized titles and type labels. Every public method is static and
 * returns an empty string when its argument, or the nested transaction or product, is null, so
 * callers can bind the result straight to a view. Titles are chosen by switching on a numeric
 * field of MessageEntry or MessageGroup and reading a string resource through the
 * LocalizationManager singleton. Unmatched values are logged and yield an empty string. The two
 * payment-type getters share one private formatter.
 */
package com.bravelia.mobi.module.message;

import android.text.TextUtils;

import com.bravelia.mobi.R;
import com.bravelia.mobi.util.AmountUtils;
import com.bravelia.mobi.data.model.MessageEntry;
import com.bravelia.mobi.data.model.MessageGroup;
import com.bravelia.mobi.data.model.ProductInfo;
import com.bravelia.mobi.data.model.Transaction;
import com.bravelia.mobi.data.model.message.TransactionMessage;
import com.bravelia.mobi.data.model.message.VisaCardInfo;
import com.bravelia.mobi.api.phone.WalletHelper;
import com.bravelia.mobi.module.core.localization.LocalizationManager;
import com.bravelia.mobi.module.core.localization.LocalizedStrings;
import com.bravelia.mobi.util.CurrencyMath;
import com.bravelia.mobi.util.DisplayNameUtils;
import com.bravelia.mobi.util.Logger;
import com.bravelia.mobi.util.WalletUtils;

public class MessageModelUIHelper {

    private static final String TAG = "MessageModelUIHelper";

    /**
     * Prefixes "-" when the transaction's direction is 1 and "+" for any other direction, then
     * formats the amount with the transaction tag through CurrencyMath.formatValue. The outgoing
     * branch computes the figure from the sender address, memo and reference with
     * AmountUtils.getCostInString. The incoming branch passes only the sender address, wrapped in
     * a one-element array, to getCreditInString.
     */
    public static String getAmountText(TransactionMessage transaction) {
        if (transaction == null) {
            return "";
        }
        Transaction t = transaction.getTransaction();
        if (t == null) {
            return "";
        }
        if (t.getDirection() == 1) {
            return "-" + CurrencyMath.formatValue(
                    AmountUtils.getCostInString(t.getFromAddress(), t.getMemo(), t.getReference()).toString(),
                    t.getTag(),
                    true);
        } else {
            return "+" + CurrencyMath.formatValue(
                    AmountUtils.getCreditInString(new String[]{t.getFromAddress()}).toString(), t.getTag(), true);
        }
    }

    /**
     * Resolves the counterpart's display name. If the block hash splits into exactly two
     * dash-separated parts, they go to WalletHelper.getWalletByCoin and the wallet's display name
     * is used. Otherwise, or when that name comes back empty, the sender is returned.
     */
    public static String getPairName(TransactionMessage transaction) {
        if (transaction == null || transaction.getTransaction() == null) {
            return "";
        }
        Transaction tx = transaction.getTransaction();

        String name = "";
        String blockHash = tx.getBlockHash();

        // a value of the form "<first>-<second>" names a wallet to display
        if (blockHash != null && blockHash.indexOf("-") != -1) {
            // For example "A-B" looks up the wallet for ("A", "B"). "A-B-C" gives three parts, and
            // "A-" gives one because String.split drops trailing empty strings, so both fall back
            // to the sender.
            String[] hashs = blockHash.split("-");
            if (hashs != null && hashs.length == 2) {
                name = DisplayNameUtils.getDisplayName(WalletHelper.getWalletByCoin(hashs[0], hashs[1]), false);
            }
        }

        // Covers both a block hash without the two-part form and a wallet lookup that yields no
        // display name.
        if (TextUtils.isEmpty(name)) {
            name = tx.getSender();
        }

        return name;
    }

    /**
     * Reads the card's product: a quantity of exactly 1 gives a "-" prefix and any other quantity
     * gives "+". The formatted figure comes from passing the brand as the value and the name as
     * the second argument to CurrencyMath.formatValue.
     */
    public static String getCardAmountText(VisaCardInfo card) {
        if (card == null) {
            return "";
        }
        ProductInfo product = card.getCard();
        if (product == null) {
            return "";
        }
        String prefix = product.getQuantity() == 1 ? "-" : "+";
        return prefix + CurrencyMath.formatValue(product.getBrand(), product.getName(), true);
    }

    /**
     * Picks the title from the entry's count value. 35 maps to the withdraw-success string, 10 to
     * transaction-cancel and 28 to withdraw-cancel. Any other value logs a warning and returns an
     * empty string.
     */
    public static String getTransactionTitle(MessageEntry messageEntry) {
        if (messageEntry == null) {
            return "";
        }
        String result;
        LocalizationManager localizationManager = LocalizationManager.getInstance();
        switch (messageEntry.getCount()) {
            case 35:
                result = localizationManager.getString3(R.string.messages_transactions_view_text_withdraw_success).toString();
                break;
            case 10:
                result = localizationManager.getString3(R.string.messages_transactions_view_text_transaction_cancel).toString();
                break;
            case 28:
                result = localizationManager.getString3(R.string.messages_transactions_view_text_withdraw_cancel).toString();
                break;
            default:
                result = "";
                Logger.warn(TAG, "getTransactionTitleFromMessageEntity Category not handle, Category " + messageEntry.getCount());
                break;
        }
        return result;
    }

    /**
     * Switches on the same three count values as getTransactionTitle, but 35 maps to the withdraw
     * type label instead of the success title. For 10 and 28 it reuses the same cancel strings, so
     * title and type read alike for those entries.
     */
    public static String getTransactionTypeText(MessageEntry messageEntry) {
        if (messageEntry == null) {
            return "";
        }
        String result;
        LocalizationManager localizationManager = LocalizationManager.getInstance();
        switch (messageEntry.getCount()) {
            case 35:
                result = localizationManager.getString3(R.string.messages_transactions_view_text_type_withdraw).toString();
                break;
            case 10:
                result = localizationManager.getString3(R.string.messages_transactions_view_text_transaction_cancel).toString();
                break;
            case 28:
                result = localizationManager.getString3(R.string.messages_transactions_view_text_withdraw_cancel).toString();
                break;
            default:
                result = "";
                Logger.warn(TAG, "getTransactionTypeStringFromMessageEntity Category not handle, Category " + messageEntry.getCount());
                break;
        }
        return result;
    }

    /**
     * Card titles use their own set of count values: 15 is payment, 16 payment cancel, 17 fee and
     * 27 the oct string. Value 27 is also one of the account values in getCardAccountTitle, so
     * such an entry gets both labels.
     */
    public static String getVisaCardTitle(MessageEntry messageEntry) {
        if (messageEntry == null) {
            return "";
        }
        String result;
        LocalizationManager localizationManager = LocalizationManager.getInstance();
        switch (messageEntry.getCount()) {
            case 16:
                result = localizationManager.getString3(R.string.messages_card_view_text_card_payment_cancel).toString();
                break;
            case 17:
                result = localizationManager.getString3(R.string.messages_card_view_text_card_fee).toString();
                break;
            case 15:
                result = localizationManager.getString3(R.string.messages_card_view_text_card_payment).toString();
                break;
            case 27:
                result = localizationManager.getString3(R.string.messages_card_view_text_oct).toString();
                break;
            default:
                result = "";
                Logger.warn(TAG, "getVisaCardTitleFromMessageEntity Category not handle, Category " + messageEntry.getCount());
                break;
        }
        return result;
    }

    /**
     * An empty or null address gives an empty string. Otherwise the unit label from WalletUtils is
     * inserted as the first argument of the localized payment-type template.
     */
    private static String formatPaymentType(String paymentAddress) {
        if (TextUtils.isEmpty(paymentAddress)) {
            return "";
        } else {
            return LocalizedStrings.fillArg0(LocalizationManager.getInstance().getString3(R.string.messages_card_view_text_type_payment).toString(),
                    WalletUtils.getUnitLabel(paymentAddress));
        }
    }

    /**
     * Feeds the product name into the shared formatter; a null card or product yields an empty
     * string.
     */
    public static String getCardPaymentType(VisaCardInfo card) {
        if (card == null) {
            return "";
        }
        ProductInfo product = card.getCard();
        if (product == null) {
            return "";
        }
        return formatPaymentType(product.getName());
    }

    /**
     * Feeds the transaction tag into the shared formatter; getAmountText passes the same tag to
     * formatValue.
     */
    public static String getTransactionPaymentType(TransactionMessage tx) {
        if (tx == null) {
            return "";
        }
        Transaction t = tx.getTransaction();
        if (t == null) {
            return "";
        }
        return formatPaymentType(t.getTag());
    }

    /**
     * Fourteen count values share the single account label: 18 through 27, plus 30, 31, 32 and 34.
     * Values such as 28, 29 and 33, and anything else, reach the warning branch and return an
     * empty string.
     */
    public static String getCardAccountTitle(MessageEntry messageEntry) {
        if (messageEntry == null) {
            return "";
        }

        String result;
        switch (messageEntry.getCount()) {
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 30:
            case 31:
            case 32:
            case 34:
                LocalizationManager localizationManager = LocalizationManager.getInstance();
                result = localizationManager.getString3(R.string.messages_card_view_text_account).toString();
                break;

            default:
                result = "";
                Logger.warn(TAG, "getVisaCardTextModelStringFromMessageEntity Category not handle, Category " + messageEntry.getCount());
                break;
        }
        return result;
    }

    /**
     * Maps the group's total field to a channel title: 1 is transactions, 2 card and 4
     * notifications. 5 returns the fixed text "MTM" without localization. A null group or any
     * other value, such as 3, keeps the initial empty string. Unknown values are logged at debug
     * level rather than as warnings.
     */
    public static String getGroupTitle(MessageGroup group) {
        String result = "";
        if (group != null) {
            int groupSubjectType = group.getTotal();
            LocalizationManager localizationManager = LocalizationManager.getInstance();
            switch (groupSubjectType) {
                case 1:
                    result = localizationManager.getString3(R.string.messages_view_channel_transactions).toString();
                    break;
                case 2:
                    result = localizationManager.getString3(R.string.messages_view_channel_card).toString();
                    break;
                case 4:
                    result = localizationManager.getString3(R.string.messages_view_channel_notifications).toString();
                    break;
                case 5:
                    result = "MTM";
                    break;
                default:
                    Logger.debug(TAG, "getGroupTitle groupSubjectType not handle, groupSubjectType " + groupSubjectType);
                    break;
            }
        }
        return result;
    }

    /**
     * Converts the ordinal with MessageGroupType.fromOrdinal and switches on the resulting
     * constant. Only TRANSACTION, SYS_NOTIFY and VISA_CARD have titles; any other constant gives
     * an empty string. Unlike getGroupTitle, this path never returns the fixed "MTM" text.
     */
    public static String getGroupTitleByOrdinal(int messageGroupOrdinal) {
        LocalizationManager localizationManager = LocalizationManager.getInstance();
        String result;
        MessageGroupType type = MessageGroupType.fromOrdinal(messageGroupOrdinal);
        switch (type) {
            case TRANSACTION :
                result = localizationManager.getString3(R.string.messages_view_channel_transactions).toString();
                break;
            case SYS_NOTIFY :
                result = localizationManager.getString3(R.string.messages_view_channel_notifications).toString();
                break;
            case VISA_CARD :
                result = localizationManager.getString3(R.string.messages_view_channel_card).toString();
                break;

            default:
                result = "";
                Logger.debug(TAG, "getGroupTitle messageGroupOrdinal not handle, messageGroupOrdinal " + messageGroupOrdinal);
                break;
        }
        return result;
    }
}
