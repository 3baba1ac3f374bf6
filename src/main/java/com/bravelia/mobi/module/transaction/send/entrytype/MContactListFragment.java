/*
 * Builds on BaseContactsFragment's contact list, changing the top bar and what a row selection
 * does. A selected position arrives in onRefreshCount, where the item is looked up in the adapter.
 * Its first country code and first mobile are posted as a fiat or crypto contact event, according
 * to the source type argument, and then the host closes. The source type comes from the arguments
 * set up by MContactListActivity.
 */
package com.bravelia.mobi.module.transaction.send.entrytype;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.bravelia.mobi.R;
import com.bravelia.mobi.module.core.contactlist.BaseContactsFragment;
import com.bravelia.mobi.module.core.contactlist.ContactsAdapter;
import com.bravelia.mobi.module.core.contacts.ContactItem;
import com.bravelia.mobi.module.transaction.send.source.ContactChooseEvent;
import com.bravelia.mobi.module.transaction.send.source.CryptoMContactEvent;
import com.bravelia.mobi.module.transaction.send.source.FiatMContactEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The M contacts list of a send. A tap hands the contact's first country code and mobile to the
 * send flow that opened it, as that flow's contact event, and closes the list.
 */
public class MContactListFragment extends BaseContactsFragment {

    static final String EXTRA_KEY_SOURCE_TYPE = "extra_key_source_type";

    @Override
    public void resetTopBar() {
        super.resetTopBar();
        // The base top bar is set first; the left item then becomes a back arrow with the contacts
        // title, and it closes the host.
        if (topBar != null) {
            topBar.setLeftItem(R.drawable.icon_white_back, getString(R.string.me_contacts_view_text_title),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finishHost();
                        }
                    });
        }
    }

    @Override
    public void onRefreshCount(int position) {
        ContactItem item = (ContactItem) ((ContactsAdapter) getAdapter()).getItem(position);
        // Anything but FROM_FIAT, including a missing argument, posts the crypto event.
        if (arguments.getSerializable(EXTRA_KEY_SOURCE_TYPE) == ContactChooseEvent.SourceType.FROM_FIAT) {
            EventBus.getDefault().post(new FiatMContactEvent(item.firstCountryCode(), item.firstMobile()));
        } else {
            EventBus.getDefault().post(new CryptoMContactEvent(item.firstCountryCode(), item.firstMobile()));
        }
        // The host closes right after the post, so only a subscriber already registered at that
        // moment receives the event.
        finishHost();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // a contact saved on Add contacts (1006), opened from the empty list, reloads the list
        if (resultCode == Activity.RESULT_OK && requestCode == 1006) {
            onListReady();
        }
    }
}
