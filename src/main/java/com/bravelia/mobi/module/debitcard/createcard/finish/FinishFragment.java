/*
 * Screen with a single close button: tapping it posts a new FilterState on the default EventBus,
 * then passes MainActivity's simple class name to ActivityStack.finishOthers.
 */
package com.bravelia.mobi.module.debitcard.createcard.finish;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ActivityStack;
import com.bravelia.mobi.base.ui.BaseFragment;
import com.bravelia.mobi.module.core.model.FilterState;
import com.bravelia.mobi.module.main.MainActivity;

import org.greenrobot.eventbus.EventBus;

public class FinishFragment extends BaseFragment {

    private TextView closeButton;

    @Override
    protected int getLayoutId() {
        return R.layout.debitcard_finish_fragment;
    }

    @Override
    protected void onViewInit(Bundle savedInstanceState) {
        // findView's result is cast to TextView, so the layout's close_button must be a TextView
        // or a subclass of it.
        closeButton = (TextView) findView(R.id.close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new FilterState());
                ActivityStack.getInstance().finishOthers(MainActivity.class.getSimpleName());
            }
        });
    }

}
