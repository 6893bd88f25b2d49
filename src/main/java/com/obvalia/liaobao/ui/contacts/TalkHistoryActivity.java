/*
 * Shows a read-only conversation record between the signed-in user and the user whose id arrives
 * in the "friend" extra. onCreate reads both ids and sets up the title bar and list, then
 * loadHistory asks ChatMessageDao for up to 50 messages, passing the current time. HistoryAdapter
 * binds them in reverse list order, with the user's own messages on one side and the other user's
 * on the other. Text messages show their content; every other type shows the label from
 * getMsgTypeText.
 */
package com.obvalia.liaobao.ui.contacts;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obvalia.liaobao.R;
import com.obvalia.liaobao.bean.message.ChatMessage;
import com.obvalia.liaobao.db.dao.ChatMessageDao;
import com.obvalia.liaobao.helper.ImageLoader;
import com.obvalia.liaobao.ui.base.BaseActivity;
import com.obvalia.liaobao.util.CommonAdapter;
import com.obvalia.liaobao.util.CommonViewHolder;
import com.obvalia.liaobao.util.HtmlUtils;
import com.obvalia.liaobao.util.StringUtils;
import com.obvalia.liaobao.util.TimeUtils;

import java.util.List;

public class TalkHistoryActivity extends BaseActivity {

    private PullToRefreshListView listView;
    private HistoryAdapter adapter;
    /**
     * Stays null or empty when the DAO returns nothing, in which case no adapter is ever attached.
     */
    private List<ChatMessage> messages;

    private String userId;
    /**
     * Stays null if the Intent carries no "friend" extra, and is passed to the DAO as is.
     */
    private String friendId;

    private void initTitleBar() {
        getSupportActionBar().hide();
        findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title_center)).setText(R.string.reply_record);
    }

    private void initListView() {
        listView = findViewById(R.id.pull_refresh_list);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_pullrefresh_list);
        if (getIntent() != null) {
            friendId = getIntent().getStringExtra("friend");
        }
        userId = userManager.getSelf().getUserId();

        initTitleBar();
        initListView();
        loadHistory();
    }

    private void loadHistory() {
        // Loads once in onCreate with a limit of 50; nothing here loads further pages.
        messages = ChatMessageDao.getInstance().getMessages(userId, friendId,
                TimeUtils.sk_time_current_time(), 50);

        // An empty result leaves the list without an adapter instead of attaching one with no
        // rows.
        if (messages != null && messages.size() > 0) {
            adapter = new HistoryAdapter(this, messages);
            listView.getRefreshableView().setAdapter(adapter);
        }
    }

    /**
     * Maps a message type code to its display label; codes not listed yield an empty string.
     */
    public String getMsgTypeText(int type) {
        String label = "";
        switch (type) {
            case 1:
                label = getString(R.string.msg_word);
                break;
            case 2:
                label = getString(R.string.msg_picture);
                break;
            case 3:
                label = getString(R.string.msg_voice);
                break;
            case 4:
                label = getString(R.string.msg_location);
                break;
            case 5:
                label = getString(R.string.msg_animation);
                break;
            case 9:
                label = getString(R.string.msg_file);
                break;
            case 10:
                label = getString(R.string.msg_system);
                break;
            case 6:
                label = getString(R.string.msg_video);
                break;
            case 28:
                label = getString(R.string.msg_red_packet);
                break;
            case 84:
                label = getString(R.string.msg_shake);
                break;
            case 85:
                label = getString(R.string.msg_chat_history);
                break;
            case 80:
            case 81:
                label = getString(R.string.msg_image_text);
                break;
            case 8:
                label = getString(R.string.msg_card);
                break;
            case 82:
            case 87:
                label = getString(R.string.msg_link);
                break;
        }
        // 音视频通话记录
        if (type >= 100 && type <= 120) {
            // Any type from 100 to 120 inclusive is shown as an audio/video call record, e.g. 105
            // gives the call label.
            label = getString(R.string.msg_video_voice);
        }
        return label;
    }

    /**
     * Binds the shared messages list passed in by loadHistory.
     */
    class HistoryAdapter extends CommonAdapter<ChatMessage> {

        HistoryAdapter(Context context, List<ChatMessage> data) {
            super(context, data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CommonViewHolder holder = CommonViewHolder.get(mContext, convertView, parent,
                    R.layout.item_talk_history, position);

            RelativeLayout left = (RelativeLayout) holder.getView(R.id.rl1);
            ImageView avater1 = (ImageView) holder.getView(R.id.ava1);
            TextView msg1 = (TextView) holder.getView(R.id.tv1);

            ImageView read1 = (ImageView) holder.getView(R.id.iv1);

            RelativeLayout right = (RelativeLayout) holder.getView(R.id.rl2);
            ImageView avater2 = (ImageView) holder.getView(R.id.ava2);
            TextView msg2 = (TextView) holder.getView(R.id.tv2);

            ImageView read2 = (ImageView) holder.getView(R.id.iv2);

            // The emptiness check guards the reverse index below; loadHistory only builds this
            // adapter for a non-empty list.
            if (data.size() > 0) {

                // Reverses the order: with 50 messages, position 0 shows index 49 and position 49
                // shows index 0.
                ChatMessage msg = data.get(data.size() - (position + 1));

                // The sender's id decides the side, so the other user's messages use the second
                // layout and avatar.
                if (msg.getFromUserId().equals(userId)) {
                    //自己发送的信息
                    left.setVisibility(View.VISIBLE);
                    right.setVisibility(View.GONE);

                    ImageLoader.getInstance().displayAvatar(userId, avater1);
                    // Only type 1 messages not flagged read-and-delete show content; flagged ones
                    // show just the type label, hiding the text.
                    if (msg.getType() == 1 && !msg.getIsReadDel()) {
                        msg1.setText(HtmlUtils.transform200SpanString(
                                StringUtils.replaceSpecialChar(msg.getContent()).replaceAll("\n", "\r\n"), true));
                    } else {
                        msg1.setText(getMsgTypeText(msg.getType()));
                    }

                    // The indicator mirrors the read-and-delete flag and is set on both branches,
                    // so recycled views stay correct.
                    if (msg.getIsReadDel()) {
                        read1.setVisibility(View.VISIBLE);
                    } else {
                        read1.setVisibility(View.GONE);
                    }
                } else {
                    //别人发送的信息
                    left.setVisibility(View.GONE);
                    right.setVisibility(View.VISIBLE);

                    // The other side's avatar is looked up by that message's sender id and name,
                    // not by friendId.
                    ImageLoader.getInstance().displayUserAvatar(msg.getFromUserName(),
                            msg.getFromUserId(), avater2, false);
                    if (msg.getType() == 1 && !msg.getIsReadDel()) {
                        msg2.setText(HtmlUtils.transform200SpanString(
                                StringUtils.replaceSpecialChar(msg.getContent()).replaceAll("\n", "\r\n"), true));
                    } else {
                        msg2.setText(getMsgTypeText(msg.getType()));
                    }

                    if (msg.getIsReadDel()) {
                        read2.setVisibility(View.VISIBLE);
                    } else {
                        read2.setVisibility(View.GONE);
                    }
                }
            }

            return holder.getConvertView();
        }


    }
}
