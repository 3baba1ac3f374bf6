/*
 * Queries the phone-number rows of the address book, groups them by contact id into PhoneContacts
 * and resolves a country code for each number. It then sorts the contacts and hands them to a
 * ReaderCallback in batches. The query and the sort both finish before the first batch, and stop
 * only cuts the batch loop short.
 */
package com.bravelia.mobi.module.core.contacts;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.bravelia.mobi.module.core.settings.PrefsStore;
import com.bravelia.mobi.util.PhoneUtils;
import com.bravelia.mobi.util.PinyinUtils;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Reads the phone numbers of the address book, one PhoneContact per contact, sorted by sort key.
 * Runs on the calling thread; without the contacts permission the query throws
 * SecurityException.
 */
public class ContactsReader {

    /**
     * readAll reads these columns by position, 0 to 3, so their order here must not change.
     */
    private static final String[] PROJECTION = {
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI};

    private final ContentResolver resolver;
    /**
     * volatile, so a stop call made on another thread is seen by the batch loop.
     */
    private volatile boolean stopped;

    public ContactsReader(Context context) {
        resolver = context.getContentResolver();
    }

    /**
     * Hands the sorted contacts on in batches of batchSize; total counts the contacts handed on
     * so far, this batch included. onFinished follows the last batch. After stop no further
     * batch is handed on.
     */
    public void readContacts(int batchSize, ReaderCallback callback) {
        List<PhoneContact> contacts = readAll();
        int total = 0;
        // batchSize must be above zero, because with 0 start never advances. Example: five
        // contacts with batchSize 2 give batches of 2, 2 and 1, with totals 2, 4 and 5.
        for (int start = 0; start < contacts.size() && !stopped; start += batchSize) {
            // Copied out of subList, so a batch the callback keeps does not depend on the contacts
            // list.
            List<PhoneContact> batch = new ArrayList<>(contacts.subList(start, Math.min(start + batchSize, contacts.size())));
            total += batch.size();
            callback.onBatch(batch, total);
        }
        // Called even after stop, and also when no contacts were found.
        callback.onFinished();
    }

    /**
     * Numbers without a country code count as numbers of the user's own country.
     */
    private List<PhoneContact> readAll() {
        // One contact can have several phone rows; this map merges them by CONTACT_ID and keeps
        // first-seen order as the input to the sort.
        Map<String, PhoneContact> byId = new LinkedHashMap<>();
        String ownRegion = PrefsStore.getCountryCode();
        Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PROJECTION, null, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String rawNumber = cursor.getString(2);
                    // Rows without a number are skipped, so a contact whose rows all lack one is
                    // never created.
                    if (TextUtils.isEmpty(rawNumber)) {
                        continue;
                    }
                    String id = cursor.getString(0);
                    PhoneContact contact = byId.get(id);
                    if (contact == null) {
                        contact = new PhoneContact();
                        String name = cursor.getString(1);
                        // Only the first row of a contact sets its name, avatar and sort key; a
                        // missing name falls back to that row's raw number.
                        contact.setAlias(TextUtils.isEmpty(name) ? rawNumber : name);
                        contact.setAvatarUrl(cursor.getString(3));
                        contact.setSortKey(sortKeyOf(contact.getAlias()));
                        byId.put(id, contact);
                    }
                    String region = PhoneUtils.getRegionOrDefault(rawNumber, ownRegion);
                    String mobile = PhoneUtils.normalizeNumber(PhoneUtils.toNationalNumber(rawNumber, region));
                    // The four number lists each gain one entry per row, in step, so index i means
                    // the same number in each; the same number on two rows is added twice.
                    contact.addRawNumber(rawNumber);
                    contact.addCountryCode(region);
                    contact.addMobile(mobile);
                    contact.addFormattedNumber(PhoneUtils.formatInternational(rawNumber, region));
                }
            } finally {
                cursor.close();
            }
        }
        List<PhoneContact> contacts = new ArrayList<>(byId.values());
        final Collator collator = Collator.getInstance();
        collator.setStrength(Collator.PRIMARY);
        // Collections.sort is stable, so contacts whose keys compare equal keep their cursor
        // order.
        Collections.sort(contacts, new Comparator<PhoneContact>() {
            @Override
            public int compare(PhoneContact c1, PhoneContact c2) {
                return collator.compare(c1.getSortKey(), c2.getSortKey());
            }
        });
        return contacts;
    }

    /**
     * The name's pinyin in upper case; the section is its first letter, "#" for names that do
     * not start with a letter.
     */
    private static String sortKeyOf(String name) {
        String key = PinyinUtils.toPinyin(name).toUpperCase(Locale.ENGLISH);
        // Example: the key "ZHANG" is returned as it is, "9LIVES" becomes "#9LIVES", and an empty
        // key becomes "#".
        if (key.isEmpty() || key.charAt(0) < 'A' || key.charAt(0) > 'Z') {
            return "#" + key;
        }
        return key;
    }

    public void stop() {
        stopped = true;
    }

    public interface ReaderCallback {

        void onBatch(List<PhoneContact> contacts, int total);

        void onFinished();
    }
}
