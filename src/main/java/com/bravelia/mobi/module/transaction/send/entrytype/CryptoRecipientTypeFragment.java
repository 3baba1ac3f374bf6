/*
 * Shows the crypto send entry screen: a header of entry choices above a list of recent recipients.
 * Picking an entry opens the send screen with a SendCurrencyData built from that entry. The
 * arguments fix currencyCode and allowChangeCurrency, which the send paths copy into their data.
 * When the recycler view is ready, the fragment installs the header and the click listener. It
 * then loads recent recipients through an Observable that turns address (type 0) and phone (type
 * 1) entries into rows and narrows recipients to the same entries, so a row position indexes
 * recipients. A contact picked elsewhere arrives as a CryptoMContactEvent over the EventBus, which
 * the fragment joins in onViewCreated and leaves in onDestroy, where the load is also cancelled.
 */
package com.bravelia.mobi.module.transaction.send.entrytype;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.bravelia.mobi.R;
import com.bravelia.mobi.api.BaseSubscriber;
import com.bravelia.mobi.api.phone.MarketUtil;
import com.bravelia.mobi.api.phone.WalletHelper;
import com.bravelia.mobi.base.ui.BaseRecyclerFragment;
import com.bravelia.mobi.data.model.AppSettings;
import com.bravelia.mobi.data.model.Order;
import com.bravelia.mobi.data.model.UserLevel;
import com.bravelia.mobi.util.CollectionUtils;
import com.bravelia.mobi.module.ActivityNavigator;
import com.bravelia.mobi.module.transaction.send.SendCurrencyData;
import com.bravelia.mobi.module.transaction.send.SendUIType;
import com.bravelia.mobi.module.transaction.send.source.ContactChooseEvent;
import com.bravelia.mobi.module.transaction.send.source.CryptoMContactEvent;
import com.bravelia.mobi.plugin.googleAnalytic.AnalyticsTracker;
import com.bravelia.mobi.rx.SchedulerTransformer;
import com.bravelia.mobi.util.DisplayNameUtils;
import com.bravelia.mobi.util.PhoneUtils;
import com.bravelia.mobi.widget.easyrecyclerview.EasyIndexRecyclerView;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

public class CryptoRecipientTypeFragment extends BaseRecyclerFragment implements CryptoSendHeader.ContactHeaderListener
{

	/**
	 * When true, recent recipients are fetched with no currency code and each send screen is told
	 * the currency may be changed; when false, the fetch is limited to currencyCode.
	 */
	private boolean allowChangeCurrency;
	/**
	 * Read in initArguments, with "" when the key is missing; phone rows and the header entries
	 * send in this currency, while address rows use the entry's own code.
	 */
	private String currencyCode;

	/**
	 * 列表显示的联系人
	 */
	private List<UserLevel> recipients;

	/**
	 * Handle of the recent-recipient load, kept so onDestroy can cancel it before its result
	 * reaches the adapter of a destroyed fragment.
	 */
	private Subscription subscription;

	/**
	 * Stores both values under the same keys initArguments reads back, so they travel in the
	 * fragment's arguments Bundle.
	 */
	public static CryptoRecipientTypeFragment newInstance(boolean allowChangeCurrency, String currencyCode)
	{
		CryptoRecipientTypeFragment fragment = new CryptoRecipientTypeFragment();
		Bundle                      bundle   = new Bundle();
		bundle.putBoolean("extra_key_allow_change_currency", allowChangeCurrency);
		bundle.putString("extra_key_currency_code", currencyCode);
		fragment.setArguments(bundle);
		return fragment;
	}


	/**
	 * createAdapter returns this, and the rest of the class casts getAdapter() to
	 * RecentContactAdapter, which holds only while this stays the adapter in use.
	 */
	protected RecentContactAdapter newAdapter()
	{
		return new RecentContactAdapter(getActivity());
	}

	@Override
	protected BaseRecyclerAdapter createAdapter()
	{
		return newAdapter();
	}

	@Override
	protected void initArguments(Bundle extraBundle)
	{
		// Reads argumentBundle after super.initArguments; if it is null, currencyCode stays null
		// and allowChangeCurrency stays false.
		super.initArguments(extraBundle);
		Bundle bundle = argumentBundle;
		if (bundle != null)
		{
			this.currencyCode = bundle.getString("extra_key_currency_code", "");
			this.allowChangeCurrency = bundle.getBoolean("extra_key_allow_change_currency", false);
		}
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		// Registration lets onCryptoSendMContact receive events and pairs with the unregister in
		// onDestroy.
		EventBus.getDefault().register(this);
	}


	@Override
	protected void onRecyclerViewReady(EasyIndexRecyclerView recyclerView)
	{
		super.onRecyclerViewReady(recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

		// The header supplies the phone, address, scan and contact entries, reported back through
		// the ContactHeaderListener methods below.
		CryptoSendHeader header = new CryptoSendHeader(getActivity());
		header.setListener(this);
		((RecentContactAdapter) getAdapter()).addHeader(header);
		((RecentContactAdapter) getAdapter()).setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener()
		{
			@Override
			public void onItemClick(int position)
			{
				// The position is used straight as an index into recipients, which holds only the
				// listed entries of type 0 or 1, in the same order as the rows.
				UserLevel userLevel = recipients.get(position);
				// An address entry uses its own code as the currency, not the fragment's
				// currencyCode.
				if (userLevel.getType() == 0)
				{
					SendCurrencyData sendData = new SendCurrencyData(SendUIType.TYPE_CRYPTO_TO_ADDRESS);
					sendData.setAllowChangeCurrency(allowChangeCurrency);
					sendData.setAddress(userLevel.getRecipient());
					sendData.setCurrencyCode(userLevel.getCode());
					ActivityNavigator.openSendCurrency(getActivity(), sendData);
				}
				else if (userLevel.getType() == 1)
				{
					// 打开发送界面
					SendCurrencyData sendData   = new SendCurrencyData();
					// For a phone entry the code is the country code, so the currency comes from
					// the fragment instead.
					String           code       = userLevel.getCode();
					String           phone      = userLevel.getRecipient();
					sendData.setAllowChangeCurrency(allowChangeCurrency);
					sendData.setMobile(phone);
					sendData.setCountryCode(code);
					sendData.setCurrencyCode(currencyCode);


					// isMContact chooses between the contact send screen and the plain
					// phone-number screen, the same test used in onCryptoSendMContact.
					if (WalletHelper.isMContact(code, phone))
					{
						sendData.setSendUIType(SendUIType.TYPE_CRYPTO_TO_M_CONTACT);
					}
					else
					{
						sendData.setSendUIType(SendUIType.TYPE_CRYPTO_TO_PHONE_NUMBER);
					}
					ActivityNavigator.openSendCurrency(getActivity(), sendData);
				}
			}
		});


		// Fetches and converts the recipients inside the subscription, on whatever schedulers
		// SchedulerTransformer sets, and passes the rows to onNext, which fills the adapter.
		subscription = Observable.create(new Observable.OnSubscribe<List<RecentContact>>()
		{
			@Override
			public void call(Subscriber<? super List<RecentContact>> subscriber)
			{
				// The flag and code are passed as given; with switching allowed, no currency code
				// is supplied.
				if (allowChangeCurrency)
				{
					recipients = WalletHelper.getRecentRecipients(true, "");
				}
				else
				{
					recipients = WalletHelper.getRecentRecipients(false, currencyCode);
				}
				List<RecentContact> contactList = new ArrayList<>();
				List<UserLevel>     listed      = new ArrayList<>();
				int                 count       = CollectionUtils.size(recipients);
				// Example: entries [address A, type 2 X, phone B] give rows [A, B] and listed [A,
				// B], so a tap on row 1 opens B, and X is dropped because no case matches it.
				for (int i = 0; i < count; i++)
				{
					UserLevel userLevel = recipients.get(i);
					// A null entry returns at once without onNext or onCompleted, so no rows are
					// added and recipients is not narrowed.
					if (userLevel == null){return;}
					// 类型 0 为地址, 1 为手机号
					switch (userLevel.getType())
					{
						case 0:
						{
							RecentContact contact = new RecentContact();
							// The icon comes from the market settings for the entry's code; a null
							// setting gives an empty icon.
							AppSettings   setting = MarketUtil.getMarket(userLevel.getCode());
							contact.setIcon(setting != null? setting.getIcon(): "");
							contact.setName(userLevel.getRecipient());
							contact.setAddressType(true);
							contactList.add(contact);
							listed.add(userLevel);
							break;
						}
						case 1:
						{
							RecentContact contact = new RecentContact();
							String        phone   = userLevel.getRecipient();
							String        code    = userLevel.getCode();

							Order         order   = WalletHelper.findContact(code, phone);
							// With no saved display name, the formatted phone moves up to the name
							// line and the sub-line is cleared, so an unsaved number shows only
							// its formatted form.
							String        name    = DisplayNameUtils.getDisplayName(order, true);
							String        subName = PhoneUtils.formatPhone(phone, code);
							if (TextUtils.isEmpty(name))
							{
								name = subName;
								subName = "";
							}
							contact.setIcon(order != null? order.getAvatar(): "");
							contact.setName(name);
							contact.setSubName(subName);
							contact.setAddressType(false);
							contactList.add(contact);
							listed.add(userLevel);
							break;
						}
					}
				}
				// Replacing recipients with the listed entries keeps click positions aligned with
				// the rows.
				recipients = listed;
				subscriber.onNext(contactList);
				subscriber.onCompleted();
			}
		})
				.compose(new SchedulerTransformer<>())
				.subscribe(new BaseSubscriber<List<RecentContact>>()
				{
					@Override
					public void onNext(List<RecentContact> contactList)
					{
						showRecipients(contactList);
					}
				});
	}

	private void showRecipients(List<RecentContact> contactList)
	{
		((RecentContactAdapter) getAdapter()).addAll(contactList);
	}


	@Override
	public void onPhoneNumberClick()
	{
		// Only posts a ContactChooseEvent tagged FROM_CRYPTO; the phone entry is handled by its
		// subscribers, and this fragment does not navigate.
		AnalyticsTracker.getInstance().trackSelect("Send - Choose Recipient Type", getString(R.string.google_analytic_button_press), "C302");
		EventBus.getDefault().post(new ContactChooseEvent(ContactChooseEvent.SourceType.FROM_CRYPTO));
	}

	@Override
	public void onAddressClick()
	{
		AnalyticsTracker.getInstance().trackSelect("Send - Choose Recipient Type", getString(R.string.google_analytic_button_press), "C303");
		// The address entry opens the address send type. The scan entry below opens the
		// phone-number type.
		SendCurrencyData sendData = new SendCurrencyData(SendUIType.TYPE_CRYPTO_TO_ADDRESS);
		sendData.setAllowChangeCurrency(allowChangeCurrency);
		sendData.setCurrencyCode(currencyCode);
		ActivityNavigator.openSendCurrency(getActivity(), sendData);
	}

	@Override
	public void onScanClick()
	{
		AnalyticsTracker.getInstance().trackSelect("Send - Choose Recipient Type", getString(R.string.google_analytic_button_press), "C304");
		// No address or phone is set, so the send screen starts with only the currency settings.
		SendCurrencyData sendData = new SendCurrencyData(SendUIType.TYPE_CRYPTO_TO_PHONE_NUMBER);
		sendData.setAllowChangeCurrency(allowChangeCurrency);
		sendData.setCurrencyCode(currencyCode);
		ActivityNavigator.openSendCurrency(getActivity(), sendData);
	}

	@Override public void onMobiContactClick()
	{
		AnalyticsTracker.getInstance().trackSelect("Send - Choose Recipient Type", getString(R.string.google_analytic_button_press), "C305");
		AnalyticsTracker.getInstance().trackScreenItem("Send", "S312");
		// Opens the contact list for the current currencyCode.
		ActivityNavigator.startMContactList(getActivity(), currencyCode);
	}


	/**
	 * Delivered on the main thread, so it can navigate directly; it builds the same data as a
	 * tapped phone row and picks the send type with isMContact.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onCryptoSendMContact(CryptoMContactEvent event)
	{
		SendCurrencyData sendData = new SendCurrencyData(WalletHelper.isMContact(event.getCountryCode(), event.getPhone()) ? SendUIType.TYPE_CRYPTO_TO_M_CONTACT : SendUIType.TYPE_CRYPTO_TO_PHONE_NUMBER);
		sendData.setAllowChangeCurrency(allowChangeCurrency);
		sendData.setCurrencyCode(currencyCode);
		sendData.setCountryCode(event.getCountryCode());
		sendData.setMobile(event.getPhone());
		ActivityNavigator.openSendCurrency(getActivity(), sendData);
	}


	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Cancels a load that is still running so its rows are not added after destruction.
		if (subscription != null && !subscription.isUnsubscribed())
		{
			subscription.unsubscribe();
		}
		// Ends event delivery to this fragment.
		EventBus.getDefault().unregister(this);
	}
}
