/*
 * Drives the ad filter panel: it shows the chosen currency and country, the chosen payment methods
 * as icons, and a single-choice list of online states, and it posts an AdFilter through EventBus
 * when search is tapped. Currency, country and payment choices are made in sub-screens pushed over
 * the drawer content by showFragment. Those screens post FilterSubSelectedEvent or
 * PaymentChooseEvent, which this fragment receives from the registration at the end of initViews
 * until onDestroy. The current indexes live in fields that the text and icon updates read, while
 * the initial indexes are what reset restores and what saved state keeps.
 */
package com.bravelia.mtm.module.main.filter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.BasePresenterFragment;
import com.bravelia.mobi.common.ImageLoader;
import com.bravelia.mobi.data.model.LinkCard;
import com.bravelia.mobi.module.core.currency.CurrencyLabels;
import com.bravelia.mobi.module.core.localization.LocalizationManager;
import com.bravelia.mobi.util.CollectionUtils;
import com.bravelia.mobi.util.ListUtils;
import com.bravelia.mtm.module.main.AdFilter;
import com.bravelia.mtm.util.CurrencyFormat;
import com.bravelia.mtm.widget.CustomHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FilterFragment extends BasePresenterFragment {

    private TextView currencyTextView;
    private TextView countryTextView;
    private CustomHorizontalScrollView paymentScrollView;
    private TextView noPaymentTextView;
    private CustomHorizontalScrollView onlineStateScrollView;

    /**
     * Option lists come from the arguments; each may be null when newInstance got an empty or null
     * list.
     */
    private List<String> currencyList;
    private List<String> countryList;
    private List<LinkCard> payments;
    /**
     * Holds positions in payments, not payment ids: PaymentFilterFragment reports list positions,
     * and updatePaymentIcons resolves them against payments.
     */
    private List<Integer> selectedPaymentIds;
    private List<Integer> onlineStateValues;

    /**
     * Holds the online-state rows, one per entry in onlineStateValues, in the same order.
     */
    private List<View> paymentItemViews;

    /**
     * Current country and currency positions, read by the text updates, the sub-lists and search.
     */
    private int countryIndex;
    private int fiatIndex;
    /**
     * Position of the checked online-state row, or -1 when no row is checked.
     */
    private int selectedOnlineStateIndex;
    /**
     * Positions that reset goes back to, and the only indexes written to saved state.
     */
    private int initialCountryIndex;
    private int initialFiatIndex;

    /**
     * Lists that are null or empty are left out of the arguments, so initViews reads them back as
     * null. Each kept list is copied into an ArrayList because the Bundle calls take that type.
     */
    public static FilterFragment newInstance(List<String> countryList, List<String> currencyList, List<LinkCard> payments, List<Integer> onlineStateValues) {

        FilterFragment fragment = new FilterFragment();

        Bundle args = new Bundle();

        if (CollectionUtils.isNotEmpty(countryList)) {
            args.putStringArrayList("extra_key_country_list", new ArrayList<>(countryList));
        }

        if (CollectionUtils.isNotEmpty(currencyList)) {
            args.putStringArrayList("extra_key_fiat_list", new ArrayList<>(currencyList));
        }

        if (CollectionUtils.isNotEmpty(payments)) {
            args.putSerializable("extra_key_payments", new ArrayList<>(payments));
        }

        if (CollectionUtils.isNotEmpty(onlineStateValues)) {
            args.putIntegerArrayList("extra_key_ads_seller_state", new ArrayList<>(onlineStateValues));
        }

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mtm_main_filter_layout;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {

        // After recreation only the initial indexes come back, so the current selection starts
        // again from them. Values set by setSelectedIndexes before the view is built survive
        // because they are copied just below.
        if (savedInstanceState != null) {
            initialCountryIndex = savedInstanceState.getInt("extra_key_country_selected_index");
            initialFiatIndex = savedInstanceState.getInt("extra_key_fiat_selected_index");
        }

        countryIndex = initialCountryIndex;
        fiatIndex = initialFiatIndex;

        Bundle args = arguments;
        if (args != null) {
            currencyList = args.getStringArrayList("extra_key_fiat_list");
            countryList = args.getStringArrayList("extra_key_country_list");
            payments = (List<LinkCard>) args.getSerializable("extra_key_payments");
            onlineStateValues = args.getIntegerArrayList("extra_key_ads_seller_state");
        }

        // Each row and its inner value view share the handling in onClick, so a tap on either
        // opens the same sub-screen.
        findView(R.id.ll_fiat_currency_layout).setOnClickListener(this);
        currencyTextView = (TextView) findView(R.id.tv_selected_currency);
        currencyTextView.setOnClickListener(this);

        findView(R.id.ll_country_layout).setOnClickListener(this);
        countryTextView = (TextView) findView(R.id.tv_selected_country);
        countryTextView.setOnClickListener(this);

        findView(R.id.ll_payment_layout).setOnClickListener(this);
        paymentScrollView = (CustomHorizontalScrollView) findView(R.id.csv_payment_method_layout);
        paymentScrollView.setOnClickListener(this);
        noPaymentTextView = (TextView) findView(R.id.tv_none_payment_text);
        noPaymentTextView.setOnClickListener(this);

        onlineStateScrollView = (CustomHorizontalScrollView) findView(R.id.csv_online_state_layout);

        // The list must exist before updatePaymentIcons runs. The payment and online-state views
        // must also be found first, because both setup calls write to them.
        selectedPaymentIds = new ArrayList<>();
        updatePaymentIcons();
        setupOnlineStateList();

        findView(R.id.btn_reset).setOnClickListener(this);
        findView(R.id.btn_search).setOnClickListener(this);

        updateCurrencyText();
        updateCountryText();

        // Registration comes last so that events arrive only after every view they update has been
        // looked up; onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected boolean hasCustomTopBar() {
        return true;
    }

    private void updateCurrencyText() {
        // An index outside the list leaves the old text in place. The label is the translated
        // currency name with its symbol on a second line.
        if (fiatIndex >= 0 && fiatIndex < CollectionUtils.sizeOf(currencyList)) {
            String currency = currencyList.get(fiatIndex);
            currencyTextView.setText(String.format("%s\n%s",
                    LocalizationManager.getInstance().translate((CharSequence) CurrencyLabels.currencyKey(currency)),
                    CurrencyFormat.getCurrencySymbol(currency)));
        }
    }

    private void updateCountryText() {
        if (countryIndex >= 0 && countryIndex < CollectionUtils.sizeOf(countryList)) {
            countryTextView.setText(CurrencyLabels.toUpper(countryList.get(countryIndex)));
        }
    }

    /**
     * Sets both the reset target and the current selection. The text is refreshed only once the
     * fragment is added; before that, initViews copies the initial indexes into the current ones
     * and draws them.
     */
    public void setSelectedIndexes(int countryIndex, int fiatIndex) {
        initialCountryIndex = countryIndex;
        initialFiatIndex = fiatIndex;

        this.fiatIndex = fiatIndex;
        this.countryIndex = countryIndex;

        if (isAdded()) {
            updateCountryText();
            updateCurrencyText();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_fiat_currency_layout:
            case R.id.tv_selected_currency:
                trackEvent("Filter", "button_press", "M018");
                // The sub-list opens with the current index highlighted and answers through
                // onFilterSubSelectedEvent.
                showFragment(FilterSubListFragment.newInstance(FilterSubListFragment.FilterType.CURRENCY, currencyList, fiatIndex));
                break;
            case R.id.ll_country_layout:
            case R.id.tv_selected_country:
                trackEvent("Filter", "button_press", "M017");
                showFragment(FilterSubListFragment.newInstance(FilterSubListFragment.FilterType.COUNTRY, countryList, countryIndex));
                break;
            case R.id.ll_payment_layout:
            case R.id.csv_payment_method_layout:
            case R.id.tv_none_payment_text:
                // The payment screen gets the current positions and answers through
                // onFilterSubPaymentChooseEvent.
                showFragment(PaymentFilterFragment.newInstance(payments, selectedPaymentIds));
                break;
            // Reset returns country and currency to the initial indexes and clears payments and
            // online state. The online index is set to -1 after the rows are unchecked, because
            // clearOnlineStateSelection only touches the views.
            case R.id.btn_reset:
                trackEvent("Filter", "button_press", "M025");
                fiatIndex = initialFiatIndex;
                countryIndex = initialCountryIndex;
                updateCurrencyText();
                updateCountryText();
                clearOnlineStateSelection();
                selectedPaymentIds.clear();
                updatePaymentIcons();
                selectedOnlineStateIndex = -1;
                break;
            case R.id.btn_search:
                trackEvent("Filter", "button_press", "M026");
                // Posts the current country index, currency index, online-state index (-1 when
                // none) and payment positions in one AdFilter to EventBus subscribers; this
                // fragment keeps no result of the search.
                AdFilter filter = new AdFilter();
                filter.setSide(countryIndex);
                filter.setPage(fiatIndex);
                filter.setPageSize(selectedOnlineStateIndex);
                filter.setPaymentIds(selectedPaymentIds);
                EventBus.getDefault().post(filter);
                break;
        }
    }

    /**
     * Adds the screen over drawer_content instead of replacing it, and puts it on the back stack
     * so the sub-screen's popBackStackImmediate returns here. The four animations are enter, exit,
     * pop enter and pop exit, and commitAllowingStateLoss lets the commit go through even after
     * state has been saved.
     */
    private void showFragment(Fragment fragment) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.right_in, R.anim.left_out, R.anim.left_in, R.anim.right_out);
        ft.add(R.id.drawer_content, fragment);
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("extra_key_country_selected_index", initialCountryIndex);
        outState.putInt("extra_key_fiat_selected_index", initialFiatIndex);
    }

    /**
     * Delivered on the main thread so it can update the text views. The index replaces the current
     * one but not the initial one, so reset still goes back to the starting selection.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFilterSubSelectedEvent(FilterSubSelectedEvent event) {

        if (event.getType() == FilterSubListFragment.FilterType.COUNTRY) {
            countryIndex = event.getIndex();
            updateCountryText();
        } else if (event.getType() == FilterSubListFragment.FilterType.CURRENCY) {
            fiatIndex = event.getIndex();
            updateCurrencyText();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFilterSubPaymentChooseEvent(PaymentChooseEvent event) {
        // The event replaces the whole selection; a null list leaves it empty, which shows the
        // no-payment text.
        selectedPaymentIds.clear();
        if (event.getSelectedIds() != null) {
            selectedPaymentIds.addAll(event.getSelectedIds());
        }
        updatePaymentIcons();
    }

    private void updatePaymentIcons() {

        // Resolves the selected positions against payments. The icon URL comes from each card's
        // title, matching the icons in PaymentFilterFragment.
        List<LinkCard> selectedPayments = ListUtils.selectByIndexes(payments, selectedPaymentIds);

        int size = CollectionUtils.sizeOf(selectedPayments);

        // With nothing selected, the placeholder text takes the place of the scroll view.
        if (size <= 0) {
            noPaymentTextView.setVisibility(View.VISIBLE);
            paymentScrollView.setVisibility(View.GONE);
        } else {
            noPaymentTextView.setVisibility(View.GONE);
            paymentScrollView.setVisibility(View.VISIBLE);

            int spacing = getResources().getDimensionPixelSize(R.dimen.margin20);
            int maxItemCount = 6;

            // Builds one spaced item per selected payment, passing 6 as the maximum item count;
            // only items that are ImageViews get an image.
            List<View> views = paymentScrollView.inflateSpacedItems(size, R.layout.mtm_filter_item_payment_icon_layout, maxItemCount, spacing);
            for (int i = 0; i < size; i++) {
                LinkCard linkCard = selectedPayments.get(i);
                View view = views.get(i);
                if (view instanceof ImageView) {
                    ImageLoader.loadImage(linkCard.getTitle(), 0, (ImageView) view, false);
                }
            }
        }
    }

    private void setupOnlineStateList() {
        // Starts with no row checked; refreshOnlineStateViews at the end applies that to every
        // row.
        selectedOnlineStateIndex = -1;
        paymentItemViews = onlineStateScrollView.inflateItems(CollectionUtils.sizeOf(onlineStateValues),
                R.layout.mtm_filter_item_choose_layout);

        int size = CollectionUtils.sizeOf(paymentItemViews);

        for (int i = 0; i < size; i++) {
            View view = paymentItemViews.get(i);

            CheckedTextView checkedTextView = (CheckedTextView) view.findViewById(R.id.ctv_item_name);

            checkedTextView.setText(getOnlineStateName(onlineStateValues.get(i)));

            // The tag holds the row position so the shared listener can tell rows apart; it is
            // unboxed from Integer when read back.
            view.setTag(i);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int index = (int) v.getTag();
                    trackOnlineStateClick(index);
                    CheckedTextView ctv = (CheckedTextView) v.findViewById(R.id.ctv_item_name);
                    View iconView = v.findViewById(R.id.iv_item_selected);
                    // a second tap on the selected item clears the selection
                    if (selectedOnlineStateIndex == index) {
                        selectedOnlineStateIndex = -1;
                        ctv.setChecked(false);
                        iconView.setVisibility(View.GONE);
                    } else {
                        // Other rows are unchecked first so that at most one row is checked. For
                        // example, with row 0 checked, tapping row 1 unchecks 0, checks 1 and sets
                        // the index to 1; tapping row 1 again sets it back to -1.
                        clearOnlineStateSelection();
                        ctv.setChecked(true);
                        iconView.setVisibility(View.VISIBLE);
                        selectedOnlineStateIndex = index;
                    }
                }
            });
        }

        refreshOnlineStateViews();
    }

    /**
     * Tracking goes by row position, not by value: positions 0 and 1 each send their own code, and
     * any other position sends nothing.
     */
    private void trackOnlineStateClick(int index) {
        switch (index) {
            case 0:
                trackEvent("Filter", "button_press", "M023");
                break;
            case 1:
                trackEvent("Filter", "button_press", "M024");
                break;
        }
    }

    /**
     * Maps a state value to its label: 1 gives the online label, 100 the all label, and any other
     * value an empty string.
     */
    private String getOnlineStateName(int value) {
        LocalizationManager lm = LocalizationManager.getInstance();
        String onlineStateText = "";

        if (value == 1) {
            onlineStateText = lm.getText(R.string.mtm_label_home_filter_online_status_online).toString();
        } else if (value == 100) {
            onlineStateText = lm.getText(R.string.mtm_label_home_filter_online_status_all).toString();
        }
        return onlineStateText;
    }

    /**
     * Only unchecks the rows, so callers must reset selectedOnlineStateIndex themselves.
     */
    private void clearOnlineStateSelection() {
        int size = CollectionUtils.sizeOf(paymentItemViews);
        for (int i = 0; i < size; i++) {
            View view = paymentItemViews.get(i);
            CheckedTextView ctv = (CheckedTextView) view.findViewById(R.id.ctv_item_name);
            View iconView = view.findViewById(R.id.iv_item_selected);
            ctv.setChecked(false);
            iconView.setVisibility(View.GONE);
        }
    }

    /**
     * Makes every row match selectedOnlineStateIndex, checking only the row at that position.
     */
    private void refreshOnlineStateViews() {
        int size = CollectionUtils.sizeOf(paymentItemViews);

        for (int i = 0; i < size; i++) {
            View view = paymentItemViews.get(i);

            CheckedTextView ctv = (CheckedTextView) view.findViewById(R.id.ctv_item_name);
            View iconView = view.findViewById(R.id.iv_item_selected);

            if (selectedOnlineStateIndex == i) {
                ctv.setChecked(true);
                iconView.setVisibility(View.VISIBLE);
            } else {
                ctv.setChecked(false);
                iconView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        refreshOnlineStateViews();
        updatePaymentIcons();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call at the end of initViews.
        EventBus.getDefault().unregister(this);
    }
}
