/*
 * Turns a notice's link string into navigation. The string is parsed by the chain from
 * `QrHandlerFactory.buildAddressChain()`, and the runtime type of the resulting payload picks one
 * target. The possible targets are contacts, a main tab switch, a currency chart, help, user
 * support, a web view, or the feature opened by `openMbbFeature`. Some cases open nothing: a null
 * activity, an empty string, an unrecognised or null payload, a chart or supported-URL payload
 * with empty fields, or an unsupported-domain URL. Each of these ends in a Marker posted on the
 * `BusProvider` gateway instead.
 */
package com.bravelia.mobi.module.notice;

import android.app.Activity;
import android.text.TextUtils;

import com.bravelia.mobi.module.ActivityNavigator;
import com.bravelia.mobi.module.core.model.Marker;
import com.bravelia.mobi.module.core.model.PageIndex;
import com.bravelia.mobi.module.core.qr.result.BftQr;
import com.bravelia.mobi.module.core.qr.result.ContactQr;
import com.bravelia.mobi.module.core.qr.result.CurrencyChartQr;
import com.bravelia.mobi.module.core.qr.result.HelpSupportQr;
import com.bravelia.mobi.module.core.qr.result.MtmUserSupportQr;
import com.bravelia.mobi.module.core.qr.result.QrPayload;
import com.bravelia.mobi.module.core.qr.result.SysNotifyQr;
import com.bravelia.mobi.module.core.qr.result.WebOtherUrlQr;
import com.bravelia.mobi.module.core.qr.result.WebSupportedUrlQr;
import com.bravelia.mobi.module.core.qrcode.QrHandlerFactory;
import com.bravelia.mobi.module.core.bus.BusProvider;
import com.bravelia.mobi.module.core.webview.LoadMode;
import com.bravelia.mobi.module.main.MainTabManager2;
import com.bravelia.mobi.util.Logger;
import com.bravelia.mtm.MtmNavigator;

import org.greenrobot.eventbus.EventBus;

public class NoticeJumpNavigation {
	public static void jump(String data, Activity activity) {
		if (activity == null || TextUtils.isEmpty(data)) {
			postFallbackEvent();
			return;
		}
		boolean handled = false;
		// A null result from `parse` fails every `instanceof` test below, so it falls through to
		// the fallback event.
		QrPayload payload = QrHandlerFactory.buildAddressChain().parse(data);
		if (payload instanceof ContactQr) {
			handled = true;
			ActivityNavigator.openContacts(activity);
		} else if (payload instanceof SysNotifyQr) {
			handled = true;
			// No activity is started here; the request to show a main tab goes out as an EventBus
			// event carrying the `TabIndex.TWO` ordinal.
			EventBus.getDefault().post(new PageIndex(MainTabManager2.TabIndex.TWO.ordinal()));
		} else if (payload instanceof CurrencyChartQr) {
			// Either field alone is enough. An empty URL with a non-empty currency still opens the
			// chart, with both values passed as they are.
			if (!TextUtils.isEmpty(((CurrencyChartQr) payload).getUrl()) || !TextUtils.isEmpty(((CurrencyChartQr)
					payload).getCurrency())) {
				handled = true;
				ActivityNavigator.openCryptoChart(activity, ((CurrencyChartQr) payload).getUrl(), ((CurrencyChartQr) payload).getCurrency());
			}
		} else if (payload instanceof HelpSupportQr) {
			handled = true;
			ActivityNavigator.openHelpFeedback(activity);
		} else if (payload instanceof MtmUserSupportQr) {
			handled = true;
			MtmNavigator.openUserSupport(activity);
		} else if (payload instanceof WebSupportedUrlQr) {
			// An empty URL leaves `handled` false, so the fallback event is posted.
			if (!TextUtils.isEmpty(((WebSupportedUrlQr) payload).getUrl())) {
				handled = true;
				ActivityNavigator.openWebViewWithTitle(activity, "", ((WebSupportedUrlQr) payload).getUrl(), LoadMode.L_THREE);
			}
		} else if (payload instanceof WebOtherUrlQr) {
			// only URLs on supported domains are opened
			Logger.debug("NoticeJumpNavigation", "url domain not supported, not handle....");
		} else if (payload instanceof BftQr) {
			handled = true;
			ActivityNavigator.openMbbFeature(activity);
		}
		// `handled` is set only in branches that actually navigate, so the fallback and a real
		// jump never both happen.
		if (!handled) {
			postFallbackEvent();
		}
	}

	private static void postFallbackEvent() {
		// The Marker goes on the `BusProvider` gateway, not the default EventBus used for tab
		// switches.
		BusProvider.getInstance().getGateway().post(new Marker());
	}
}
