/*
 * Recycler adapter for the reason list that marks one row as selected. setReasons stores the
 * selected id and then replaces the items. Each row binds the reason text and shows a check icon
 * only when the row's flag code equals that id.
 */
package com.bravelia.mtm.module.orderappeal.reason;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.data.model.CurrencyAmount;
import com.bravelia.mobi.util.TextViewUtils;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseRecyclerAdapter;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseViewHolder;

import java.util.List;

public class ReasonAdapter extends BaseRecyclerAdapter<CurrencyAmount> {

    private int selectedId;

    public ReasonAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ReasonViewHolder(parent);
    }

    public void setReasons(List<CurrencyAmount> reasons, int selectedId) {
        // The id is stored before addAll, so rows bound after the new items arrive compare against
        // the new selection, not the old one.
        this.selectedId = selectedId;
        clear();
        addAll(reasons);
    }

    private class ReasonViewHolder extends BaseViewHolder<CurrencyAmount> {

        private ImageView checkedIcon;
        private TextView nameView;

        public ReasonViewHolder(ViewGroup parent) {
            super(parent, R.layout.appeal_reason_item_layout);

            checkedIcon = (ImageView) itemView.findViewById(R.id.iv_checked_icon);
            nameView = (TextView) itemView.findViewById(R.id.tv_main_name);
        }

        @Override
        public void bindData(CurrencyAmount data) {
            // Visibility is set both ways on every bind because holders are recycled. Without the
            // GONE branch, a reused row could keep a check mark from an earlier item.
            checkedIcon.setVisibility(
                    ReasonAdapter.this.selectedId == data.getFlagCode() ? View.VISIBLE : View.GONE);
            TextViewUtils.setText(nameView, data.getAmount());

        }
    }

}
