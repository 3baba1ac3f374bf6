/*
 * Hosts the first page of the order-ad form and picks the buy or sell version of it. newIntent
 * packs the record, lifecycle state and entry type under fixed keys. createContentFragment reads
 * the same keys back from savedState, maps the record to a side with AdvTypeMapper and passes all
 * three values to the matching first-page fragment.
 */
package com.bravelia.mtm.module.advertisement.sendadvertisement.orderfirstpage;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.bravelia.mobi.base.ui.BaseActivity;
import com.bravelia.mobi.data.model.Record;
import com.bravelia.mtm.module.advertisement.sendadvertisement.AdvTypeMapper;
import com.bravelia.mtm.module.advertisement.sendadvertisement.orderfirstpage.buyorder.BuyOrderFirstFragment;
import com.bravelia.mtm.module.advertisement.sendadvertisement.orderfirstpage.createsell.SellOrderFirstFragment;
import com.bravelia.mtm.module.core.types.LifecycleState;
import com.bravelia.mtm.module.core.types.MtmEntry;
import com.bravelia.mtm.module.core.types.OrderSide;
import com.gyf.barlibrary.ImmersionBar;

public class CreateOrderActivity extends BaseActivity {

    /**
     * The three extras use literal keys that createContentFragment must read back unchanged;
     * renaming a key on only one side leaves that value null.
     */
    public static Intent newIntent(Context context, Record record, LifecycleState lifecycleState, MtmEntry uiType) {
        Intent intent = new Intent(context, CreateOrderActivity.class);
        intent.putExtra("extra_key_data", record);
        intent.putExtra("extra_key_data_two", lifecycleState);
        intent.putExtra("extra_key_ui_type", uiType);
        return intent;
    }

    @Override
    protected Fragment createContentFragment() {
        // With no saved state there is no fragment; null is also returned when the record maps to
        // neither BUY nor SELL.
        if (savedState == null) return null;

        Record record = (Record) savedState.getSerializable("extra_key_data");
        LifecycleState lifecycleState = (LifecycleState) savedState.getSerializable("extra_key_data_two");
        MtmEntry uiType = (MtmEntry) savedState.getSerializable("extra_key_ui_type");

        OrderSide advType = AdvTypeMapper.toAdvType(record);

        if (advType == OrderSide.BUY) {
            return BuyOrderFirstFragment.newInstance(record, lifecycleState, uiType);
        } else if (advType == OrderSide.SELL) {
            return SellOrderFirstFragment.newInstance(record, lifecycleState, uiType);
        } else {
            return null;
        }
    }

    @Override
    protected void setupStatusBar(ImmersionBar immersionBar) {
        super.setupStatusBar(immersionBar);
        // super runs first so the base status bar setup stays in place, then ImmersionBar's
        // keyboard handling is switched on for this screen.
        immersionBar.keyboardEnable(true);
    }
}
