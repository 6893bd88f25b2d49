/*
 * Lists the contacts stored for one user in the contact table, opening and closing a helper and
 * cursor on each call.
 */
package com.obvalia.liaobao.db.dao;

import android.database.Cursor;

import com.obvalia.liaobao.MyApplication;
import com.obvalia.liaobao.bean.Contact;
import com.obvalia.liaobao.db.SQLiteHelper;

import java.util.ArrayList;
import java.util.List;

public class ContactDao {

    private static final ContactDao instance = new ContactDao();

    public static ContactDao getInstance() {
        return instance;
    }

    public List<Contact> getContacts(String userId) {
        List<Contact> contacts = new ArrayList<>();
        // Without ORDER BY the rows come back in no set order, and a user with no rows gives an
        // empty list.
        try (SQLiteHelper helper = new SQLiteHelper(MyApplication.getInstance());
             Cursor c = helper.getReadableDatabase().rawQuery(
                     "SELECT toUserId, telephone FROM contact WHERE userId = ?",
                     new String[]{userId})) {
            while (c.moveToNext()) {
                contacts.add(new Contact(c.getString(0), c.getString(1)));
            }
        }
        return contacts;
    }
}
