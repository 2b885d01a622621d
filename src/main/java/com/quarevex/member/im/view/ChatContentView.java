package com.quarevex.member.im.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarevex.member.R;
import com.quarevex.member.im.bean.message.ChatMessage;
import com.quarevex.member.im.helper.AvatarHelper;
import com.quarevex.member.im.util.HtmlUtils;
import com.quarevex.member.im.util.StringUtils;

import java.util.List;

/**
 * The messages of a chat, oldest first: avatar, the sender's name in a group, the text (or what kind
 * of file it is), and a resend mark on a message that failed. Taps go to the MessageEventListener;
 * a long tap on one's own sent message offers to withdraw it.
 */
public class ChatContentView extends PullDownListView {

    public interface MessageEventListener {
        void onMyAvatarClick();

        void onFriendAvatarClick(String friendUserId);

        void onMessageClick(ChatMessage chatMessage);

        void onMessageLongClick(ChatMessage chatMessage);

        void onEmptyTouch();

        void onSendAgain(ChatMessage message);

        void onMessageBack(ChatMessage chatMessage, int position);

        void onNickNameClick(String friendUserId);
    }

    /** Extra functions of a group chat's messages: a password red packet puts its word in the input. */
    public interface ExcessFunctionListener {
        void clickPwdRed(String path);
    }

    private List<ChatMessage> mChatMessages;
    private String mToUserId;
    private String mRoomNickName;
    private boolean mIsGroup;
    private MessageEventListener mListener;
    private ExcessFunctionListener mExcessListener;
    private final ChatAdapter mAdapter = new ChatAdapter();

    public ChatContentView(Context context) {
        super(context);
    }

    public ChatContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setToUserId(String toUserId) {
        mToUserId = toUserId;
    }

    public void setData(List<ChatMessage> chatMessages) {
        mChatMessages = chatMessages;
        setAdapter(mAdapter);
    }

    public void setMessageEventListener(MessageEventListener listener) {
        mListener = listener;
    }

    public void setExcessFunctionListener(ExcessFunctionListener listener) {
        mExcessListener = listener;
    }

    public void set_is_group(boolean isGroup) {
        mIsGroup = isGroup;
    }

    public void setRoomNickName(String roomNickName) {
        mRoomNickName = roomNickName;
    }

    public void notifyDataSetInvalidated() {
        mAdapter.notifyDataSetChanged();
    }

    /** Redraws; scrollToBottom shows the newest message. */
    public void notifyDataSetInvalidated(boolean scrollToBottom) {
        mAdapter.notifyDataSetChanged();
        if (scrollToBottom && mAdapter.getCount() > 0) {
            setSelection(mAdapter.getCount() - 1);
        }
    }

    /** Redraws after older messages were put in front, keeping the one at this position in view. */
    public void notifyDataSetInvalidated(int position) {
        mAdapter.notifyDataSetChanged();
        setSelection(position);
    }

    /** Voice messages are shown as text here, so nothing plays. */
    public void stopPlayVoice() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && mListener != null) {
            mListener.onEmptyTouch();
        }
        return super.onTouchEvent(ev);
    }

    private static String describe(ChatMessage message) {
        switch (message.getType()) {
            case 1:
                return HtmlUtils.transform200SpanString(StringUtils.replaceSpecialChar(message.getContent()), true).toString();
            case 2:
                return "[图片]";
            case 3:
                return "[语音] " + message.getTimeLen() + "\"";
            case 4:
                return "[位置]";
            case 6:
                return "[视频]";
            case 9:
                return "[文件]";
            default:
                return message.getContent() == null ? "" : message.getContent();
        }
    }

    private class ChatAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mChatMessages == null ? 0 : mChatMessages.size();
        }

        @Override
        public Object getItem(int position) {
            return mChatMessages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.chat_row_item, parent, false);
            }
            final ChatMessage message = mChatMessages.get(position);
            LinearLayout row = (LinearLayout) convertView.findViewById(R.id.chat_row);
            ImageView avatar = (ImageView) convertView.findViewById(R.id.chat_avatar);
            TextView name = (TextView) convertView.findViewById(R.id.chat_name);
            TextView content = (TextView) convertView.findViewById(R.id.chat_content);
            TextView state = (TextView) convertView.findViewById(R.id.chat_state);
            row.setGravity(message.isMySend() ? Gravity.END : Gravity.START);
            AvatarHelper.getInstance().displayAvatar(message.getFromUserId(), avatar, true);
            name.setVisibility(mIsGroup && !message.isMySend() ? View.VISIBLE : View.GONE);
            name.setText(message.getFromUserName());
            content.setText(describe(message));
            state.setVisibility(message.isMySend() && message.getMessageState() == 2 ? View.VISIBLE : View.GONE);
            avatar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener == null) {
                        return;
                    }
                    if (message.isMySend()) {
                        mListener.onMyAvatarClick();
                    } else {
                        mListener.onFriendAvatarClick(message.getFromUserId());
                    }
                }
            });
            name.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onNickNameClick(message.getFromUserId());
                    }
                }
            });
            content.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onMessageClick(message);
                    }
                }
            });
            content.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mListener == null) {
                        return false;
                    }
                    mListener.onMessageLongClick(message);
                    if (message.isMySend() && message.getMessageState() == 1) {
                        new AlertDialog.Builder(getContext()).setItems(new String[]{"撤回"},
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        mListener.onMessageBack(message, position);
                                    }
                                }).show();
                    }
                    return true;
                }
            });
            state.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onSendAgain(message);
                    }
                }
            });
            return convertView;
        }
    }
}
