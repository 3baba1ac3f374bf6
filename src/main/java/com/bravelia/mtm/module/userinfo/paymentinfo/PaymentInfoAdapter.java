/*
 * Renders PaymentInfo rows and turns the three controls on each row into callbacks keyed by
 * position. Each view holder inflates the item layout, finds its content text, default radio, and
 * update and delete buttons, and binds click listeners. These report getDataPosition to the
 * adapter's single OnItemActionListener. bind only sets the text and the radio's label and checked
 * state, and the listener decides what a click does.
 */
package com.bravelia.mtm.module.userinfo.paymentinfo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseRecyclerAdapter;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseViewHolder;

public class PaymentInfoAdapter extends BaseRecyclerAdapter<PaymentInfo> {

  /**
   * Action listener.
   */
  private OnItemActionListener listener;

  /**
   * Must be set before any row is clicked, because the click handlers call it with no null check.
   */
  public void setListener(OnItemActionListener listener) {
    this.listener = listener;
  }

  /**
   * Constructor with context.
   *
   * @param context The context.
   */
  public PaymentInfoAdapter(Context context) {
    super(context);
  }

  @Override
  public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
    // viewType is not used, so every row gets the same holder.
    return new PaymentInfoViewHolder(parent);
  }

  /**
   * View holder of the payment info.
   */
  private class PaymentInfoViewHolder extends BaseViewHolder<PaymentInfo> {

    /** content view. */
    private TextView contentView;
    /** default button. */
    private RadioButton defaultRadio;
    /** update button. */
    private TextView updateButton;
    /** delete button. */
    private TextView deleteButton;

    /**
     * Init include {@link View}.
     *
     * @param parent the parents.
     */
    public PaymentInfoViewHolder(ViewGroup parent) {
      super(parent, R.layout.payment_info_item_layout);
      contentView = (TextView) itemView.findViewById(R.id.tv_content);
      defaultRadio = (RadioButton) itemView.findViewById(R.id.radio_default_button);
      updateButton = (TextView) itemView.findViewById(R.id.tv_update);
      deleteButton = (TextView) itemView.findViewById(R.id.tv_delete);

      // Listeners are bound once per holder, not on each bind. They read the data position at
      // click time instead of capturing it.
      deleteButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          listener.onDelete(getDataPosition());
        }
      });

      updateButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          listener.onUpdate(getDataPosition());
        }
      });

      // The radio's own checked state does not decide anything. bind resets it from isDefault
      // whenever the presenter updates the row.
      defaultRadio.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          listener.onSetDefault(getDataPosition());
        }
      });
    }

    @Override
    public void bind(PaymentInfo data) {
      contentView.setText(data.getContent());
      // A default row shows a checked radio with one label, and any other row shows it unchecked
      // with the other label. A reused holder therefore never keeps the previous row's state.
      if (data.isDefault()) {
        defaultRadio.setText(getContext().getResources().getString(R.string.mtm_text_account_payment_default));
        defaultRadio.setChecked(true);
      } else {
        defaultRadio.setText(getContext().getResources().getString(R.string.mtm_button_account_payment_default));
        defaultRadio.setChecked(false);
      }
    }
  }

  /**
   * Action listener.
   */
  public interface OnItemActionListener {

    /**
     * Delete item.
     * @param position Item position
     */
    void onDelete(int position);

    /**
     * Update item.
     * @param position Item position
     */
    void onUpdate(int position);

    /**
     * Set item default.
     * @param position Item position
     */
    void onSetDefault(int position);
  }
}
