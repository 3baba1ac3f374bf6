/*
 * Extends EasyRecyclerView with its own layout and records every item decoration added through it,
 * so that setIndexVisible can later find the IndexDecoration instances among them and switch their
 * alphabet drawing. Decorations go to the inner recyclerView before they are recorded; removal
 * calls the superclass method and then drops the record.
 */
package com.bravelia.mobi.widget.easyrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.bravelia.mobi.R;
import com.bravelia.mobi.widget.easyrecyclerview.decoration.IndexDecoration;

import java.util.ArrayList;
import java.util.List;

public class EasyIndexRecyclerView extends EasyRecyclerView {
    //用于记录所有添加的ItemDecoration项
    private List<RecyclerView.ItemDecoration> decorations = new ArrayList<>();

    public EasyIndexRecyclerView(Context context) {
        super(context);
    }

    public EasyIndexRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EasyIndexRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayout() {
        return R.layout.layout_progress_index_recyclerview;
    }

    @Override
    public void addItemDecoration(RecyclerView.ItemDecoration decor) {
        // -1 passes through to RecyclerView, where a negative index appends the decoration after
        // the existing ones.
        addItemDecoration(decor, -1);
    }

    @Override
    public void addItemDecoration(RecyclerView.ItemDecoration decor, int index) {
        recyclerView.addItemDecoration(decor, index);
        // A decoration added twice is recorded twice, and removeItemDecoration drops only one of
        // those entries.
        decorations.add(decor);
    }

    @Override
    public void removeItemDecoration(RecyclerView.ItemDecoration decor) {
        super.removeItemDecoration(decor);
        decorations.remove(decor);
    }

    /**
     * 设置索引是否可见
     */
    public void setIndexVisible(boolean visible){
        for (RecyclerView.ItemDecoration decoration : decorations) {
            if(decoration instanceof IndexDecoration){
                ((IndexDecoration)decoration).setDrawAlphabet(visible);
                // The redraw runs once for each matching decoration so the new alphabet visibility
                // shows at once.
                getRecyclerView().invalidate();
            }
        }
    }

}
