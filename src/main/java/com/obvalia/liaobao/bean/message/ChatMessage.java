/*
 * Immutable chat_message row as ChatMessageDao reads it: the sender, the message type, the content
 * and the read-delete flag, without the recipient or the send time.
 */
package com.obvalia.liaobao.bean.message;

public class ChatMessage {

    private final String fromUserId;
    private final String fromUserName;
    private final int type;
    private final String content;
    /**
     * Stored as an INTEGER column, and ChatMessageDao maps any nonzero value to true.
     */
    private final boolean isReadDel;

    public ChatMessage(String fromUserId, String fromUserName, int type, String content,
                       boolean isReadDel) {
        this.fromUserId = fromUserId;
        this.fromUserName = fromUserName;
        this.type = type;
        this.content = content;
        this.isReadDel = isReadDel;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public boolean getIsReadDel() {
        return isReadDel;
    }
}
