/*
 * Displays one transfer record: a header with type, amounts and date, either an outgoing or an
 * incoming detail block, and a three-step progress bar of circles and connector lines. initView
 * binds every view and passes the currency code and Profile from its arguments to the presenter's
 * loadDetail, which then calls back into the show methods. The stage methods only colour parts of
 * the bar and never clear any.
 */
package com.bravelia.mbb.module.transferdetail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.BasePresenterFragment;
import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.data.model.content.Profile;
import com.bravelia.mobi.module.core.localization.LocalizedStrings;

public class TransferDetailFragment extends BasePresenterFragment implements TransferDetailContract.TransferDetailView {

    private TextView typeText;
    private TextView amountText;
    private TextView dateText;
    private TextView moneyText;

    private ViewGroup outLayout;
    private ViewGroup inLayout;
    private TextView outDetailText;

    private TextView inSuccessText;
    private TextView calculateText;
    private TextView toAccountText;

    /**
     * Three circles and four connector views form the progress bar. Each stage method recolours a
     * longer run of it.
     */
    private ImageView circleOne;
    private ImageView circleTwo;
    private ImageView circleThree;

    private View viewOne;
    private View viewTwo;
    private View viewThree;
    private View viewFour;

    /**
     * These bundle keys differ from the activity's extra keys. Only these are read back in
     * initView.
     */
    public static Fragment newInstance(String walletCurrencyCode, Profile profile) {
        Fragment fragment = new TransferDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("extra_key_currency_code", walletCurrencyCode);
        bundle.putSerializable("extra_key_data", profile);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mbb_fragment_transfer_detail_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        typeText = (TextView) findView(R.id.tv_transfer_type);
        amountText = (TextView) findView(R.id.tv_transfer_in_money);
        dateText = (TextView) findView(R.id.tv_transfer_date);
        moneyText = (TextView) findView(R.id.tv_money);

        outLayout = (ViewGroup) findView(R.id.ll_transfer_out_layout);
        inLayout = (ViewGroup) findView(R.id.ll_transfer_in_layout);

        outDetailText = (TextView) findView(R.id.tv_transfer_detail);
        inSuccessText = (TextView) findView(R.id.tv_success_transfer_in);
        calculateText = (TextView) findView(R.id.tv_start_calculate);
        toAccountText = (TextView) findView(R.id.tv_to_account);

        circleOne = (ImageView) findView(R.id.iv_circle_one);
        circleTwo = (ImageView) findView(R.id.iv_circle_two);
        circleThree = (ImageView) findView(R.id.iv_circle_three);
        viewOne = findView(R.id.view_one);
        viewTwo = findView(R.id.view_two);
        viewThree = findView(R.id.view_three);
        viewFour = findView(R.id.view_four);

        if (arguments != null) {
            final String currencyCode = arguments.getString("extra_key_currency_code");
            // A value that is not a Profile under this key makes the cast throw.
            final Profile profile = (Profile) arguments.getSerializable("extra_key_data");
            ((TransferDetailContract.TransferDetailPresenter) getPresenter()).loadDetail(currencyCode, profile);
        }
    }

    @Override
    public void resetTopBar() {
        super.resetTopBar();
        if (topBar != null) {
            topBar.setLeftItem(R.drawable.icon_white_back, getString(R.string.bft_details_view_title), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finishHost();
                }
            });
        }
    }

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    protected TransferDetailContract.TransferDetailPresenter newPresenter() {
        return new TransferDetailPresenterImpl(this);
    }

    @Override
    public void showTransferInfo(int type, String money, String time, String amount) {
        if (type == 1) {
            typeText.setText(R.string.bft_details_view_transfer_in_title);
            amountText.setText("+" + amount);
        } else if (type == 2) {
            typeText.setText(R.string.bft_details_view_transfer_out_title);
            amountText.setText("-" + amount);
        }
        moneyText.setText(money);
        dateText.setText(time);
    }

    @Override
    public void showTransferOutInfo(String time) {
        // Each info method sets both layouts' visibility, so exactly one detail block shows
        // whichever was called last.
        inLayout.setVisibility(View.GONE);
        outLayout.setVisibility(View.VISIBLE);

        outDetailText.setText(LocalizedStrings.getFormatted(getActivity(),
                R.string.bft_details_view_transfer_out_receive_time, time));
    }

    @Override
    public void showTransferInInfo(String time, String timeRange, String country) {
        outLayout.setVisibility(View.GONE);
        inLayout.setVisibility(View.VISIBLE);
        inSuccessText.setText(LocalizedStrings.getFormatted(getActivity(),
                R.string.bft_details_view_transfer_in_date, time));
        // The second and third arguments are shown as given, with no formatting.
        calculateText.setText(timeRange);
        toAccountText.setText(country);
    }

    @Override
    public void showStageOne() {
        // Stage two adds connector two, circle two and connector three, and stage three also adds
        // connector four and circle three. Each stage repeats the earlier steps so it can be
        // called on its own.
        circleOne.setBackgroundResource(R.drawable.mbb_transfer_schedule_blue_circle);
        viewOne.setBackgroundColor(getResources().getColor(R.color.app_global_color));
    }

    @Override
    public void showStageTwo() {
        circleOne.setBackgroundResource(R.drawable.mbb_transfer_schedule_blue_circle);
        viewOne.setBackgroundColor(getResources().getColor(R.color.app_global_color));
        viewTwo.setBackgroundColor(getResources().getColor(R.color.app_global_color));
        circleTwo.setBackgroundResource(R.drawable.mbb_transfer_schedule_blue_circle);
        viewThree.setBackgroundColor(getResources().getColor(R.color.app_global_color));
    }

    @Override
    public void showStageThree() {
        circleOne.setBackgroundResource(R.drawable.mbb_transfer_schedule_blue_circle);
        viewOne.setBackgroundColor(getResources().getColor(R.color.app_global_color));
        viewTwo.setBackgroundColor(getResources().getColor(R.color.app_global_color));
        circleTwo.setBackgroundResource(R.drawable.mbb_transfer_schedule_blue_circle);
        viewThree.setBackgroundColor(getResources().getColor(R.color.app_global_color));
        viewFour.setBackgroundColor(getResources().getColor(R.color.app_global_color));
        circleThree.setBackgroundResource(R.drawable.mbb_transfer_schedule_blue_circle);
    }
}
