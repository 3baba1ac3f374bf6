/*
 * Hosts the rating form that SysCommentFragment and UserCommentFragment embed: a single-choice
 * rating among good, mid and bad, plus an optional trust or block choice. The two click listeners
 * keep the groups consistent with each other, and every click re-checks whether commit is enabled.
 * On commit the checked views are mapped by list index to numeric codes and sent through
 * GetHistoryTask. On success the returned order replaces the current one, the order detail screen
 * opens and the activity finishes. After a successful commit, onDestroy posts a QuoteHolder with
 * that order on the default EventBus.
 */
package com.bravelia.mtm.module.orderdetail.comment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.base.ui.BasePresenterFragment;
import com.bravelia.mobi.common.ImageLoader;
import com.bravelia.mobi.data.model.Category;
import com.bravelia.mobi.data.model.Document;
import com.bravelia.mobi.util.CollectionUtils;
import com.bravelia.mtm.MtmNavigator;
import com.bravelia.mtm.module.core.holder.QuoteHolder;
import com.bravelia.mtm.module.orderdetail.OrderDetailHelper;
import com.bravelia.mtm.request.GetHistoryTask;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CommentFormFragment extends BasePresenterFragment {

    /**
     * ratingViews and ratingValues are parallel lists, so index i of one pairs with index i of the
     * other (good=3, mid=2, bad=1); trustViews and trustValues pair the same way (trust=1,
     * block=-1).
     */
    private List<CheckedTextView> ratingViews;
    private List<Integer> ratingValues;
    private List<CheckedTextView> trustViews;
    private List<Integer> trustValues;
    private TextView targetText;
    private TextView commitButton;
    private ImageView userIcon;
    private TextView userNameText;

    private Document order;
    private GetHistoryTask orderApi;
    /**
     * Set only in onSuccess; onDestroy reads it to decide whether to post the updated order.
     */
    private boolean committed;

    /**
     * Clearing the group before toggling the clicked view makes the choice single-select: the
     * clicked view always ends up checked, so clicking a checked rating again keeps it checked.
     * Good allows only trust and bad allows only block, and each unchecks the opposite choice; mid
     * allows both.
     */
    private View.OnClickListener ratingClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v instanceof CheckedTextView) {
                clearChecked(ratingViews);

                CheckedTextView trustView = findRatingView(trustViews, R.id.ctv_trust);
                CheckedTextView blockView = findRatingView(trustViews, R.id.ctv_block);
                switch (v.getId()) {
                    case R.id.ctv_good_comment:
                        trustView.setEnabled(true);
                        blockView.setEnabled(false);
                        blockView.setChecked(false);
                        break;
                    case R.id.ctv_bad_comment:
                        blockView.setEnabled(true);
                        trustView.setEnabled(false);
                        trustView.setChecked(false);
                        break;
                    case R.id.ctv_mid_comment:
                        trustView.setEnabled(true);
                        blockView.setEnabled(true);
                        break;
                }
                ((CheckedTextView) v).toggle();
            }
            updateCommitEnabled();
        }
    };

    /**
     * Uses the same clear-then-toggle rule for the trust group. When mid is not checked, the
     * rating is replaced to match, so trust checks good and block checks bad. When mid is checked
     * it stays, and only the opposite rating view is disabled; for example, block with mid checked
     * keeps mid and disables good.
     */
    private View.OnClickListener trustClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v instanceof CheckedTextView) {
                clearChecked(trustViews);

                CheckedTextView goodView = findRatingView(ratingViews, R.id.ctv_good_comment);
                CheckedTextView midView = findRatingView(ratingViews, R.id.ctv_mid_comment);
                CheckedTextView badView = findRatingView(ratingViews, R.id.ctv_bad_comment);
                boolean midIsNeutral = !midView.isChecked();

                if (midIsNeutral) {
                    clearChecked(ratingViews);
                }
                switch (v.getId()) {
                    case R.id.ctv_trust:
                        goodView.setEnabled(true);
                        if (midIsNeutral) goodView.setChecked(true);
                        badView.setEnabled(false);
                        break;
                    case R.id.ctv_block:
                        badView.setEnabled(true);
                        if (midIsNeutral) badView.setChecked(true);
                        goodView.setEnabled(false);
                        break;
                }
                ((CheckedTextView) v).toggle();
            }
            updateCommitEnabled();
        }
    };

    /**
     * Both the order and the commit button's label travel as arguments; initView reads the label
     * with an empty-string default.
     */
    public static Fragment newInstance(Document order, String commentBottomText) {
        Fragment fragment = new CommentFormFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_key_data", order);
        bundle.putString("extra_key_data_two", commentBottomText);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mtm_order_detail_comment_commit_layout;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        if (arguments == null) {
            finishHost();
            return;
        }

        order = (Document) arguments.getSerializable("extra_key_data");
        // The form opens only for orders that OrderDetailHelper.isAppealable accepts; any other
        // order closes the host.
        if (order == null || !OrderDetailHelper.isAppealable(order)) {
            finishHost();
            return;
        }

        int[] ratingViewIds = new int[]{R.id.ctv_good_comment, R.id.ctv_mid_comment, R.id.ctv_bad_comment};
        // Values follow the order of ratingViewIds, so reordering one array without the other
        // changes what is submitted.
        ratingValues = Arrays.asList(3, 2, 1);
        ratingViews = new ArrayList<>();
        for (int i = 0; i < ratingViewIds.length; i++) {
            CheckedTextView target = (CheckedTextView) findView(ratingViewIds[i]);
            ratingViews.add(target);
            target.setOnClickListener(ratingClickListener);
        }

        int[] trustViewIds = new int[]{R.id.ctv_trust, R.id.ctv_block};
        // Same pairing for the trust group: ctv_trust sends 1 and ctv_block sends -1.
        trustValues = Arrays.asList(1, -1);
        trustViews = new ArrayList<>();
        for (int i = 0; i < trustViewIds.length; i++) {
            CheckedTextView target = (CheckedTextView) findView(trustViewIds[i]);
            trustViews.add(target);
            target.setOnClickListener(trustClickListener);
        }

        targetText = (TextView) findView(R.id.tv_comment_target);
        // On the user's own order the target is labelled seller, otherwise buyer, matching
        // CommentDetailFragment.
        targetText.setText(OrderDetailHelper.isOwnOrder(order) ? R.string.mtm_text_rate_seller:R.string.mtm_text_rate_buyer);

        commitButton = (TextView) findView(R.id.btn_commit);
        commitButton.setText(arguments.getString("extra_key_data_two", ""));
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackEvent("Transaction", "button_press", "M316");
                trackEvent("Transaction_Screen", "K310");
                submitComment();
            }
        });

        Category category = order.getCategory();
        if (category != null) {
            userIcon = (ImageView) findView(R.id.iv_user);
            userNameText = (TextView) findView(R.id.tv_user_name);
            ImageLoader.loadImage(category.getIcon(), R.drawable.default_user_icon, userIcon, true);
            userNameText.setText(category.getCode());
        }

        // Runs once after setup so the button matches the checked state the rating views start
        // with.
        updateCommitEnabled();
    }

    /**
     * Linear search by view id; returns null when no view in the list has that id.
     */
    private CheckedTextView findRatingView(List<CheckedTextView> list, int resId) {
        int size = CollectionUtils.size(list);
        for (int i = 0; i < size; i++) {
            CheckedTextView v = list.get(i);
            if (v.getId() == resId) return v;
        }
        return null;
    }

    private void clearChecked(List<CheckedTextView> list) {
        int size = CollectionUtils.size(list);
        for (int i = 0; i < size; i++) {
            list.get(i).setChecked(false);
        }
    }

    /**
     * Commit is enabled as soon as any rating view is checked; the trust choice never affects it.
     */
    private void updateCommitEnabled() {
        int size = CollectionUtils.size(ratingViews);
        boolean enabled = false;
        for (int i = 0; i < size; i++) {
            if (ratingViews.get(i).isChecked()) {
                enabled = true;
                break;
            }
        }
        commitButton.setEnabled(enabled);
    }

    /**
     * Reads the first checked rating and returns without sending when there is none. The trust
     * choice is optional: with one checked, the request is built by create with both codes,
     * otherwise by createFirstPage with the rating alone. For example, bad plus block sends
     * create(title, 1, -1), while mid alone sends createFirstPage(title, 2).
     */
    private void submitComment() {
        boolean validValue = false;
        int ratingValue = -1;
        int size = CollectionUtils.size(ratingViews);
        for (int i = 0; i < size; i++) {
            if (ratingViews.get(i).isChecked()) {
                validValue = true;
                ratingValue = ratingValues.get(i);
                break;
            }
        }
        if (!validValue) return;

        boolean validTrust = false;
        int trustValue = -1;
        size = CollectionUtils.size(trustViews);
        for (int i = 0; i < size; i++) {
            if (trustViews.get(i).isChecked()) {
                validTrust = true;
                trustValue = trustValues.get(i);
                break;
            }
        }

        // The task is created lazily and kept in a field so onDestroy can cancel it.
        if (orderApi == null) orderApi = new GetHistoryTask();
        // reset runs before the request and release runs in both callbacks, so each outcome pairs
        // them.
        reset();
        orderApi.execute(validTrust
                ? GetHistoryTask.create(order.getTitle(), ratingValue, trustValue) : GetHistoryTask.createFirstPage(order.getTitle(), ratingValue),
                new UseCase.Callback<Document>() {
            @Override
            public void onSuccess(Document response) {
                release();
                // The response replaces order, so both the reopened detail screen and the event
                // posted in onDestroy carry the updated order.
                order = response;
                committed = true;
                finishWithResult();
            }

            @Override
            public void onError(int code, String message) {
                release();
                showError(code, message);
            }
        });
    }

    /**
     * Opens the detail screen for the updated order and finishes the hosting activity; since
     * committed is already true, the resulting onDestroy posts the event.
     */
    private void finishWithResult() {
        MtmNavigator.openOrderDetail(getActivity(), order);
        getActivity().finish();
    }

    @Override
    protected boolean hasCustomTopBar() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (orderApi != null) {
            orderApi.cancel();
        }
        if (committed) {
            EventBus.getDefault().post(new QuoteHolder(order));
        }
    }
}
