/*
 * Turns a Profile into the transfer detail screen. loadDetail formats fields from the Profile and
 * shows the header. For type 2 it shows the outgoing block at once. For type 1 it fetches
 * timestamps using the Profile's email as the reference, then shows the incoming block and picks a
 * progress stage by comparing today with the start and end days. destroy cancels the fetch.
 */
package com.bravelia.mbb.module.transferdetail;

import com.bravelia.mbb.format.CurrencyFormatter;
import com.bravelia.mbb.loader.TransferDetailApi;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.base.ui.BasePresenter;
import com.bravelia.mobi.data.model.content.Profile;
import com.bravelia.mobi.data.model.content.Timestamps;
import com.bravelia.mobi.util.DateFormatUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class TransferDetailPresenterImpl extends BasePresenter<TransferDetailContract.TransferDetailView> implements TransferDetailContract.TransferDetailPresenter {

    private TransferDetailApi transferDetailApi = new TransferDetailApi();

    public TransferDetailPresenterImpl(TransferDetailContract.TransferDetailView view) {
        super(view);
    }

    @Override
    public void loadDetail(String currencyCode, Profile profile) {
        // The Profile's age is used as the type code, name and phone go through formatValue, and
        // createdAt becomes the date.
        final int typeValue = profile.getAge();
        final String amount = CurrencyFormatter.formatValue(profile.getName(), currencyCode, true);
        final String hash = CurrencyFormatter.formatValue(profile.getPhone(), currencyCode, true);
        final String date = DateFormatUtils.formatDateTime(profile.getCreatedAt());
        // For any type other than 1 or 2 only the header is filled, and no request is made.
        getView().showTransferInfo(typeValue, amount, date, hash);

        // 2 = transfer out, 1 = transfer in
        if(typeValue == 2){
            getView().showTransferOutInfo(date);
        }else if(typeValue == 1){
            final String reference = profile.getEmail();
            loadCompletionDate(reference);
        }
    }

    private void loadCompletionDate(String reference) {
        // reset before the request is balanced by release as the first step of both callbacks.
        getView().reset();

        transferDetailApi.execute(TransferDetailApi.buildRequest(reference), new UseCase.Callback<Timestamps>() {
            @Override
            public void onSuccess(Timestamps timestamps) {
                getView().release();
                // The updated time is shown as a zero-padded month and day, without a year, in the
                // default locale.
                String successText = new SimpleDateFormat("MM-dd").format(timestamps.getUpdated());
                long startTime = timestamps.getStart();
                long endTime = timestamps.getEnd();
                String startText = DateFormatUtils.formatMonthDayWeek(startTime);
                String endText = DateFormatUtils.formatMonthDayWeek(endTime);
                // The end text fills the view's third argument.
                getView().showTransferInInfo(successText, startText, endText);

                updateStage(startTime, endTime);
            }

            @Override
            public void onError(int status, String msg) {
                getView().release();
                // Errors are handed to the view's dispatchEvent with the raw status and message.
                getView().dispatchEvent(status, msg);
            }
        });
    }

    private void updateStage(long start, long end){
        final long currentTime = System.currentTimeMillis();

        // Change time to yyyy-MM-dd
        final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        try {
            final long todayMills = formatter.parse(formatter.format(currentTime)).getTime();
            final long startMills = formatter.parse(formatter.format(start)).getTime();
            final long endMills = formatter.parse(formatter.format(end)).getTime();

            if(todayMills < startMills){
                getView().showStageOne();
            }else if(todayMills >= startMills && todayMills < endMills){
                getView().showStageTwo();
            }else{
                getView().showStageThree();
            }
        } catch (ParseException e) {
            // On a parse failure no stage method runs, and the bar keeps its layout colours.
            e.printStackTrace();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (transferDetailApi != null) {
            transferDetailApi.cancel();
        }
    }
}
