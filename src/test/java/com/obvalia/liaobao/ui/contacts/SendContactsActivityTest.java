/*
 * Runs SendContactsActivity under Robolectric with phone contacts from an in-memory provider and
 * u1 signed in. It checks friend filtering, letter grouping and order, side-bar jumps, selection,
 * select-all, the result intent, a failing sort and malformed extras.
 */
package com.obvalia.liaobao.ui.contacts;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.obvalia.liaobao.R;
import com.obvalia.liaobao.bean.Contacts;
import com.obvalia.liaobao.db.SQLiteHelper;
import com.obvalia.liaobao.stubs.PhoneContactsProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SendContactsActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Registers the provider under the contacts authority so that queries of Phone.CONTENT_URI
        // reach it.
        Robolectric.setupContentProvider(PhoneContactsProvider.class, ContactsContract.AUTHORITY);
        // UserManager reads this key, so the activity sees u1 as the signed-in user.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("loginUserId", "u1").commit();
    }

    private void addPhone(String name, String number) {
        ContentValues values = new ContentValues();
        values.put(Phone.DISPLAY_NAME, name);
        values.put(Phone.NUMBER, number);
        app.getContentResolver().insert(Phone.CONTENT_URI, values);
    }

    private static Activity open() {
        Activity activity = Robolectric.buildActivity(SendContactsActivity.class).setup().get();
        // The sort runs in the background and hands its rows to the main looper.
        while (ShadowDialog.getLatestDialog().isShowing()) {
            // Repeats because the worker may post only after an idle pass; the loop ends once the
            // loading dialog closes.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    /**
     * Formats a row as the header letter if its header shows, then the name and number, then x
     * when the row is checked.
     */
    private static String row(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        TextView header = row.findViewById(R.id.catagory_title);
        return (header.getVisibility() == View.VISIBLE ? header.getText() + " " : "")
                + ((TextView) row.findViewById(R.id.contact_name_tv)).getText() + " "
                + ((TextView) row.findViewById(R.id.user_name_tv)).getText()
                + (((CheckBox) row.findViewById(R.id.check_box)).isChecked() ? " x" : "");
    }

    @Test
    public void listsJumpsSelectsAndReturnsContactsThatAreNotFriends() {
        addPhone("张三", "138 0000 0001");
        addPhone("alice", "+86 139-0000-0002");
        addPhone("Bob", "139 0000 0003");
        for (int i = 0; i < 30; i++) {
            addPhone(i + " Pizza", "1370000" + (1000 + i));
        }
        // Saves 8613900000003 as u1's friend f1. Bob's number becomes the same value once prefixed
        // with area code 86, so Bob is left out.
        new SQLiteHelper(app).getWritableDatabase().execSQL(
                "INSERT INTO contact VALUES ('u1', 'f1', '8613900000003')");
        Activity activity = open();
        ListView list = activity.findViewById(android.R.id.list);

        // 33 phone entries less Bob leave 32 rows.
        assertEquals(32, list.getCount());
        assertEquals("A alice 13900000002", row(list, 0));
        // 张三 spells ZHANG1SAN1, so it goes under Z, before the # group.
        assertEquals("Z 张三 13800000001", row(list, 1));
        // # keys begin with ~, which sorts after all letters. A space sorts before digits, so ~1
        // PIZZA precedes ~10 PIZZA and 1 Pizza comes next, without a header of its own.
        assertEquals("# 0 Pizza 13700001000", row(list, 2));
        assertEquals("1 Pizza 13700001001", row(list, 3));
        activity.findViewById(R.id.sure_add_tv).performClick();
        assertFalse(activity.isFinishing());

        View sideBar = activity.findViewById(R.id.sidebar);
        // Touches the middle of band 25 (Z), then band 1 (B); each band is height/27 tall.
        for (int letter : new int[]{25, 1}) {
            sideBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 5,
                    sideBar.getHeight() * (letter + 0.5f) / 27, 0));
        }
        assertEquals("B", ((TextView) activity.findViewById(R.id.text_dialog)).getText());
        shadowOf(Looper.getMainLooper()).idle();
        // Position 1 is Z's first row; B has no rows once Bob is dropped.
        assertEquals(1, list.getFirstVisiblePosition());

        list.performItemClick(null, 0, 0);
        assertEquals("A alice 13900000002 x", row(list, 0));
        TextView selectAll = activity.findViewById(R.id.tv_title_right);
        selectAll.performClick();
        // With every row selected the button reads Cancel, and unchecking one row restores Select
        // all.
        assertEquals("Cancel", selectAll.getText());
        list.performItemClick(null, 0, 0);
        assertEquals("Select all", selectAll.getText());

        activity.findViewById(R.id.sure_add_tv).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        List<Contacts> picks = SendContactsActivity.getContactsFromIntent(shadowOf(activity).getResultIntent());
        // All 32 rows were selected and then alice was unchecked, leaving 31.
        assertEquals(31, picks.size());
        assertFalse(picks.stream().anyMatch(c -> c.getName().equals("alice")));
    }

    @Test
    public void aFailedSortShowsDataExceptionAndBackCloses() {
        // A null name makes the background sort fail, which the activity reports with the Data
        // exception toast.
        addPhone(null, "13800000001");
        Activity activity = open();
        assertEquals("Data exception", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.iv_title_left).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void getContactsFromIntentIsNullForNoUsablePicks() {
        // A null intent, a missing extra, an empty string and cut-off list text each give null
        // rather than throwing.
        assertNull(SendContactsActivity.getContactsFromIntent(null));
        assertNull(SendContactsActivity.getContactsFromIntent(new Intent()));
        Intent intent = new Intent().putExtra("contactsList", "");
        assertNull(SendContactsActivity.getContactsFromIntent(intent));
        assertNull(SendContactsActivity.getContactsFromIntent(intent.putExtra("contactsList", "[{")));
    }
}
