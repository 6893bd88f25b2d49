/*
 * Reads every phone number from the contacts provider and normalizes it to digits prefixed with
 * the area code stored under the areCode preference, which defaults to 86.
 */
package com.obvalia.liaobao.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.obvalia.liaobao.bean.Contacts;

import java.util.HashMap;
import java.util.Map;

public class ContactsUtil {

    /**
     * Keyed by telephone: the area code and the number's digits (+<area code>... keeps it once).
     */
    public static Map<String, Contacts> getPhoneContacts(Context ctx) {
        String areaCode = String.valueOf(PreferenceUtils.getInt(ctx, "areCode", 86));
        Map<String, Contacts> contacts = new HashMap<>();
        try (Cursor c = ctx.getContentResolver().query(Phone.CONTENT_URI,
                new String[]{Phone.DISPLAY_NAME, Phone.NUMBER}, null, null, null)) {
            while (c != null && c.moveToNext()) {
                String number = c.getString(1).trim();
                String digits = number.replaceAll("[^0-9]", "");
                // Example with area code 86: +86 139-0000-0002 gives 8613900000002 and is left as
                // is, while 139 0000 0003 gives 13900000003 and becomes 8613900000003.
                if (!(number.startsWith("+") && digits.startsWith(areaCode))) {
                    digits = areaCode + digits;
                }
                Contacts contact = new Contacts();
                contact.setName(c.getString(0));
                contact.setTelephone(digits);
                // Numbers that normalize to the same digits keep only the last name read.
                contacts.put(digits, contact);
            }
        }
        return contacts;
    }
}
