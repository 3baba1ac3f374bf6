/*
 * Shows one card's state inside the card pager by filling its content container with a layout for
 * that state: a message, KYC failure, pending, activation, code entry, PIN button, or a
 * pull-to-refresh transaction list. The index argument selects a CardInfo from the parent
 * CardHost, and initView hands it to the presenter, which then calls back into the show methods.
 * Viewing the PIN loads a server page in a WebView created in code and shows the PIN taken from
 * its redirect URL in a dialog, guarded by a one-minute timeout.
 */
package com.bravelia.mobi.module.debitcard.use;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.BasePresenterFragment;
import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.data.model.ProductInfo;
import com.bravelia.mobi.data.net.ApiManager;
import com.bravelia.mobi.util.CollectionUtils;
import com.bravelia.mobi.module.ActivityNavigator;
import com.bravelia.mobi.module.core.localization.LocalizationManager;
import com.bravelia.mobi.module.core.settings.PrefsStore;
import com.bravelia.mobi.module.debitcard.common.RefreshCardListEvent;
import com.bravelia.mobi.widget.PopupDialog;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseRecyclerAdapter;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DebitCardStatusFragment extends BasePresenterFragment implements DebitCardStatusContract.View2  {
    private ViewGroup contentContainer;
    private RecyclerView cardRecycler;
    private SmartRefreshLayout refreshLayout;

    /**
     * Created on the first PIN redirect and reused afterwards; only its message changes.
     */
    private PopupDialog pinDialog;

    /**
     * One minute in milliseconds, used as the delay before timeoutTask runs after a PIN request.
     */
    private int timeoutMillis = 1000 * 60;

    /**
     * Posted by showCardPin and removed in onDestroy. It marks the load as timed out and, only if
     * the loading dialog is still up, hides it and shows a translated error.
     */
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            loadTimedOut = true;
            if(loadingDialog.isShowing()) {
                hideLoading();
                showError(0, LocalizationManager.getInstance().translate(getString(R.string.wallets_view_text_error)).toString());
            }
        }
    };

    /**
     * Cleared at each PIN request. Once it is true, a later redirect shows an error instead of the
     * PIN.
     */
    private boolean loadTimedOut;


    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * The index goes under the key that initView reads, and it must be a valid position in the
     * host's CardInfo list.
     */
    public static Fragment newInstance(int index) {
        Bundle args = new Bundle();
        args.putInt("extra_key_debit_detail_card", index);
        DebitCardStatusFragment fragment = new DebitCardStatusFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.debit_use_card_content_fragment;
    }

    @Override
    public void resetTopBar() {
        // Hidden because the parent pager fragment supplies the screen's top bar.
        if (topBar != null) {
            topBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean shouldRebuildView() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the pending timeout stops timeoutTask from touching the dialogs after the
        // fragment is gone.
        handler.removeCallbacks(timeoutTask);
    }


    protected DebitCardStatusContract.Presenter newPresenter() {
        return new DebitCardStatusPresenter(this);
    }

    @Override
    protected void initView(Bundle savedState) {
        contentContainer = (ViewGroup) findView(R.id.ll_content_root);
        // Without arguments or a CardHost parent, setCardInfo is never called and the presenter
        // picks no state. An index outside the host list throws from get.
        if(arguments != null && getParentFragment() instanceof CardHost) {
            int index = arguments.getInt("extra_key_debit_detail_card");
            ((DebitCardStatusContract.Presenter) getPresenter()).setCardInfo(((CardHost)getParentFragment()).getUiModels().get(index));
        }
    }

    /**
     * Clears the container before inflating, so the findView calls below find the message layout's
     * views rather than an earlier state's.
     */
    private void showMessage(int icon, String hint) {
        contentContainer.removeAllViews();
        LayoutInflater.from(getActivity()).inflate(R.layout.debit_use_card_msg_layout, contentContainer);
        ImageView imageView = (ImageView) findView(R.id.iv_msg_info_icon);
        TextView msgView = (TextView) findView(R.id.tv_msg_info_text);
        imageView.setImageResource(icon);
        msgView.setText(hint);
    }

    @Override
    public void showNoTransaction() {
        showMessage(R.drawable.debit_card_no_transaction, getString(R.string.card_view_text_transaction));
    }

    @Override
    public void showReviewing() {
        showMessage(R.drawable.debit_card_verifying, getResources().getString(R.string.card_verify_text_reviewing));
    }

    @Override
    public void showKycFailed(){
        contentContainer.removeAllViews();
        LayoutInflater.from(getActivity()).inflate(R.layout.debit_use_card_kyc_failed_layout, contentContainer);
        View resolution = findView(R.id.bt_resolution);
        resolution.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a CardHost parent can supply the KYC profile; otherwise the click does
                // nothing.
                if(getParentFragment() instanceof CardHost) {
                      ActivityNavigator.openKyc(getActivity(), ((CardHost)getParentFragment()).getCardInfo(), true);
                }
            }
        });
    }

    @Override
    public void showPending() {
        contentContainer.removeAllViews();
        LayoutInflater.from(getActivity()).inflate(R.layout.debit_use_card_pending_layout, contentContainer);
    }

    @Override
    public void showActivation(boolean start, final String shipUrl, boolean isCreated) {
        contentContainer.removeAllViews();
        LayoutInflater.from(getActivity()).inflate(R.layout.debit_use_card_activation_layout, contentContainer);
        Button activateBtn = (Button) findView(R.id.bt_confirm);
        // isCreated is true for status 21. In that case the button is dimmed to 40% opacity,
        // disabled and given no click listener; otherwise it opens code entry through the
        // presenter.
        if(isCreated) {
            activateBtn.setText(R.string.card_status_view_text_reviewing);
            activateBtn.setAlpha(0.4f);
            activateBtn.setEnabled(false);
        }else {
            activateBtn.setText(R.string.card_status_view_button_activate);
            activateBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((DebitCardStatusContract.Presenter) getPresenter()).onActivateClick();
                }
            });
        }
        TextView stateView = (TextView) findView(R.id.tv_second);
        stateView.setText(start ? R.string.card_status_view_text_shipped_express: R.string.card_status_view_text_shipped);
        TextView expressView = (TextView) findView(R.id.tv_progress_express);
        TextView expressNoView = (TextView) findView(R.id.tv_progress_express_no_url);
        // TextUtils.isEmpty treats null and "" alike, so either one shows the no-link text instead
        // of the tracking link.
        if(TextUtils.isEmpty(shipUrl)) {
            expressView.setVisibility(View.GONE);
            expressNoView.setVisibility(View.VISIBLE);
        }else {
            expressNoView.setVisibility(View.GONE);
            expressView.setVisibility(View.VISIBLE);
            expressView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A failure to open the browser is only printed, and the page stays as it is.
                    try {
                        ActivityNavigator.openUrlInBrowser(getActivity(), shipUrl);
                    }catch(Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void showActivateInput() {
        contentContainer.removeAllViews();
        LayoutInflater.from(getActivity()).inflate(R.layout.debit_use_card_activation_enter_number_layout,contentContainer);
        final EditText activateCodeView = (EditText) findView(R.id.et_activate_code);
        View activateCordsView = findView(R.id.bt_activate_card);
        // Sends the entered code. On success the presenter posts a refresh event so the pager
        // reloads.
        activateCordsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DebitCardStatusContract.Presenter) getPresenter()).activateCard(getText(activateCodeView));
            }
        });
    }

    @Override
    public void showViewPin() {
        contentContainer.removeAllViews();
        LayoutInflater.from(getActivity()).inflate(R.layout.debit_use_card_view_card_pin_layout,contentContainer);
        View view = findView(R.id.bt_view_card_pin);
        // The presenter answers by calling showCardPin with this card's id.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DebitCardStatusContract.Presenter) getPresenter()).viewCardPin();
            }
        });
    }

    @Override
    public void showCardPin(String cardId) {
        // reset comes first. hideLoading runs when the page redirects, and timeoutTask reports an
        // error only if the loading dialog is still showing at that point.
        reset();
        WebView webView = new WebView(activity);
        WebSettings webSettings = webView.getSettings();
        // JavaScript and web database storage are enabled for the PIN page.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDatabaseEnabled(true);
        Map<String, String> headers = new HashMap<>();
        // The stored auth token goes in a request header, and the card id is appended to the base
        // URL path.
        headers.put("token", PrefsStore.getToken());
        webView.loadUrl(ApiManager.baseUrl+"card/pin/"+cardId, headers);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every redirect hides the loading dialog and reloads the URL in the same WebView
                // before deciding whether to show the PIN.
                hideLoading();
                view.loadUrl(url);
                // A redirect that arrives after the one-minute timeout shows an error instead of a
                // PIN.
                if(loadTimedOut){
                    showError(0, getString(R.string.wallets_view_text_error));
                }else {
                    try {
                        if(pinDialog == null) {
                            pinDialog = new PopupDialog(getActivity(), 0);
                            pinDialog.leftText = getResources().getString(R.string.popup_button_confirm);
                            pinDialog.setListener(new PopupDialog.PopupClickListener() {
                                @Override
                                public void onLeftClick() {
                                    pinDialog.dismiss();
                                }

                                @Override
                                public void onRightClick() {

                                }
                            });
                        }
                        // The PIN is the second underscore-separated field of the text after the
                        // first colon, so "x:a_1234" yields "1234". A URL without those separators
                        // throws, and the catch shows the error instead.
                        if(!TextUtils.isEmpty(url)) {
                            // The PIN is carried in the redirected URL.
                            String pin = url.split(":")[1].split("_")[1];
                            pinDialog.message = pin;
                        }
                        // The dialog is shown only if it is not already visible, so repeated
                        // redirects do not open it twice.
                        if(!pinDialog.isShowing()) {
                            pinDialog.show();
                        }
                    }catch(Exception ex) {
                        showError(0, getString(R.string.wallets_view_text_error));
                    }
                }

                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        // The flag is cleared and any earlier timeout removed before a new one is posted, so only
        // the latest PIN request can time out.
        loadTimedOut = false;
        handler.removeCallbacks(timeoutTask);
        handler.postDelayed(timeoutTask, timeoutMillis);
    }

    @Override
    public void showEmpty() {
        showMessage(R.drawable.debit_card_no_transaction, getString(R.string.card_view_no_tx));
    }

    @Override
    public void showCardList(List<ProductInfo> cards) {
        // The list layout is built once and reused while refreshLayout is still attached to
        // contentContainer. After another state has replaced it, the layout is inflated and wired
        // again.
        if(refreshLayout == null || refreshLayout.getParent() != contentContainer) {
            contentContainer.removeAllViews();
            LayoutInflater.from(getActivity()).inflate(R.layout.debit_use_card_list_layout,contentContainer);

            refreshLayout = (SmartRefreshLayout)findView(R.id.sml_refresh_layout);
            // Load-more starts off and is switched on below only once cards are present.
            refreshLayout.setEnableLoadmore(false);
            refreshLayout.setRefreshHeader(new MaterialHeader(getActivity()));
            refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
                @Override
                public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                    ((DebitCardStatusContract.Presenter) getPresenter()).onRefresh();
                }
            });
            BallPulseFooter mBallPulseFooter = new BallPulseFooter(getActivity());
            mBallPulseFooter.setBackgroundResource(R.color.white);
            mBallPulseFooter.setSpinnerStyle(com.scwang.smartrefresh.layout.constant.SpinnerStyle.Scale);
            refreshLayout.setRefreshFooter(mBallPulseFooter);
            refreshLayout.setPrimaryColorsId(new int[]{R.color.app_global_color});
            refreshLayout.setOnLoadmoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadmoreListener() {
                @Override
                public void onLoadmore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                    ((DebitCardStatusContract.Presenter) getPresenter()).loadMore();
                }
            });
            cardRecycler = (RecyclerView) findView(R.id.erv_card_list);
            cardRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
            final CardTransactionAdapter adapter = new CardTransactionAdapter(getActivity());
            cardRecycler.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(final int position) {
                    ActivityNavigator.openOrderDetail(getActivity(), adapter.getItem(position));
                }
            });
        }
        ((CardTransactionAdapter)cardRecycler.getAdapter()).clear();
        ((CardTransactionAdapter)cardRecycler.getAdapter()).addAll(cards);
        // Load-more is enabled for any non-empty list, so the user can keep paging even after a
        // short page.
        if(CollectionUtils.isEmpty(cards)) {
            refreshLayout.setEnableLoadmore(false);
        }else {
            refreshLayout.setEnableLoadmore(true);
        }
    }

    @Override
    public void stopRefresh() {
        // refreshLayout exists only after the list layout was first shown, so the null check lets
        // the presenter call this from any state.
        if(refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadmore();
        }
    }

    @Override
    public void postRefreshEvent() {
        // The pager fragment receives this event and reloads the whole card list.
        EventBus.getDefault().post(new RefreshCardListEvent());
    }
}
