/*
 * Loads the profile and then the card list in two chained async calls. Each card detail is turned
 * into a CardInfo page model, and the view is told to refresh its pages. uiModels is a lazy cache:
 * null means the next buildUiModels rebuilds it, so every path that replaces cardList or cardInfo
 * sets it to null first. Errors from either call release the view and pass the code and message to
 * dispatchEvent.
 */
package com.bravelia.mobi.module.debitcard.use;

import android.text.TextUtils;

import com.bravelia.mobi.api.CardListLoader;
import com.bravelia.mobi.api.FetchRequest;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.base.ui.BasePresenter;
import com.bravelia.mobi.data.model.OrderDetail;
import com.bravelia.mobi.data.model.OrderSummary;
import com.bravelia.mobi.data.model.ProfileDetail;
import com.bravelia.mobi.util.Logger;
import com.bravelia.mobi.util.CollectionUtils;
import com.bravelia.mobi.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CardListPresenter extends BasePresenter<DebitCardPagerContract.View2> implements DebitCardPagerContract.Presenter {

  private CardListLoader cardListLoader = new CardListLoader();
  private ProfileDetail cardInfo;
  private List<OrderSummary> cardList;
  private List<CardInfo> uiModels;
  /**
   * Holds the raw details from the last build, in cardList order with null details left out. It is
   * cleared and refilled together with uiModels, so onSettingClick always matches the current
   * pages.
   */
  private List<OrderDetail> cards = new ArrayList<>();
  private FetchRequest cardInfoLoader = new FetchRequest();

  public CardListPresenter(DebitCardPagerContract.View2 rootView) {
    super(rootView);
  }

  @Override
  public void setCardData(List<OrderSummary> cardList, ProfileDetail cardInfo) {
    this.cardList = cardList;
    this.cardInfo = cardInfo;
    // Clearing the cache forces buildUiModels to rebuild instead of returning the old list.
    uiModels = null;
    buildUiModels();
    getView().refreshPages();
  }

  /**
   * Returns the cached list unless uiModels is null. A null or empty cardList gives an empty list
   * with no order page. A detail that maps to null still lands in cards but gets no page. For
   * example, 2 mapped cards give 3 pages, 3 give 3, and 0 give 0.
   */
  private List<CardInfo> buildUiModels() {
    if (uiModels == null) {
      uiModels = new ArrayList<>();
      cards.clear();
      if (CollectionUtils.isEmpty(cardList)) {
        return uiModels;
      }

      for (OrderSummary c : cardList) {
        OrderDetail ci = c.getDetail();
        if (ci != null) {
          cards.add(ci);
          CardInfo uiModel = toUiModel(ci);
          if (uiModel != null) {
            uiModels.add(uiModel);
          }
        }
      }

      int size = CollectionUtils.size(uiModels);
      if (size > 0 && size < 3) {
        // fewer than three cards: append the order-new-card page
        uiModels.add(new CardInfo(0));
      }
    }
    return uiModels;
  }

  /**
   * Reads cardInfo.getType() and isEnabled(), so cardInfo must be set before any non-empty
   * cardList is built. Both setCardData and onRefresh set it first.
   */
  private CardInfo toUiModel(OrderDetail card) {
    CardInfo uiModel = null;
    String cardNo;
    String cardTail;
    float alpha = 1;

    int status = card.getLevel();
    String regionCode = card.getRegion();
    // A region code "44" gives "+44". A null or empty code gives the masked placeholder.
    cardNo = TextUtils.isEmpty(regionCode) ? "**  **********" : "+" + regionCode;
    cardTail = "****";
    int type = cardInfo.getType();

    // The card level picks the page index. Levels 0 and 10, and the 10/11 index branches of other
    // levels, are dimmed to 0.6 alpha.
    if (status == 0) {
      alpha = 0.6f;
      uiModel = new CardInfo(20);
    } else if (status == 16) {
      uiModel = new CardInfo(30);
    } else if (status == 20) {
      uiModel = new CardInfo(31);
    } else if (status == 11) {
      uiModel = new CardInfo(23);
      String barcode = card.getPostcode();
      int length = StringUtils.length(barcode);
      // Keeps the last four characters of a postcode longer than four, so "AB123456" gives "3456".
      // Four or fewer characters keep "****".
      cardTail = length > 4 ? barcode.substring(length - 4, length) : cardTail;
    } else if (status == 10) {
      alpha = 0.6f;
      // A disabled profile or type 1 takes precedence over type 2 here.
      if (!cardInfo.isEnabled() || type == 1) {
        uiModel = new CardInfo(22);
      } else if (type == 2) {
        uiModel = new CardInfo(11);
      } else {
        uiModel = new CardInfo(21);
      }
    } else {
      // Covers every other level. An enabled profile with a type outside 0 to 3 only logs a
      // warning and returns null, so that card gets no page.
      if (!cardInfo.isEnabled() || type == 2) {
        alpha = 0.6f;
        uiModel = new CardInfo(11);
      } else if (type == 3 || type == 0) {
        alpha = 0.6f;
        uiModel = new CardInfo(10);
      } else if (type == 1) {
        uiModel = new CardInfo(23);
        String barcode = card.getPostcode();
        int length = StringUtils.length(barcode);
        cardTail = length > 4 ? barcode.substring(length - 4, length) : cardTail;
      } else {
        Logger.warn("cardToUiModel not handle..");
      }
    }
    if (uiModel != null) {
      // A null remark or any other currency leaves the status at its default value.
      switch (StringUtils.nullToEmpty(card.getRemark())) {
        case "usd":
          uiModel.setStatus(0);
          break;
        case "eur":
          uiModel.setStatus(5);
          break;
        case "gbp":
          uiModel.setStatus(10);
          break;
      }
      uiModel.setCardId(card.getCity());
      uiModel.setCardNo(cardNo);
      uiModel.setExpireDate("****   ****   ****   " + cardTail);
      uiModel.setProgress(alpha);
      // A count of exactly 1 gives type 1; any other count gives 0.
      if (card.getCount() == 1) {
        uiModel.setType(1);
      } else {
        uiModel.setType(0);
      }
      uiModel.setRemark(card.getTag());
    }
    return uiModel;
  }

  /**
   * Refresh is two steps: the profile, then the card list. The view is released only in the final
   * success callback or on an error from either step, so a loading state covers both calls.
   */
  @Override
  public void onRefresh() {
    //step1 api获取信息
    cardInfoLoader.execute(new UseCase.EmptyParams(), new UseCase.Callback<ProfileDetail>() {
      @Override
      public void onSuccess(ProfileDetail result) {
        cardInfo = result;
        //step2 获取相应绑定的卡列表
        loadCardList();
      }

      @Override
      public void onError(int errorCode, String errorMsg) {
        getView().release();
        getView().dispatchEvent(errorCode, errorMsg);
      }
    });
  }

  private void loadCardList() {
    cardListLoader.loadList(new UseCase.EmptyParams(), new UseCase.Callback<List<OrderSummary>>() {
      @Override
      public void onSuccess(List<OrderSummary> result) {
        getView().release();
        cardList = result;
        // The new list invalidates the cache before the rebuild.
        uiModels = null;
        buildUiModels();
        getView().refreshPages();
      }

      @Override
      public void onError(int errorCode, String errorMsg) {
        getView().release();
        getView().dispatchEvent(errorCode, errorMsg);
      }
    });
  }

  @Override
  public List<CardInfo> getCardInfoList() {
    // Returns the cached list instance, building it on first use.
    return buildUiModels();
  }

  @Override
  public void onSettingClick() {
    getView().showTransactions(cards);
  }

  @Override
  public ProfileDetail getKycData() {
    return cardInfo;
  }

  @Override
  public void destroy() {
    super.destroy();
    // Both loaders are cancelled, since either may still be pending during onRefresh.
    cardListLoader.cancel();
    cardInfoLoader.cancel();
  }
}
