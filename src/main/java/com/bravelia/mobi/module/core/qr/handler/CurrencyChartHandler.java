package com.bravelia.mobi.module.core.qr.handler;

import com.alibaba.fastjson.JSONObject;
import com.bravelia.mobi.util.Logger;
import com.bravelia.mobi.module.core.qr.result.CurrencyChartQr;
import com.bravelia.mobi.module.core.qr.result.QrPayload;
import com.bravelia.mobi.module.core.settings.AccountHelper;
import com.bravelia.mobi.util.StringUtils;

public class CurrencyChartHandler extends QrHandler {

  @Override
  public QrPayload handle(String content) {
    Logger.debug("QrDataHandler", "QrCurrencyChartHandler handle.");

    String text = content;
    if (StringUtils.isEmpty(content)) {
      text = "";
    }

    QrPayload payload;

    boolean result = false;
    String jsonStr = null;

    if (text.startsWith(String.format("%s%s", "page://", "quotes"))) {

      int index = text.indexOf("?");

      if (index > -1) {
        jsonStr = text.substring(index + 1);
        result = true;
      }
    }

    if (result) {
      Logger.debug("QrDataHandler", "QrCurrencyChartHandler QrCurrencyChart.");

      QrPayload p = createPayload(content);
      CurrencyChartQr dataCurrencyChart = new CurrencyChartQr(p);
      payload = dataCurrencyChart;

      // The CurrencyChartQr is already chosen before parsing, so JSON that fails to parse still
      // yields that result type, with currency and url left unset.
      try {
        JSONObject json = JSONObject.parseObject(jsonStr);
        String currency = json.getString("currency");
        // The currency goes through AccountHelper.toLowerSafe before it is stored.
        dataCurrencyChart.setCurrency(AccountHelper.toLowerSafe(currency));
        String url = json.getString("url");
        dataCurrencyChart.setUrl(url);
      } catch (Exception e) {
        //ignore
      }
    } else {
      payload = super.handle(content);
    }

    return payload;
  }
}
