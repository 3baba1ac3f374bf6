/*
 * Hosts the second page of order creation and chooses which page fragment to show. newIntent packs
 * the order record, lifecycle state, offered pay methods and entry type under four string keys.
 * createContentFragment reads them back from savedState under the same keys, maps the record to an
 * order side, and passes all four values to the buy or sell fragment's factory.
 */
package com.bravelia.mtm.module.advertisement.sendadvertisement.ordersecondpage;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.bravelia.mobi.base.ui.BaseActivity;
import com.bravelia.mobi.data.model.LinkCard;
import com.bravelia.mobi.data.model.Record;
import com.bravelia.mtm.module.advertisement.sendadvertisement.AdvTypeMapper;
import com.bravelia.mtm.module.advertisement.sendadvertisement.ordersecondpage.buy.BuyOrderFragment;
import com.bravelia.mtm.module.advertisement.sendadvertisement.ordersecondpage.sell.SellOrderFragment;
import com.bravelia.mtm.module.core.types.LifecycleState;
import com.bravelia.mtm.module.core.types.MtmEntry;
import com.bravelia.mtm.module.core.types.OrderSide;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;

public class CreateOrderPayInfoActivity extends BaseActivity {
    @Override
    protected void setupStatusBar(ImmersionBar bar) {
        super.setupStatusBar(bar);
        bar.keyboardEnable(true);
    }

    @Override
    protected Fragment createContentFragment() {

        // With no saved state there is nothing to build a page from, so no fragment is returned.
        if (savedState == null) {
            return null;
        }
        Record data = (Record) savedState
                .getSerializable("extra_key_data");
        LifecycleState uiType = (LifecycleState) savedState
                .getSerializable("extra_key_data_two");

        ArrayList<LinkCard> payMethods = (ArrayList<LinkCard>) savedState
                .getSerializable("extra_key_name");

        MtmEntry orderType = (MtmEntry) savedState
                .getSerializable("extra_key_ui_type");

        // The order side decides whether the buy or the sell page is shown
        OrderSide advType = AdvTypeMapper.toAdvType(data);
        if (advType == OrderSide.BUY) {
            return BuyOrderFragment.newInstance(data, uiType, payMethods, orderType);
        }
        if (advType == OrderSide.SELL) {
            return SellOrderFragment.newInstance(data, uiType, payMethods, orderType);
        }
        // Any side other than BUY or SELL, including null, yields no fragment.
        return null;
    }

    /**
     * These keys must match the ones read in createContentFragment; uiType goes under
     * extra_key_data_two and type under extra_key_ui_type.
     */
    public static Intent newIntent(Context context, Record data, ArrayList<LinkCard> paymthods, LifecycleState uiType, MtmEntry type) {
        Intent intent = new Intent(context, CreateOrderPayInfoActivity.class);
        intent.putExtra("extra_key_data", data);
        intent.putExtra("extra_key_data_two", uiType);
        intent.putExtra("extra_key_name", paymthods);
        intent.putExtra("extra_key_ui_type", type);
        return intent;
    }
}
