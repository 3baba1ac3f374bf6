/*
 * Keeps the state of one appeal and drives its three requests. loadOrder fetches the reason lists
 * and keeps the one that matches whether the order is the user's own. Picked photos are scaled,
 * saved under a numbered name and uploaded, and the returned URLs and local paths are kept side by
 * side. Every input change reruns refreshSubmitState, which enables submit only under the buyer or
 * non-buyer rules. submitAppeal sends everything and keeps the result, and confirmSubmit passes it
 * to the view once the dialog is confirmed.
 */
package com.bravelia.mtm.module.orderappeal;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.base.ui.BasePresenter;
import com.bravelia.mobi.data.model.CurrencyAmount;
import com.bravelia.mobi.data.model.Document;
import com.bravelia.mobi.data.model.ItemGroups;
import com.bravelia.mobi.data.model.Note2;
import com.bravelia.mobi.util.CollectionUtils;
import com.bravelia.mobi.util.BitmapUtils;
import com.bravelia.mobi.util.FileUtils;
import com.bravelia.mtm.module.orderdetail.OrderDetailHelper;
import com.bravelia.mtm.request.CreateOrderTask;
import com.bravelia.mtm.request.GetPaymentMethodsTask;
import com.bravelia.mtm.request.UploadFileTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @desc  申述Presenter
 */

public class AppealPresenter extends BasePresenter<AppealContract.View2> implements AppealContract.Presenter {

    /**
     * Set when the reason lists load. It decides which list is used, the index offset in
     * selectOrder and the submit rules.
     */
    private boolean isBuyer;
    /**
     * -1 means no reason is chosen. After selectOrder it is 1 and up for a buyer or 101 and up
     * otherwise, and loadOrder may preset it to 200.
     */
    private int selectedIndex = -1;
    private List<CurrencyAmount> orders;
    private Document order;
    private String describe, email;
    private Document appealResult;

    private GetPaymentMethodsTask orderRequest;
    private UploadFileTask uploadRequest;
    private CreateOrderTask submitRequest;

    /**
     * Kept in step with photoPaths: entry i of each belongs to the same photo, which lets
     * removePhoto delete one index from both.
     */
    private List<String> uploadedUrls = new ArrayList<>();
    private List<String> photoPaths = new ArrayList<>();
    /**
     * Counts picks, not stored photos, so names keep growing after deletions: the third pick is
     * saved as image3.jpg even if earlier photos were removed.
     */
    private int photoCount = 0;

    public static int MAX_WIDTH = 640;
    public static int MAX_HEIGHT = 1024;

    public AppealPresenter(AppealContract.View2 appealView) {
        super(appealView);
        orderRequest = new GetPaymentMethodsTask();
        uploadRequest = new UploadFileTask();
        submitRequest = new CreateOrderTask();
    }

    @Override
    public void loadOrder(Document order) {
        this.order = order;
        if (this.order == null)
            return;
        // When getPages() is 6, the reason row is hidden and 200 is preset. That value passes both
        // the buyer check (above 0) and the other check (above 100) in refreshSubmitState.
        if (this.order.getPages() == 6) {
            selectedIndex = 200;
            getView().hideAppealLayout();
        }
        getView().reset();
        // The reset just above is paired with release in both callbacks.
        orderRequest.execute(GetPaymentMethodsTask.create(), new UseCase.Callback<ItemGroups>() {
            @Override
            public void onSuccess(ItemGroups groups) {
                getView().release();
                // An own order takes the primary group as the reason list and marks the user as
                // buyer; any other order takes the secondary group.
                if (OrderDetailHelper.isOwnOrder(AppealPresenter.this.order)) {
                    isBuyer = true;
                    orders = groups.getPrimary();
                } else {
                    isBuyer = false;
                    orders = groups.getSecondary();
                }
            }

            @Override
            public void onError(int code, String message) {
                getView().release();
                getView().dispatchEvent(code, message);
            }
        });
    }

    @Override
    public void openOrderList() {
        getView().navigateToOrders(orders, selectedIndex);
    }

    @Override
    public void selectOrder(int position) {
        // buyer reasons are numbered from 1, the others from 101
        if (isBuyer) {
            selectedIndex = position+1;
        } else {
            selectedIndex = position+100+1;
        }
        // Worked example: position 2 gives 3 for a buyer and 103 otherwise, while the displayed
        // text still comes from orders at position 2.
        getView().showAppealReason(orders.get(position).getAmount());
        refreshSubmitState();
    }

    @Override
    public void onPhotoPicked(File path) {
        getView().reset();
        // Incremented before compression, so a retry through onPhotoFileReady saves under the same
        // name as this pick.
        photoCount++;
        String newImgName =  "image" + photoCount + ".jpg";
        final File thumbFile = compressPhoto(path, newImgName);
        if (thumbFile != null) {
            uploadPhoto(thumbFile);
        }
    }

    private File compressPhoto(File path, String newImgName) {
        Bitmap bitmap = BitmapFactory.decodeFile(path.getAbsolutePath());
        // A file that cannot be decoded yet goes to the view, which posts it back through
        // onPhotoFileReady for one more try. Returning null keeps onPhotoPicked from uploading.
        if(bitmap == null){
            getView().displayPhoto(path);
            return null;
        }
        final Bitmap thumb = BitmapUtils.scaleToArea(bitmap, MAX_WIDTH, MAX_HEIGHT);
        return FileUtils.saveBitmapToFile(thumb, newImgName);
    }

    @Override
    public void onPhotoFileReady(File path) {
        getView().reset();
        Bitmap bitmap = BitmapFactory.decodeFile(path.getAbsolutePath());
        // A second decode failure drops the photo without dispatching any error.
        if (bitmap == null) {
            getView().release();
            return;
        }
        final File thumb = FileUtils.saveBitmapToFile(BitmapUtils.scaleToArea(bitmap, MAX_WIDTH, MAX_HEIGHT), "image" + photoCount + ".jpg");
        uploadPhoto(thumb);
    }

    private void uploadPhoto(final File file) {
        uploadRequest.execute(UploadFileTask.create(file), new UseCase.Callback<Note2>() {
            @Override
            public void onSuccess(Note2 note) {
                getView().release();
                // The note's title is kept as the uploaded URL sent with the appeal; the local
                // path only feeds the preview strip.
                uploadedUrls.add(note.getTitle());
                photoPaths.add(file.getAbsolutePath());
                getView().showPhotos(photoPaths);
                refreshSubmitState();
            }

            @Override
            public void onError(int code, String message) {
                getView().release();
                getView().dispatchEvent(code, message);
            }
        });
    }

    @Override
    public void removePhoto(int position) {
        // Out-of-range positions are ignored and change nothing.
        if (position < 0 || position >= CollectionUtils.size(uploadedUrls))
            return;
        uploadedUrls.remove(position);
        photoPaths.remove(position);
        getView().showPhotos(photoPaths);
        // The add button and explanation are shown again only once the last photo is gone.
        updatePhotoArea();
        refreshSubmitState();
    }

    /**
     * 申述提交
     */
    @Override
    public void submitAppeal() {
        trackSubmit();
        getView().reset();
        // Needs a loaded order, since its title is sent and trackSubmit reads its page count. The
        // reason id, URLs, email and description are sent as they stand.
        submitRequest.execute(
                CreateOrderTask.create(selectedIndex, uploadedUrls , email , describe, order.getTitle()) ,
                new UseCase.Callback<Document>() {
                    @Override
                    public void onSuccess(Document result) {
                        getView().release();
                        // Held until the user confirms the dialog, when confirmSubmit passes it to
                        // the view.
                        appealResult = result;
                        getView().showSubmitDialog();
                    }

                    @Override
                    public void onError(int code, String message) {
                        getView().release();
                        getView().dispatchEvent(code, message);
                    }
                }
        );
    }

    private void trackSubmit() {
        // Orders with a page count of 6 are logged under a different label from all others.
        if (this.order.getPages() == 6) {
            getView().trackEvent("Appeal", "button_press", "M402");
        } else {
            getView().trackEvent("Appeal", "button_press", "M401");
        }
    }

    @Override
    public void setDescribe(String str) {
        this.describe = str;
        refreshSubmitState();
    }

    @Override
    public void setEmail(String str) {
        this.email = str;
        refreshSubmitState();
    }

    @Override
    public void confirmSubmit() {
        getView().dismissSubmitDialog();
        getView().onSubmitSuccess(appealResult);
    }

    private void updatePhotoArea() {
        if (CollectionUtils.isEmpty(photoPaths)){
            getView().showPhotoArea();
        }
    }

    private void refreshSubmitState() {
        if (isBuyer) {
            // Buyers need a chosen reason, at least one uploaded photo, a description and an
            // email. With reason 1, one upload and both texts set, submit turns on; deleting the
            // photo turns it off again.
            if (selectedIndex > 0 && !CollectionUtils.isEmpty(uploadedUrls) &&
                    !TextUtils.isEmpty(describe) && !TextUtils.isEmpty(email)) {
                getView().setSubmitEnabled(true);
            } else {
                getView().setSubmitEnabled(false);
            }
        } else {
            // The non-buyer side needs a reason above 100, which only its offset or the preset 200
            // yields, plus a description and email. Photos are optional here.
            if (selectedIndex > 100  &&
                    !TextUtils.isEmpty(describe) && !TextUtils.isEmpty(email)) {
                getView().setSubmitEnabled(true);
            } else {
                getView().setSubmitEnabled(false);
            }
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Closes a confirmation dialog left open, then cancels each of the three requests.
        getView().dismissSubmitDialog();
        if (orderRequest != null) {
            orderRequest.cancel();
        }
        if (uploadRequest != null) {
            uploadRequest.cancel();
        }
        if (submitRequest != null) {
            submitRequest.cancel();
        }
    }
}
