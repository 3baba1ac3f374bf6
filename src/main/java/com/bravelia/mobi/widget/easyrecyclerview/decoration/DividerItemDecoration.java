package com.bravelia.mobi.widget.easyrecyclerview.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseRecyclerAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * This {@link RecyclerView.ItemDecoration} provides a headers functionality for any
 * {@link RecyclerView}, with an extra constructor so headers can overlay content instead
 * of pushing down content
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * The interface that any RecyclerView using this class be make its adapter implement, to allow
     * bind the header view.
     * <p/>
     */
    public interface HeaderCallback<T extends RecyclerView.ViewHolder> {
        /**
         * Returns the header id for the item at the given position.
         *
         * @param position the item position
         * @return the header id
         */
        long getHeaderId(int position);

        /**
         * Creates a new header ViewHolder.
         *
         * @param parent the header's view parent
         * @return a view holder for the created view
         */
        T createHeaderViewHolder(ViewGroup parent);

        /**
         * Updates the header view to reflect the header data for the given position
         *
         * @param viewHolder the header view holder
         * @param position   the header's item position
         */
        void bindHeaderViewHolder(T viewHolder, int position);
    }

    /**
     * True if decoration should overlay item view instead of pushing them down
     */
    private boolean overlayHeaders;
    /**
     * The RecyclerView's adapter
     */
    private HeaderCallback headerAdapter;
    /**
     * The header view cache. Maps a header id to its corresponding ViewHolder so that the views
     * are not recreated and rebound every time they are needed.
     */
    private Map<Long, RecyclerView.ViewHolder> headerViewHolders;

    /**
     * If true, adapter positions are used as-is without skipping the adapter's header views
     */
    private boolean disableHeaders = false;

    /**
     * Constructor for non-overlay header functionality
     *
     * @param headerAdapter Adapter that should inflate, bind and return header items
     */
    public DividerItemDecoration(HeaderCallback headerAdapter) {
        this(headerAdapter, false);
    }

    /**
     * Constructor allowing headers to overlay items instead of pushing them down
     *
     * @param headerAdapter  Adapter that should inflate, bind and return header items
     * @param overlayHeaders True if items should be overlaid with header items instead of pushing
     *                       them down
     */
    public DividerItemDecoration(HeaderCallback headerAdapter, boolean overlayHeaders) {
        this.headerAdapter = headerAdapter;
        this.headerViewHolders = new HashMap<Long, RecyclerView.ViewHolder>();
        this.overlayHeaders = overlayHeaders;
    }

    /**
     * Maps a child to its position in the data set of a BaseRecyclerAdapter. Header and footer
     * views give NO_POSITION; e.g. with 2 headers and 10 items, 0–1 and 12+ are NO_POSITION and 2
     * becomes 0. Other adapters pass through unchanged.
     */
    private int getItemPositionWithoutHeaders(RecyclerView parent, View child) {
        int itemPosition = parent.getChildAdapterPosition(child);

        if (!disableHeaders) {
            if (parent.getAdapter() instanceof BaseRecyclerAdapter) {
                int headerCount = ((BaseRecyclerAdapter) parent.getAdapter()).getHeaderCount();
                int footerCount = ((BaseRecyclerAdapter) parent.getAdapter()).getFooterCount();
                int itemCount = ((BaseRecyclerAdapter) parent.getAdapter()).getCount();

                if(itemPosition < headerCount) {
                    itemPosition = RecyclerView.NO_POSITION;
                } else if (itemPosition >= headerCount + itemCount) {
                    itemPosition = RecyclerView.NO_POSITION;
                } else if (itemPosition >= headerCount) {
                    // subtract 1 for each header view above this item to get the position
                    // of the item only within the adapter's data set
                    itemPosition = itemPosition - headerCount;
                }
            }
        }

        return itemPosition;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemPosition = getItemPositionWithoutHeaders(parent, view);
        int headerHeight = 0;
        // Space is reserved only above the first item of a section whose header id is not -1.
        if (itemPosition != RecyclerView.NO_POSITION && hasHeader(itemPosition) && isSectionStart(itemPosition)) {
            View header = getHeaderViewHolder(parent, itemPosition).itemView;
            headerHeight = getHeaderHeight(header);
        }
        outRect.set(0, headerHeight, 0, 0);
    }

    /**
     * Position 0 always starts a section; after it, a change of header id between neighbours
     * starts one.
     */
    private boolean isSectionStart(int childAdapterPosition) {
        if (childAdapterPosition == 0) {
            return true;
        }
        return headerAdapter.getHeaderId(childAdapterPosition - 1) != headerAdapter.getHeaderId(childAdapterPosition);
    }

    /**
     * A header id of -1 means the item has no header.
     */
    private boolean hasHeader(int position) {
        return headerAdapter.getHeaderId(position) != -1;
    }

    /**
     * Holders are cached by header id, so each is created, bound and laid out once. Later items
     * with the same id reuse the first binding, so header content must depend only on the id.
     */
    private RecyclerView.ViewHolder getHeaderViewHolder(RecyclerView parent, int itemPosition) {
        long headerId = headerAdapter.getHeaderId(itemPosition);
        RecyclerView.ViewHolder viewHolder;
        if (headerViewHolders.containsKey(headerId)) {
            viewHolder = headerViewHolders.get(headerId);
        } else {
            viewHolder = headerAdapter.createHeaderViewHolder(parent);
            View header = viewHolder.itemView;
            headerAdapter.bindHeaderViewHolder(viewHolder, itemPosition);

            // Width is fixed to the parent's, while height is left unspecified so the header takes
            // its own height; getChildMeasureSpec subtracts the parent padding.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getMeasuredWidth(), View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getMeasuredHeight(), View.MeasureSpec.UNSPECIFIED);

            int childWidth = ViewGroup.getChildMeasureSpec(widthSpec, parent.getPaddingLeft() + parent.getPaddingRight(), header.getLayoutParams().width);
            int childHeight = ViewGroup.getChildMeasureSpec(heightSpec, parent.getPaddingTop() + parent.getPaddingBottom(), header.getLayoutParams().height);

            header.measure(childWidth, childHeight);
            // Laid out at the origin; onDrawOver places the header by translating the canvas.
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());

            headerViewHolders.put(headerId, viewHolder);
        }
        return viewHolder;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if(parent.getAdapter() == null) {
            return;
        }
        final int childCount = parent.getChildCount();
        // Starts as -1, which is the no-header id, so the first visible child with a header always
        // draws. Each later run of equal ids draws only once.
        long previousHeaderId = -1;
        for (int layoutPos = 0; layoutPos < childCount; layoutPos++) {
            final View child = parent.getChildAt(layoutPos);
            final int adapterPos = getItemPositionWithoutHeaders(parent, child);
            if (adapterPos != RecyclerView.NO_POSITION && hasHeader(adapterPos)) {
                long headerId = headerAdapter.getHeaderId(adapterPos);
                if (headerId != previousHeaderId) {
                    previousHeaderId = headerId;
                    View header = getHeaderViewHolder(parent, adapterPos).itemView;

                    c.save();
                    final int left = child.getLeft();
                    final int top = getHeaderTranslationY(parent, child, header, adapterPos, layoutPos);

                    c.translate(left, top);
                    header.setTranslationX(left);
                    header.setTranslationY(top);
                    header.draw(c);
                    c.restore();
                }
            }
        }
    }

    /**
     * A header sits just above its child. The first visible child's header sticks to the top,
     * clamped at 0. It is pushed up when the next section's header would overlap it.
     */
    private int getHeaderTranslationY(RecyclerView parent, View child, View header, int adapterPosition, int layoutPosition) {
        int top = getHeaderHeight(header);
        int translationY = (int) child.getY() - top;
        if (layoutPosition == 0) {
            int count = parent.getChildCount();
            long currentId = headerAdapter.getHeaderId(adapterPosition);
            // find next view with header and compute the offscreen push if needed
            for (int i = 1; i < count; i++) {
                View nextChild = parent.getChildAt(i);
                int adapterPos = getItemPositionWithoutHeaders(parent, nextChild);
                if (adapterPos != RecyclerView.NO_POSITION) {
                    long nextId = headerAdapter.getHeaderId(adapterPos);
                    if (nextId != currentId) {
                        // E.g. with the next child at y 80 and both headers 50 high, 80 − 100 =
                        // −20 draws the current header 20px above the top. It then ends where the
                        // next header begins.
                        int pushedY = (int) parent.getChildAt(i).getY() - (top + getHeaderViewHolder(parent, adapterPos).itemView.getHeight());
                        if (pushedY < 0) {
                            return pushedY;
                        }
                        break;
                    }
                }
            }
            translationY = Math.max(0, translationY);
        }
        return translationY;
    }

    private int getHeaderHeight(View header) {
        // In overlay mode no space is reserved and the header is drawn over the top of its item.
        return overlayHeaders ? 0 : header.getHeight();
    }

}
