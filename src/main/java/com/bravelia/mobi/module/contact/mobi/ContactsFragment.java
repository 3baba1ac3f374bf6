/*
 * Contacts list screen built on the shared contacts fragment. It sets a top bar with back,
 * add-contact and search actions, and opens a contact's profile from the row callback. It reloads
 * the list when screens started with either of two request codes return OK. Each tap logs an
 * analytics select event before navigating or searching.
 */
package com.bravelia.mobi.module.contact.mobi;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.bravelia.mobi.R;
import com.bravelia.mobi.module.ActivityNavigator;
import com.bravelia.mobi.module.core.contactlist.BaseContactsFragment;
import com.bravelia.mobi.module.core.contactlist.ContactsAdapter;
import com.bravelia.mobi.module.core.contacts.ContactItem;
import com.bravelia.mobi.plugin.googleAnalytic.AnalyticsTracker;

public class ContactsFragment extends BaseContactsFragment {
    @Override
    public void resetTopBar() {
        super.resetTopBar();

        // topBar can be null here, so all three items are set only when it exists.
        if (topBar != null) {
            topBar.setLeftItem(R.drawable.icon_white_back, getString(R.string.me_contacts_view_text_title)
                    , new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The left item pairs the back arrow with the screen title; tapping it
                            // calls finishHost.
                            finishHost();
                        }
                    });

            // The add item has an icon and no label.
            topBar.setRightItem(R.drawable.icon_mobi_add,
                    null,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AnalyticsTracker.getInstance().trackSelect("Contacts", getString(R.string.google_analytic_button_press), "C803");
                            ActivityNavigator.openAddContacts(activity);
                        }
                    });

            // The second right item logs both a select event and a screen event, then starts the
            // search.
            topBar.setRightTwoItem(R.drawable.search_icon, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsTracker.getInstance().trackSelect("Contacts", getString(R.string.google_analytic_button_press), "C801");
                    AnalyticsTracker.getInstance().trackScreenItem("Contact", "S802");
                    startSearch();
                }
            });
        }
    }

    @Override
    public void onRefreshCount(int position) {
        // Opens the profile of the contact at position, identified by its first country code and
        // first mobile number.
        AnalyticsTracker.getInstance().trackSelect("Contacts", getString(R.string.google_analytic_button_press), "C802");

        // Both casts assume a ContactsAdapter and a ContactItem at that position; any other type
        // throws ClassCastException.
        ContactItem item = (ContactItem) ((ContactsAdapter) getAdapter()).getItem(position);
        ActivityNavigator.openContactProfile(getActivity(), item.firstCountryCode(), item.firstMobile());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Either request code reloads the list through onListReady; any other code, or a non-OK
        // result, is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 1008) {
            onListReady();
        } else if (resultCode == Activity.RESULT_OK && requestCode == 1006) {
            onListReady();
        }
    }
}
