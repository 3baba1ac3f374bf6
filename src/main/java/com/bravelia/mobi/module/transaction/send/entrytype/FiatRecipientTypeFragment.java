/*
 * Shows the fiat send entry screen: a header of entry choices above a list of the user's
 * phone-number wallets. Picking an entry opens the send screen with a SendCurrencyData built from
 * it. The arguments set currencyCode and allowChangeCurrency, which are copied into the send
 * screens it opens. Once the recycler view is ready, the header and the click listener are
 * installed. An Observable then loads all wallets, keeps only type-1 entries as rows and narrows
 * items to those same entries, so a row position indexes items. Contacts picked elsewhere come
 * back as a FiatMContactEvent over the EventBus, which the fragment joins in onViewCreated and
 * leaves in onDestroy, where the load is also cancelled.
 */
package com.bravelia.mobi.module.transaction.send.entrytype;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.bravelia.mobi.R;
import com.bravelia.mobi.api.BaseSubscriber;
import com.bravelia.mobi.api.phone.WalletHelper;
import com.bravelia.mobi.base.ui.BaseRecyclerFragment;
import com.bravelia.mobi.data.model.Order;
import com.bravelia.mobi.data.model.UserLevel;
import com.bravelia.mobi.util.CollectionUtils;
import com.bravelia.mobi.module.ActivityNavigator;
import com.bravelia.mobi.module.transaction.send.SendCurrencyData;
import com.bravelia.mobi.module.transaction.send.SendUIType;
import com.bravelia.mobi.module.transaction.send.source.ContactChooseEvent;
import com.bravelia.mobi.module.transaction.send.source.FiatMContactEvent;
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

public class FiatRecipientTypeFragment extends BaseRecyclerFragment implements FiatSendHeader.FiatHeaderListener
{
	/**
	 * Read in initArguments, with "" for a missing key; the send screens opened here and the
	 * contact list use it as the currency.
	 */
	private String currencyCode;
	/**
	 * Copied into each SendCurrencyData so the send screen knows whether the currency may be
	 * changed.
	 */
	private boolean allowChangeCurrency;

	/**
	 * Filled with the listed type-1 wallets inside the observable and read by the click handler, so it is null
	 * until loading has run.
	 */
	private List<UserLevel> items;

	/**
	 * Kept so onDestroy can cancel a wallet load that has not yet delivered its rows.
	 */
	private Subscription subscription;


	/**
	 * Packs both values into the arguments Bundle under the keys that initArguments reads.
	 */
	public static FiatRecipientTypeFragment newInstance(boolean allowChangeCurrency, String currencyCode)
	{
		FiatRecipientTypeFragment fragment = new FiatRecipientTypeFragment();
		Bundle                      bundle   = new Bundle();
		bundle.putBoolean("extra_key_allow_change_currency", allowChangeCurrency);
		bundle.putString("extra_key_currency_code", currencyCode);
		fragment.setArguments(bundle);
		return fragment;
	}


	/**
	 * The rest of the class casts getAdapter() to RecentContactAdapter, which holds because
	 * createAdapter returns this.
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
		super.initArguments(extraBundle);
		// If argumentBundle is null after super runs, currencyCode stays null and
		// allowChangeCurrency stays false.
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
		// Needed so onFiatSendMContact receives events; paired with the unregister in onDestroy.
		EventBus.getDefault().register(this);
	}


	@Override
	protected void onRecyclerViewReady(EasyIndexRecyclerView recyclerView)
	{
		super.onRecyclerViewReady(recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

		// The header's phone, scan and contact entries call back into the FiatHeaderListener
		// methods below.
		FiatSendHeader header = new FiatSendHeader(getActivity());
		header.setListener(this);
		((RecentContactAdapter) getAdapter()).addHeader(header);
		((RecentContactAdapter) getAdapter()).setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener()
		{
			@Override
			public void onItemClick(int position)
			{
				// The position indexes items directly; items holds only the listed type-1 entries,
				// in the same order as the rows.
				UserLevel userLevel = items.get(position);
				if (userLevel.getType() == 1)
				{
					// 打开发送界面
					SendCurrencyData sendData   = new SendCurrencyData();
					// The entry's code is used as the country code; the currency comes from the
					// fragment's currencyCode.
					String           code       = userLevel.getCode();
					String           phone      = userLevel.getRecipient();

					sendData.setAllowChangeCurrency(allowChangeCurrency);
					sendData.setMobile(phone);
					sendData.setCountryCode(code);
					sendData.setCurrencyCode(currencyCode);


					// isMContact picks the contact send screen or the plain phone send screen, the
					// same test used in onFiatSendMContact.
					if (WalletHelper.isMContact(code, phone))
					{
						sendData.setSendUIType(SendUIType.TYPE_FIAT_TO_M_CONTACT);
					}
					else
					{
						sendData.setSendUIType(SendUIType.TYPE_FIAT_TO_PHONE_NUMBER);
					}
					ActivityNavigator.openSendCurrency(getActivity(), sendData);
				}
			}
		});


		subscription = Observable.create(new Observable.OnSubscribe<List<RecentContact>>()
		{
			@Override
			public void call(Subscriber<? super List<RecentContact>> subscriber)
			{
				// Every wallet is fetched regardless of currencyCode, and only type-1 entries
				// become rows.
				items = WalletHelper.getAllWallets();
				List<RecentContact> contactList = new ArrayList<>();
				List<UserLevel>     phoneItems  = new ArrayList<>();
				int                 count       = CollectionUtils.size(items);
				// Example: wallets [type 0 A, phone B, phone C] give rows [B, C] and items [B, C],
				// so tapping row 0 opens B.
				for (int i = 0; i < count; i++)
				{
					UserLevel userLevel = items.get(i);
					// A null entry returns at once without emitting, so no rows are added and
					// items keeps the full wallet list.
					if (userLevel == null){return;}
					switch (userLevel.getType())
					{
						case 1:
						{
							RecentContact contact = new RecentContact();
							String        phone   = userLevel.getRecipient();
							String        code    = userLevel.getCode();

							Order order   = WalletHelper.findContact(code, phone);
							// With no saved display name, the formatted phone becomes the name and
							// the sub-line is cleared.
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
							phoneItems.add(userLevel);
							break;
						}
					}
				}
				// Narrowing items to the listed entries keeps click positions aligned with the
				// rows.
				items = phoneItems;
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
						showItems(contactList);
					}
				});
	}

	private void showItems(List<RecentContact> contactList)
	{
		((RecentContactAdapter) getAdapter()).addAll(contactList);
	}


	@Override
	public void onPhoneNumberClick()
	{
		// Only posts a ContactChooseEvent tagged FROM_FIAT; the phone entry is handled by its
		// subscribers, not here.
		AnalyticsTracker.getInstance().trackSelect("Send - Choose Recipient Type", getString(R.string.google_analytic_button_press), "C302");
		EventBus.getDefault().post(new ContactChooseEvent(ContactChooseEvent.SourceType.FROM_FIAT));
	}

	@Override
	public void onScanClick()
	{
		AnalyticsTracker.getInstance().trackSelect("Send - Choose Recipient Type", getString(R.string.google_analytic_button_press), "C303");
		// Opens the fiat phone-number send screen with no number filled in.
		SendCurrencyData sendData = new SendCurrencyData(SendUIType.TYPE_FIAT_TO_PHONE_NUMBER);
		sendData.setAllowChangeCurrency(allowChangeCurrency);
		sendData.setCurrencyCode(currencyCode);
		ActivityNavigator.openSendCurrency(getActivity(), sendData);
	}

	@Override public void onMobiContactClick()
	{
		AnalyticsTracker.getInstance().trackSelect("Send - Choose Recipient Type", getString(R.string.google_analytic_button_press), "C305");
		AnalyticsTracker.getInstance().trackScreenItem("Send", "S312");
		// Opens the contact list for currencyCode.
		ActivityNavigator.startMContactList(getActivity(), currencyCode);
	}

	/**
	 * Runs on the main thread and builds the same data as a tapped row, choosing the send type
	 * with isMContact.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onFiatSendMContact(FiatMContactEvent event)
	{
		SendCurrencyData sendData = new SendCurrencyData(WalletHelper.isMContact(event.getCountryCode(), event.getPhone()) ? SendUIType.TYPE_FIAT_TO_M_CONTACT : SendUIType.TYPE_FIAT_TO_PHONE_NUMBER);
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
		EventBus.getDefault().unregister(this);
	}
}
