/*
 * Binds coin code strings to grid cells that each show an icon and a label. Each holder inflates
 * receive_search_item_layout. setData looks up the market settings for the code and loads the icon
 * only when settings exist, while the label always comes from CurrencyUnitManager's entry label
 * for the code.
 */
package com.bravelia.mobi.module.transaction.receive2.search;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.api.phone.MarketUtil;
import com.bravelia.mobi.common.ImageLoader;
import com.bravelia.mobi.data.model.AppSettings;
import com.bravelia.mobi.module.core.manager.CurrencyUnitManager;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseRecyclerAdapter;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseViewHolder;

public class SearchResultAdapter extends BaseRecyclerAdapter<String> {


    public SearchResultAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new SearchItemHolder(parent);
    }

    public class SearchItemHolder extends BaseViewHolder<String> {

        private ImageView iconView;
        private TextView nameView;


        public SearchItemHolder(ViewGroup parent) {
            super(parent, R.layout.receive_search_item_layout);
            iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
        }

        @Override
        public void setData(String data) {
            // A code with no market settings gets no icon load for this cell.
            AppSettings appSettings = MarketUtil.getMarket(data);

            if (appSettings != null) {
                ImageLoader.loadImage(appSettings.getIcon(), 0, iconView, true);
            }

            nameView.setText(CurrencyUnitManager.getInstance().getEntryLabel(data));
        }
    }
}
