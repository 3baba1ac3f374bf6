/*
 * Each predicate reads the order's page code and flags, or compares a document field with the
 * current wallet id. The presenter calls isOwnOrder, isPaymentMatched and isAppealable to pick
 * contact buttons, fee visibility and automatic chat.
 */
package com.bravelia.mtm.module.orderdetail;

import android.text.TextUtils;

import com.bravelia.mobi.data.model.Document;
import com.bravelia.mobi.data.model.Request;
import com.bravelia.mobi.data.model.Section;
import com.bravelia.mobi.util.StringUtils;
import com.bravelia.mtm.wallet.WalletHelper;

/**
 * Static checks on an order document against the wallet id held in WalletHelper. Each returns a
 * safe default for null.
 */
public class OrderDetailHelper {

    public static boolean isOwnOrder(Document document) {
        // TextUtils.equals treats two nulls as equal, so a null wallet id matches a null path.
        return document != null && TextUtils.equals(WalletHelper.getWalletId(), document.getPath());
    }

    public static AppealState getAppealState(Document document) {
        if (document == null) {
            return AppealState.NONE;
        }

        Request request = document.getRequest();
        // Only an archived order whose request retry count is exactly 2 has a decided appeal. It
        // is won by the wallet whose id equals the request body, and a null wallet id always
        // loses.
        if (document.isArchived() && request != null && request.getRetryCount() == 2) {
            String walletId = WalletHelper.getWalletId();
            boolean isWinner = walletId != null && walletId.equals(request.getBody());
            return isWinner ? AppealState.APPEAL_SUCCESS : AppealState.APPEAL_FAIL;
        }
        return AppealState.NORMAL;
    }

    public static boolean isFinished(Document order) {
        return order != null && order.isPublished();
    }

    public static boolean isAppealable(Document order) {
        if (order == null || order.isPublished()) {
            return false;
        }

        int status = order.getPages();
        // Page code 2 counts only once the order is archived, while code 5 counts either way. For
        // example, an unpublished, unarchived order with code 2 returns false.
        return (status == 2 && order.isArchived()) || status == 5;
    }

    public static boolean isPaymentMatched(Document document) {
        if (document != null) {
            Section section = document.getSection();
            if (section != null) {
                String myPath = WalletHelper.getWalletId();
                String paySide = section.getFooter();
                return StringUtils.isEqual(myPath, paySide);
            }
        }
        // A missing document or section counts as unmatched.
        return false;
    }

}
