package com.bravelia.mtm.module.advertisement.buyadvertisement.advdetail;

import com.bravelia.mobi.base.ui.BaseView;
import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.base.ui.action.ActionListener;
import com.bravelia.mobi.data.model.Category;
import com.bravelia.mobi.data.model.Document;
import com.bravelia.mobi.data.model.LinkCard;
import com.bravelia.mobi.data.model.Credential2;
import com.bravelia.mobi.data.model.Record;
import com.bravelia.mtm.module.core.holder.TradeHolder;

import java.util.List;

public class AdvDetailContract {

  /**
   * View side of the advertisement detail screen; the presenter calls these to fill seller and
   * advert info, switch between buy and sell wording, and open other screens.
   */
  interface AdvDetailView extends ActionListener, BaseView {

    /**
     * 设置页面标题/按钮
     *
     * @param fiatCode
     */
    void onAccountInfoChanged(String fiatCode);

    /**
     * 设置页面为出售卖家
     */
    void showSaleTitle(String fiatCode);

    /**
     * The fragment answers by focusing the crypto amount input and opening the soft keyboard.
     */
    void onAccountInfoClicked();

    /**
     * 销毁页面的一些资源，比如清楚键盘
     */
    void destroy();

    /**
     * 设置卖家信息
     *
     * @param tradeInfo
     * @param comment
     * @param believeCount
     * @param rejectCount
     * @param transactionCount
     * @param averageTime
     */
    void showSellerInfo(String photoUrl, String nickName, int userStatus, boolean certified,
                        String tradeInfo, String comment, int believeCount, int rejectCount, String transactionCount, long averageTime);

    /**
     * 设置广告详细信息
     *
     * @param currencySymbol
     * @param cryptoCode
     * @param limitPrice
     * @param limitAmount
     * @param payTime
     * @param countryName
     * @param payMethods
     * @param extraInfo
     */
    void showAdvInfo(String currencySymbol, String cryptoCode, String limitPrice,
                     String limitAmount, String payTime, String countryName,
                     List<LinkCard> payMethods, String extraInfo);

    /**
     * 设置能交易的比特币数量最大限制
     *
     * @param scale
     * @param integers
     */
    void setAmountLimits(int scale, int integers);

    /**
     * 弹出对话框提示
     *
     * @param tag
     * @param content
     * @param confirm
     */
    void showConfirmDialog(int tag, String content, String confirm);

    /**
     * 关闭确认对话框
     */
    void onBuyClicked();

    /**
     * 打开订单详情界面
     *
     * @param category
     * @param orderId
     */
    void openOrder(Category category, String orderId);

    /**
     * @param paymentEntities
     */
    void onPaymentsUpdated(List<Credential2> paymentEntities);

    /**
     * 关闭页面
     */
    void onUserInfoClicked();

    /**
     * 发送事件
     *
     * @param holder
     */
    void postEvent(TradeHolder holder);

    /**
     * 填充账户信息
     *
     * @param accountInfo
     */
    void fillAccountInfo(String accountInfo);

    /**
     * 显示法币价格
     *
     * @param amount
     */
    void onAmountInput(String amount);

    /**
     * 打开用户信息详情界面
     *
     * @param document
     */
    void openUserProfile(Document document);
  }

  /**
   * Presenter for the detail screen; the three getters feed onSaveInstanceState and restoreState
   * takes the same three values back.
   */
  interface AdvDetailPresenter extends Presenter<AdvDetailView> {

    /**
     * 用于恢复数据
     *
     * @param cryptoCode
     * @param fiatCode
     * @param currentPrice
     */
    void restoreState(String cryptoCode, String fiatCode, String currentPrice);

    /**
     * Called again with new arguments, so it must cope with being called more than once.
     */
    void loadAdvertisement(Record data);

    void onBuyClicked();

    String getCryptoCode();

    String getFiatCode();

    String getCurrentPrice();

    /**
     * tag is the value given to showConfirmDialog.
     */
    void onDialogConfirmed(int tag);

    /**
     * 设置选中的付款信息
     *
     * @param entity
     */
    void addSubscription(Credential2 entity);

    /**
     * 账户信息输入变化
     */
    void onAccountInfoChanged(String accountInfo);

    /**
     * 数量输入变化
     */
    void onAmountInput(String amount);

    /**
     * 更新付款信息列表
     */
    void onPaymentsUpdated(List<Credential2> paymentList);

    /**
     * 点击用户信息
     */
    void onUserInfoClicked();

    void onAccountInfoClicked();
}}
