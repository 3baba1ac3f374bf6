/*
 * A horizontally scrolling strip that fills one inner LinearLayout with views inflated from a
 * layout the caller supplies. Each fill method first clears that container and inflates one view
 * per item with the container as layout parent. Every view except the first gets a left margin
 * equal to the styled item spacing, and the views are returned in order so callers can bind them.
 * setItems also loads an image into each view and createOperationViews sets text, while
 * inflateSpacedItems arranges the items into rows of a fixed column count. All these methods share
 * the one container.
 */
package com.bravelia.mtm.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.common.ImageLoader;
import com.bravelia.mobi.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class CustomHorizontalScrollView extends HorizontalScrollView {


    /**
     * Pixel gap placed before every item but the first; it is 0 when the attribute is absent.
     */
    private int itemSpacing;

    /**
     * Sole child of the scroll view; every fill method clears and refills it.
     */
    private LinearLayout container;

    public CustomHorizontalScrollView(Context context) {
        super(context);
        init(context, null);
    }


    public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    private void init(Context context, AttributeSet attrs) {
        // A null attrs from the one-argument constructor is allowed and yields the defaults.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomHorizontalScrollView);

        // Attributes are read by position, so this index must match the order of
        // R.styleable.CustomHorizontalScrollView.
        itemSpacing = a.getDimensionPixelSize(0, 0);
        // A TypedArray must be recycled once it has been read and must not be used afterwards.
        a.recycle();

        container = new LinearLayout(context);
        container.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        container.setOrientation(LinearLayout.HORIZONTAL);
        // HorizontalScrollView accepts only one child, so every item goes into this container
        // instead.
        addView(container);

    }

    /**
     * Returns the inflated views in the same order as images; the root of layoutId must be an
     * ImageView or the cast throws ClassCastException. placeHolderId and circle are passed to
     * ImageLoader for each URL.
     */
    public List<ImageView> setItems(List<String> images, int layoutId, @DrawableRes int placeHolderId, boolean circle) {

        container.removeAllViews();

        List<ImageView> ivs = new ArrayList<>();
        int len = CollectionUtils.sizeOf(images);
        for (int i = 0; i < len; i++) {

            //add to container;
            ImageView imageView = (ImageView) LayoutInflater.from(getContext()).inflate(layoutId, container, false);

            // Inflating with container as parent and attachToRoot false yields LinearLayout
            // params, which are MarginLayoutParams, so the spacing can be set before addView.
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            // With three images and a spacing of 8, the margins are 0, 8 and 8, so gaps appear
            // only between items.
            if (params instanceof MarginLayoutParams && i != 0) {
                ((MarginLayoutParams) params).leftMargin = itemSpacing;
            }
            container.addView(imageView);

            //add to imageViews
            ivs.add(imageView);

            //load image
            ImageLoader.loadImage(images.get(i), placeHolderId, imageView, circle);
        }

        return ivs;
    }

    /**
     * Same scheme as setItems, for text. The root of layoutId must be a TextView.
     */
    public List<TextView> createOperationViews(List<String> texts, int layoutId) {

        container.removeAllViews();

        List<TextView> tvs = new ArrayList<>();

        int len = CollectionUtils.sizeOf(texts);
        for (int i = 0; i < len; i++) {

            //add to container;
            TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(layoutId, container, false);

            ViewGroup.LayoutParams params = textView.getLayoutParams();

            if (params instanceof MarginLayoutParams && i != 0) {
                ((MarginLayoutParams) params).leftMargin = itemSpacing;
            }

            textView.setText(texts.get(i));


            //add to textViews
            tvs.add(textView);

            container.addView(textView);
        }

        return tvs;
    }

    /**
     * Inflates count copies of layoutId under the same spacing rule and binds nothing; a count of
     * 0 or less leaves the container empty.
     */
    public List<View> inflateItems(int count, int layoutId) {
        container.removeAllViews();

        List<View> viewList = new ArrayList<>();
        for (int i = 0; i < count; i++) {

            //add to container;
            View view = LayoutInflater.from(getContext()).inflate(layoutId, container, false);

            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params instanceof MarginLayoutParams && i != 0) {
                ((MarginLayoutParams) params).leftMargin = itemSpacing;
            }

            //add to viewList
            viewList.add(view);
            container.addView(view);
        }

        return viewList;
    }


    /**
     * Alias of createOperationViews.
     */
    public List<TextView> createItemViews(List<String> texts, int layoutId) {
        return createOperationViews(texts, layoutId);
    }

    /**
     * Alias of inflateItems.
     */
    public List<View> addItemViews(int count, int layoutId) {
        return inflateItems(count, layoutId);
    }

    /**
     * Positions items inside the inner container, not the scroll view itself.
     */
    public void setContentLayoutGravity(int gravity) {
        container.setGravity(gravity);
    }

    /**
     * Lays count items into rows of column items, each row a horizontal LinearLayout, with
     * rowMargin above every row but the first; column must be positive, because zero throws
     * ArithmeticException in the row count.
     */
    public List<View> inflateSpacedItems(int count, int layoutId, int column, int rowMargin) {
        container.removeAllViews();
        // The vertical orientation stays on the shared container; the other fill methods don't set
        // it back.
        container.setOrientation(LinearLayout.VERTICAL);

        //calculate row numbers
        int rows = count / column + (count % column == 0 ? 0 : 1);

        // Rows are count/column rounded up: count 7 and column 3 give 2 + 1 = 3 rows, and the last
        // row holds one item.
        LinearLayout[] rowViews = new LinearLayout[rows];

        List<View> viewList = new ArrayList<>();

        for (int i = 0; i < rows; i++) {
            rowViews[i] = new LinearLayout(getContext());
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            rowViews[i].setLayoutParams(param);
            rowViews[i].setOrientation(LinearLayout.HORIZONTAL);

            if (i != 0) {
                // param is the same object already set on the row, so changing it here still takes
                // effect.
                param.topMargin = rowMargin;
            }
            container.addView(rowViews[i]);


            // For row 2 with count 7 and column 3, end is min(9, 7) = 7, so j runs from 6 to 6.
            int end = Math.min((i + 1) * column, count);
            for (int j = i * column; j < end; j++) {

                // The params come from container, a LinearLayout, so they fit the row LinearLayout
                // that receives the view.
                View view = LayoutInflater.from(getContext()).inflate(layoutId, container, false);
                ViewGroup.LayoutParams params = view.getLayoutParams();

                // The first item of every row gets no left margin, the same as the first item in
                // inflateItems.
                if (params instanceof MarginLayoutParams && j % column != 0) {
                    ((MarginLayoutParams) params).leftMargin = itemSpacing;
                }
                viewList.add(view);
                rowViews[i].addView(view);
            }
        }

        return viewList;
    }
}
