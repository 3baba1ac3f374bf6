/*
 * Pairs the view and presenter interfaces of the buy page in a model-view-presenter split. The
 * fragment implements View and forwards clicks, checkbox changes, text edits and picker results to
 * Presenter. The presenter keeps the order state, sends requests and calls back into View to
 * update widgets, show dialogs or navigate. initData must run after the view exists, because it
 * immediately draws the pay methods, remark and pay time through View.
 */
package com.bravelia.mtm.module.advertisement.sendadvertisement.ordersecondpage.buy;

import com.bravelia.mobi.base.ui.BaseView;
import com.bravelia.mobi.base.ui.action.ActionListener;
import com.bravelia.mobi.data.model.LinkCard;
import com.bravelia.mobi.data.model.Record;
import com.bravelia.mtm.module.core.types.LifecycleState;
import com.bravelia.mtm.module.core.types.MtmEntry;

import java.util.ArrayList;
import java.util.List;

public class BuyOrderContract {
    /**
     * Besides these methods, the view also provides reset, release, trackEvent and dispatchEvent
     * from its parent interfaces, and the presenter calls all four.
     */
    interface View extends ActionListener, BaseView {
        void addPayMethodViews(List<LinkCard> list);

        void setSubmitEnabled(boolean enabled);

        void setRightText(String string);

        void showPickerDialog(List<String> dataList, int curSelected);

        void openOrderDetail(MtmEntry type);

        void showDepositDialog(String message);

        void showLimitDialog(String message);

        void dismissDialogs();

        void openUrl(String url);

        void openOrderList(MtmEntry orderType);

        void openOrderEdit(MtmEntry orderType);

        void setSubmitText(LifecycleState type);

        void setCheckedMethod(int position);

        void setInfoText(String remark);

        void postEvent(Object object);
    }

    interface Presenter extends com.bravelia.mobi.base.ui.Presenter<View> {
        ArrayList<LinkCard> getSelectedMethods();

        void setRemark(String remark);

        void setPayMethods(List<LinkCard> payMethods);

        void initData(Record orderData, ArrayList<LinkCard> paymethods, LifecycleState uiType, MtmEntry orderType);

        void onPayTimeClick();

        void selectPayTime(int currentPosition);

        void onMethodCheckChanged(int position, boolean isChecked);

        void onSubmitClick();

        void onLimitClick();

        void onCancelClick();

        void onDepositClick();
    }
}
