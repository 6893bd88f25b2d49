/*
 * Runs TalkHistoryActivity under Robolectric with u1 signed in and rows inserted straight into
 * chat_message. It checks which messages show, their order and how each type is rendered, and that
 * the list has no adapter when there is no friend extra.
 */
package com.obvalia.liaobao.ui.contacts;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obvalia.liaobao.R;
import com.obvalia.liaobao.db.SQLiteHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TalkHistoryActivityTest {

    private static Activity open(Intent intent) {
        // Stores u1 as the signed-in user before the activity is built.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("loginUserId", "u1").commit();
        return Robolectric.buildActivity(TalkHistoryActivity.class, intent).setup().get();
    }

    /**
     * Describes a row as the number of the visible block, 1 or 2, then its text, then * when that
     * block's icon shows.
     */
    private static String row(ListAdapter adapter, int position) {
        View row = adapter.getView(position, null, null);
        String shown = "";
        int[][] blocks = {{R.id.rl1, R.id.tv1, R.id.iv1}, {R.id.rl2, R.id.tv2, R.id.iv2}};
        for (int i = 0; i < 2; i++) {
            if (row.findViewById(blocks[i][0]).getVisibility() == View.VISIBLE) {
                shown += (i + 1) + " " + ((TextView) row.findViewById(blocks[i][1])).getText()
                        + (row.findViewById(blocks[i][2]).getVisibility() == View.VISIBLE ? " *" : "");
            }
        }
        return shown;
    }

    @Test
    public void showsTheLatestMessagesWithTheFriendOldestFirst() {
        SQLiteDatabase db = new SQLiteHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // Send times are in seconds, 10 apart and all in the past.
        long now = System.currentTimeMillis() / 1000;
        String insert = "INSERT INTO chat_message VALUES (?, ?, ?, ?, ?, ?, ?)";
        db.execSQL(insert, new Object[]{"u1", "Me", "f1", 1, "a<b & c\nline 2", 0, now - 40});
        db.execSQL(insert, new Object[]{"f1", "Fay", "u1", 2, "pic.png", 0, now - 30});
        db.execSQL(insert, new Object[]{"f1", "Fay", "u1", 1, "secret", 1, now - 20});
        // This message is from a third user, so it must not be listed.
        db.execSQL(insert, new Object[]{"o1", "Oz", "u1", 1, "not hers", 0, now - 10});

        ListView list = open(new Intent().putExtra("friend", "f1")).findViewById(android.R.id.list);
        // A header or footer wraps the adapter, so rows come from the inner adapter.
        ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();

        // The three f1 messages, oldest first.
        assertEquals(3, adapter.getCount());
        // u1's own message fills block 1, with its <, & and newline shown as written.
        assertEquals("1 a<b & c\nline 2", row(adapter, 0));
        // A type 2 message from the friend shows as [Picture], not its content.
        assertEquals("2 [Picture]", row(adapter, 1));
        // With isReadDel set, the content is masked as [Text] and the icon shows.
        assertEquals("2 [Text] *", row(adapter, 2));
    }

    @Test
    public void staysEmptyWithoutAFriendAndBackCloses() {
        Activity activity = open(new Intent());
        assertNull(((ListView) activity.findViewById(android.R.id.list)).getAdapter());
        activity.findViewById(R.id.iv_title_left).performClick();
        assertTrue(activity.isFinishing());
    }
}
