/*
 * Supplies rows for the country list. Each item is a wrapper Country whose parent holds the data.
 * Supported countries are shown at full opacity. Unsupported ones are dimmed and get a localized
 * not-supported suffix. Each row also shows the dial code and loads the country icon.
 */
package com.bravelia.mobi.module.debitcard.createcard.country;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.common.ImageLoader;
import com.bravelia.mobi.module.core.localization.LocalizationManager;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseViewHolder;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.ContactsAdapterBase;

public class CountryListAdapter extends ContactsAdapterBase<Country> {
    public CountryListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new CountryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.country_list_item_layout, parent, false));
    }

    /**
     * Finds the row's name, icon, dial code and container views once per inflated row, so bind
     * only sets their values.
     */
    class CountryViewHolder extends BaseViewHolder<Country> {
        private TextView nameView;
        private ImageView iconView;
        private TextView dialCodeView;
        private RelativeLayout itemLayout;

        public CountryViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.tv_country);
            iconView = (ImageView) view.findViewById(R.id.icon_country);
            dialCodeView = (TextView) view.findViewById(R.id.tv_country_count);
            itemLayout = (RelativeLayout) view.findViewById(R.id.rl_country_item);
        }

        @Override
        public void bind(Country item) {
            // Items are wrappers, so the displayed data comes from the parent; a plain Country
            // here would throw.
            Country country = item.getParent();

            // Both branches set alpha because holders are reused; without resetting to 1 a
            // supported row could keep 0.3 from an earlier unsupported one. The suffix follows two
            // spaces, e.g. "FRANCE  " plus the localized not-supported text.
            if (!country.isSupported()){
                itemLayout.setAlpha(0.3f);
                nameView.setText(LocalizationManager.getInstance().translate((CharSequence) country.getCountryName().toUpperCase())+ "  " + LocalizationManager.getInstance().getString3(R.string.choose_country_view_text_not_support));
            } else {
                itemLayout.setAlpha(1);
                nameView.setText(LocalizationManager.getInstance().translate((CharSequence) country.getCountryName().toUpperCase()));
            }
            // Shows the dial code after "+ ", e.g. 33 becomes "+ 33".
            dialCodeView.setText("+ " + country.getDialCode());
            // Falls back to the default country icon when the icon cannot be shown.
            ImageLoader.loadImage(country.getIcon(), R.drawable.default_countrycode_icon, iconView, false);
        }
    }
}
