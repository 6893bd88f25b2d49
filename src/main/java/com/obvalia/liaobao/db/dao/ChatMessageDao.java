/*
 * Reads pages of a two-user conversation from chat_message through a shared singleton. Each call
 * opens a new helper and cursor on the Application and closes both before returning, so nothing
 * stays open between calls.
 */
package com.obvalia.liaobao.db.dao;

import android.database.Cursor;

import com.obvalia.liaobao.MyApplication;
import com.obvalia.liaobao.bean.message.ChatMessage;
import com.obvalia.liaobao.db.SQLiteHelper;

import java.util.ArrayList;
import java.util.List;

public class ChatMessageDao {

    private static final ChatMessageDao instance = new ChatMessageDao();

    public static ChatMessageDao getInstance() {
        return instance;
    }

    /**
     * Messages between the two, either way, sent before time: newest first.
     */
    public List<ChatMessage> getMessages(String userId, String friendId, long time, int pageSize) {
        List<ChatMessage> messages = new ArrayList<>();
        if (friendId == null) {
            return messages;
        }
        // Each argument is bound as text. The pair of ids appears twice so both directions match,
        // and time and pageSize go through String.valueOf.
        try (SQLiteHelper helper = new SQLiteHelper(MyApplication.getInstance());
             Cursor c = helper.getReadableDatabase().rawQuery(
                     "SELECT fromUserId, fromUserName, type, content, isReadDel FROM chat_message"
                             + " WHERE ((fromUserId = ? AND toUserId = ?) OR (fromUserId = ? AND"
                             + " toUserId = ?)) AND timeSend < ? ORDER BY timeSend DESC LIMIT ?",
                     new String[]{userId, friendId, friendId, userId, String.valueOf(time),
                             String.valueOf(pageSize)})) {
            while (c.moveToNext()) {
                // Columns are read by position, so they must stay in the order of the SELECT list.
                messages.add(new ChatMessage(c.getString(0), c.getString(1), c.getInt(2),
                        c.getString(3), c.getInt(4) != 0));
            }
        }
        return messages;
    }
}
