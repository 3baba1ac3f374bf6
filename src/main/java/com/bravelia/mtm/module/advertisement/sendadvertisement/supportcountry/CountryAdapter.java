/*
 * Binds CountryItem rows for the supported-country list. Each holder builds its view from
 * fragment_country_item_layout. On bind it fills the name, the "+"-prefixed code and the flag
 * image from the wrapped UserProfile.
 */
package com.bravelia.mtm.module.advertisement.sendadvertisement.supportcountry;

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
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseRecyclerAdapter;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseViewHolder;

public class CountryAdapter extends BaseRecyclerAdapter<CountryItem>
{
    public CountryAdapter(Context context)
    {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Inflating with attachToRoot false leaves it to the RecyclerView to add the row.
        return new CountryViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_country_item_layout, parent, false));
    }

    private class CountryViewHolder extends BaseViewHolder<CountryItem>
    {
        private TextView countryNameText;
        private TextView countryCodeText;
        private ImageView flagImage;

        public CountryViewHolder(View view) {
            super(view);
            countryNameText = (TextView) view.findViewById(R.id.tv_country);
            flagImage = (ImageView) view.findViewById(R.id.icon_country);
            countryCodeText = (TextView) view.findViewById(R.id.tv_country_count);
        }

        @Override
        public void bind(CountryItem item) {
            UserProfile country = item.getCountry();
            // The name is the profile's getNickname() in upper case, passed through
            // LocalizationManager; the cast selects the translate overload that takes a
            // CharSequence.
            countryNameText.setText(LocalizationManager.getInstance().translate((CharSequence) country.getNickname().toUpperCase()));
            // getGender() is shown after "+ ", so a value of 44 reads "+ 44".
            countryCodeText.setText("+ " + country.getGender());
            // getCountryCode() is the image source, and default_countrycode_icon is passed as the
            // default drawable.
            ImageLoader.loadImage(country.getCountryCode(), R.drawable.default_countrycode_icon, flagImage, false);
        }
    }
}
