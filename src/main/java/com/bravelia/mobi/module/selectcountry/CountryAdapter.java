/*
 * Binds each CountryItem to a list row showing a translated name, a plus-prefixed number and a
 * flag image. onCreateItemViewHolder inflates the row, and CountryViewHolder fills it in bind.
 */
package com.bravelia.mobi.module.selectcountry;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.common.ImageLoader;
import com.bravelia.mobi.data.model.UserProfile;
import com.bravelia.mobi.module.core.localization.LocalizationManager;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseViewHolder;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.ContactsAdapterBase;

public class CountryAdapter extends ContactsAdapterBase<CountryItem> {

    public CountryAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.country_list_item_layout, parent, false);
        return new CountryViewHolder(view);
    }

    /**
     * Looks up the three row views once in the constructor, so bind only sets their content.
     */
    class CountryViewHolder extends BaseViewHolder<CountryItem> {

        private TextView nameView;
        private ImageView flagView;
        private TextView countView;

        public CountryViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_country);
            flagView = (ImageView) itemView.findViewById(R.id.icon_country);
            countView = (TextView) itemView.findViewById(R.id.tv_country_count);
        }

        @Override
        public void bind(CountryItem item) {
            // The name is the upper-cased nickname passed through the translator. The count text
            // is "+ " followed by getGender, so a value of 44 shows as "+ 44". The flag is loaded
            // from getCountryCode, with default_countrycode_icon passed as its default image.
            final UserProfile country = item.getCountry();
            nameView.setText(LocalizationManager.getInstance().translate(country.getNickname().toUpperCase()));
            countView.setText("+ " + country.getGender());
            ImageLoader.loadImage(country.getCountryCode(), R.drawable.default_countrycode_icon, flagView, false);
        }
    }
}
