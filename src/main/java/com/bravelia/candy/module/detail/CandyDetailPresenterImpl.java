/*
 * Loads a candy currency's local record and remote order and turns them into view calls.
 * loadCandyInfo shows the logo, then runs CandyInfoUseCase. On success it stores the unit and
 * balance, shows the fork details, and picks the unclaimed or the withdrawn layout from the item's
 * stock value. The fields keep the last load's results for the later click handlers, and
 * showCloseAction decides what a back press does.
 */
package com.bravelia.candy.module.detail;

import com.bravelia.candy.usecase.CandyInfoUseCase;
import com.bravelia.candy.usecase.local.CandyLocalSource;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.base.ui.BasePresenter;
import com.bravelia.mobi.data.model.detail.Invoice;
import com.bravelia.mobi.data.model.detail.Item;
import com.bravelia.mobi.data.model.detail.Order;
import com.bravelia.mobi.data.model.detail.Shipment;
import com.bravelia.mobi.data.model.detail.Transaction;
import com.bravelia.mobi.util.AmountUtils;
import com.bravelia.mobi.util.CurrencyMath;
import com.bravelia.mobi.util.WalletUtils;
import com.bravelia.mtm.util.CurrencyFormat;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;

public class CandyDetailPresenterImpl extends BasePresenter<CandyDetailContract.CandyDetailView> implements
        CandyDetailContract.CandyDetailPresenter {

    private String introduceUrl;
    private String balance;
    private String currencyUnit;
    private String transactionId;
    private boolean showCloseAction;
    private CandyInfoUseCase candyInfoLoader = new CandyInfoUseCase();

    public CandyDetailPresenterImpl(CandyDetailContract.CandyDetailView view) {
        super(view);
    }

    @Override
    public void loadCandyInfo(String currencyCode, boolean showCloseAction) {
        // reset() here and release() in both callbacks bracket each load.
        getView().reset();
        this.showCloseAction = showCloseAction;

        // Look up the basic information of the currency
        Transaction Transaction = CandyLocalSource.getCurrencyInfo(currencyCode);
        // A null record means there is no local entry; the logo is skipped and the remote load
        // still runs.
        if (Transaction != null) {
            // Show currency logo
            getView().showSnackbar(Transaction.getCode());
        }

        // Load the status and balance of the currency
        candyInfoLoader.execute(CandyInfoUseCase.newParams(currencyCode), new UseCase.Callback<Order>() {
            @Override
            public void onSuccess(Order order) {
                getView().release();

                String orderNo = order.getOrderNo();
                int stock = order.getStatus();

                Shipment shipment = order.getShipment();
                String createdTime = shipment.getDestination();
                // currencyUnit and balance are stored before handleCandyStatus runs, because
                // updateBalanceStatus reads both fields.
                currencyUnit = shipment.getCarrier();

                Item item = order.getItem();
                balance = item.getDescription();
                int type = item.getStock();
                String label = item.getLabel();
                bindCandyInfo(shipment);
                // Arguments go in as (type, stock, orderNo, createdTime, label, invoice) and land
                // in parameters named stock, status, orderNo, createdTime, balance, invoice.
                handleCandyStatus(type, stock, orderNo, createdTime, label, order.getInvoice());
            }

            @Override
            public void onError(int code, String message) {
                getView().release();
                // Errors reach the view unchanged, and no fields are updated.
                getView().dispatchEvent(code, message);
            }
        });
    }

    private void bindCandyInfo(Shipment shipment) {
        introduceUrl = shipment.getTrackingNo();
        long created = shipment.getWarehouseId();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss '('z')'");
        // DateFormat.format accepts the long as epoch milliseconds; the pattern gives date, time
        // and the zone name in parentheses.
        String timeCreated = formatter.format(created);
        // Get fork related information
        int forkHeight = shipment.getWeightGrams();
        // With weightGrams N = 10 this reads "1 A = 10 B (1:10)", where A is the destination's
        // entry label and B is the carrier's.
        String forkProportion = "1 " + WalletUtils.getEntryLabel(shipment.getDestination())
                + " = " + forkHeight + " " + WalletUtils.getEntryLabel(shipment.getCarrier())
                + " (1:" + forkHeight + ")";
        // The height argument is the package count, not the weightGrams value used in the ratio.
        getView().showForkInfo(timeCreated, shipment.getPackageCount(), forkProportion);
    }

    private void handleCandyStatus(int stock, int status, String orderNo, String createdTime,
                                   String balance, Invoice invoice) {
        // A first argument that matches neither TYPE_DEFAULT nor TYPE_ALTERNATE leaves the status
        // area untouched.
        if (stock == Item.TYPE_DEFAULT) {
            // Runs before showBottomFragment because it may rewrite this.balance to "0", and the
            // bottom fragment receives that field.
            updateBalanceStatus(orderNo);
            getView().showForkBalance(WalletUtils.getEntryLabel(createdTime),
                    CurrencyFormat.formatAmount(balance, createdTime, true));

            // Display unclaimed UI
            getView().showBottomFragment(orderNo, this.balance, status);
        } else if (stock == Item.TYPE_ALTERNATE) {
            // Show have been withdrawn UI
            transactionId = invoice.getCustomerName();
            // The sum of two parsed fields: "1.5" plus "0.5" gives 2.0, which is then formatted
            // with the billing address value as the unit.
            BigDecimal actuallyAmount =
                    AmountUtils.parseAmount(invoice.getCustomerEmail(), true).
                            add(AmountUtils.parseAmount(invoice.getTaxId(), true));
            getView().showWithdrawn(
                    CurrencyMath.formatValue(actuallyAmount.toString(), invoice.getBillingAddress(), true));
            getView().hideForkInfo();
            // Show withdrawal record
            getView().showRecordFragment(invoice);
        }
    }

    private void updateBalanceStatus(String currencyUnit) {
        // Currency name
        String label = WalletUtils.getEntryLabel(this.currencyUnit);

        // Three cases: balance zero or below; balance below the parameter by AmountUtils.compare;
        // otherwise normal. With balance "0.5" and parameter "1", the second case applies.
        if (AmountUtils.parseAmount(this.balance, true).compareTo(BigDecimal.ZERO) <= 0) {
            // Show 0 balance of currency
            this.balance = "0";
            getView().showNoCandyStatus(
                    CurrencyMath.formatValue(this.balance, this.currencyUnit, true), label);
        } else if (AmountUtils.compare(this.balance, currencyUnit) < 0) {
            String amount = CurrencyMath.formatValue(this.balance, this.currencyUnit, true);
            // This local shadows the field and holds the formatted parameter value, which the view
            // gets as its balance argument.
            String balance = CurrencyMath.formatValue(currencyUnit, this.currencyUnit);
            // Insufficient balance of currency to withdraw assets
            getView().showInsufficientBalance(amount, balance, label);
        } else {
            String amount = CurrencyMath.formatValue(this.balance, this.currencyUnit, true);
            // Show normal balance of currency
            getView().showCandyBalance(amount, label);
        }
    }

    @Override
    public void onIntroduceClick() {
        getView().openUrl(introduceUrl);
    }

    // 提款
    @Override
    public void onWithdrawClick() {
        getView().startWithdraw(currencyUnit, balance);
    }

    // 提款详情
    @Override
    public void onForkClick() {
        getView().openTransferPage(transactionId, currencyUnit);
    }

    // 返回
    @Override
    public void onBackPressed() {
        // Set by the most recent loadCandyInfo call.
        if (showCloseAction) {
            getView().openMainPage();
        } else {
            getView().closePage();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (candyInfoLoader != null) {
            candyInfoLoader.cancel();
        }
    }
}
