/*
 * Fixed list of lowercase coin codes that CoinHelper.isVisibleCoin matches exactly for rank-5
 * markets.
 */
package com.bravelia.mobi.coin;

import java.util.Arrays;
import java.util.List;

public class CoinSymbols {
  public static final List<String> symbols = Arrays.asList(
      "btc", "eth", "bcc", "ltc", "btg", "dash", "zec", "omg",
      "zil", "zrx", "ppt", "gnt", "wtc", "bat", "lrc", "knc", "elf", "usdt", "xrp");
}
