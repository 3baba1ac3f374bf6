/*
 * Recycler adapter for the wallet picker. setWallets replaces all rows and records which code is
 * current, and each row shows the currency's icon, formatted balance and translated name, plus a
 * mark when it is the current code.
 */
package com.bravelia.mobi.module.chooseWallet;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.api.phone.MarketUtil;
import com.bravelia.mobi.common.ImageLoader;
import com.bravelia.mobi.data.model.AppSettings;
import com.bravelia.mobi.data.model.Profile;
import com.bravelia.mobi.util.CurrencyMath;
import com.bravelia.mobi.module.core.currency.CurrencyLabels;
import com.bravelia.mobi.module.core.localization.LocalizationManager;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseRecyclerAdapter;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseViewHolder;

import java.util.List;

public class WalletAdapter extends BaseRecyclerAdapter<Profile> {

    /**
     * Set in setWallets before rows are added, so every bind after that compares against the new
     * code.
     */
    private String selectedCode;

    public WalletAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new WalletViewHolder(parent);
    }

    public void setWallets(List<Profile> wallets, String currentCode) {
        this.selectedCode = currentCode;
        clear();
        addAll(wallets);
    }

    class WalletViewHolder extends BaseViewHolder<Profile> {

        private final ImageView currencyIcon;
        private final TextView walletName;
        private final TextView balance;
        private final ImageView currentMark;

        public WalletViewHolder(ViewGroup parent) {
            super(parent, R.layout.slide_choose_wallet_list_item);
            currencyIcon = (ImageView) itemView.findViewById(R.id.iv_currency_icon);
            walletName = (TextView) itemView.findViewById(R.id.tv_wallet_name);
            balance = (TextView) itemView.findViewById(R.id.tv_balance);
            currentMark = (ImageView) itemView.findViewById(R.id.iv_current);
        }

        @Override
        public void bind(Profile profile) {
            String code = profile.getAvatar();
            AppSettings appSettings = MarketUtil.getMarket(code);

            // When MarketUtil has no settings for the code, an empty image path is passed instead.
            ImageLoader.loadImage(appSettings == null ? "" : appSettings.getIcon(), 0, currencyIcon, true);
            balance.setText(CurrencyMath.formatAmount(profile, true));
            walletName.setText(LocalizationManager.getInstance().translate((CharSequence) CurrencyLabels.currencyKey(code)));
            // A null selectedCode marks no row, because equals on a code with a null argument
            // returns false.
            currentMark.setVisibility(code.equals(selectedCode) ? View.VISIBLE : View.GONE);
        }
    }
}
