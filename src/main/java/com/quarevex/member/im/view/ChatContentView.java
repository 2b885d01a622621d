/*
 * Shows a chat's messages through an inner adapter that reads the list handed to setData on every
 * draw, so callers change that list and then call one of the notifyDataSetInvalidated overloads.
 * Each row compares its sender with the login user id, read once when the view is created, to pick
 * its side, the name label and the resend and withdraw options. Voice playback uses one
 * MediaPlayer at a time, kept together with the message it plays. Starting a new playback,
 * reaching the end of the clip or detaching from the window releases that player. Pull-down
 * loading of older rows comes from PullDownListView.
 */
package com.quarevex.member.im.view;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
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

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.quarevex.member.R;
import com.quarevex.member.application.MyApplication;
import com.quarevex.member.im.bean.message.ChatMessage;
import com.quarevex.member.im.helper.AvatarHelper;
import com.quarevex.member.im.util.HtmlUtils;
import com.quarevex.member.im.util.StringUtils;
import com.quarevex.member.im.xmpp.listener.ChatMessageListener;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * The messages of a chat, oldest first: avatar, the sender's name in a group, the text, picture or GIF
 * (or what kind of file it is), and a resend mark on a message that failed. The signed-in user's own
 * messages stand on the right. A tap plays a voice message, opens a video or file and hands a red
 * packet's word to the ExcessFunctionListener, then goes to the MessageEventListener; a long tap on
 * one's own sent message offers to withdraw it.
 */
public class ChatContentView extends PullDownListView {

    /**
     * Row taps are reported here, and each callback runs only when a listener is set.
     */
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

    /**
     * The caller's own list, not a copy. The adapter indexes it directly, so changes show after a
     * notify call.
     */
    private List<ChatMessage> mChatMessages;
    private String mToUserId;
    private String mRoomNickName;
    /**
     * Only decides whether other senders' names are shown on their rows.
     */
    private boolean mIsGroup;
    private MessageEventListener mListener;
    private ExcessFunctionListener mExcessListener;
    private final ChatAdapter mAdapter = new ChatAdapter();
    /**
     * Read when the view is constructed, so a user must already be signed in by then.
     */
    private final String mLoginUserId = MyApplication.getInstance().mLoginUser.getUserId();
    private MediaPlayer mPlayer;
    /**
     * The message whose voice is loaded in mPlayer. It is compared by identity to recognise a
     * second tap on the same row.
     */
    private ChatMessage mPlaying;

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
        // Setting the adapter again makes the list rebuild its rows from the new data.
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
        // Only redraws the rows from the current list.
        mAdapter.notifyDataSetChanged();
    }

    /** Redraws; scrollToBottom shows the newest message. */
    public void notifyDataSetInvalidated(boolean scrollToBottom) {
        mAdapter.notifyDataSetChanged();
        // With 20 messages the selection becomes 19, the newest. The count check keeps an empty
        // list from selecting -1.
        if (scrollToBottom && mAdapter.getCount() > 0) {
            setSelection(mAdapter.getCount() - 1);
        }
    }

    /** Redraws after older messages were put in front, keeping the one at this position in view. */
    public void notifyDataSetInvalidated(int position) {
        mAdapter.notifyDataSetChanged();
        // If 15 older messages were inserted in front, passing 15 keeps the message that was first
        // in view at the top.
        setSelection(position);
    }

    public void stopPlayVoice() {
        // Releasing frees the player. Both fields are cleared, so the next tap starts fresh.
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mPlaying = null;
    }

    /** Plays a voice message from its URL (or, not uploaded yet, its file); a tap on the playing one stops it. */
    private void playVoice(ChatMessage message) {
        // Must be read before stopPlayVoice, which clears mPlaying; that is how a tap on the
        // playing message only stops it.
        boolean playing = message == mPlaying;
        stopPlayVoice();
        if (playing) {
            return;
        }
        mPlaying = message;
        mPlayer = new MediaPlayer();
        // prepareAsync loads without blocking, so playback starts in this callback once the source
        // is ready.
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The finished clip frees the player and clears mPlaying, so the next tap on the
                // same row plays it again.
                stopPlayVoice();
            }
        });
        try {
            mPlayer.setDataSource(source(message));
            mPlayer.prepareAsync();
        } catch (IOException e) {
            // A source that cannot be set ends the attempt with nothing played.
            stopPlayVoice();
        }
    }

    private void openFile(ChatMessage message) {
        try {
            // ACTION_VIEW hands the URL or local path to any app that claims it. When none does, a
            // toast says no app can open the file.
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(source(message))));
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShort("没有能打开该文件的应用");
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Leaving the window stops any voice still playing and frees the player.
        stopPlayVoice();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && mListener != null) {
            // A press on the list reports onEmptyTouch first. The parent still handles the touch
            // afterwards, for scrolling and pull-down loading.
            mListener.onEmptyTouch();
        }
        return super.onTouchEvent(ev);
    }

    /** The uploaded file's URL, or the sender's own file before the upload. */
    private static String source(ChatMessage message) {
        // Example: content "" with file path /a/b.amr gives /a/b.amr; TextUtils.isEmpty also
        // treats null content as empty.
        return TextUtils.isEmpty(message.getContent()) ? message.getFilePath() : message.getContent();
    }

    /**
     * Chooses the text for non-picture rows by message type. Plain text passes through the
     * special-character and HTML-span helpers. Voice shows its seconds, location its object id,
     * and video and file the last part of their path. A password red packet shows its word, and
     * anything else shows the raw content or an empty string.
     */
    private static String describe(ChatMessage message) {
        // Example: file path /x/y/report.pdf gives report.pdf, so a file message reads [文件]
        // report.pdf. A null path gives an empty name.
        String name = message.getFilePath() == null ? "" : new File(message.getFilePath()).getName();
        switch (message.getType()) {
            case 1:
                return HtmlUtils.transform200SpanString(StringUtils.replaceSpecialChar(message.getContent()), true).toString();
            case 3:
                // A 5-second clip reads [语音] 5".
                return "[语音] " + message.getTimeLen() + "\"";
            case 4:
                return "[位置] " + message.getObjectId();
            case 6:
                return "[视频] " + name;
            case 9:
                return "[文件] " + name;
            case 28:
                return "[口令红包] " + message.getContent();
            default:
                return message.getContent() == null ? "" : message.getContent();
        }
    }

    private class ChatAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Zero rows before setData, so the list can be attached and drawn without data.
            return mChatMessages == null ? 0 : mChatMessages.size();
        }

        @Override
        public Object getItem(int position) {
            return mChatMessages.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they shift when older messages are put in front.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled rows keep their old visibility and listeners, so every field below is set
            // on each bind, whichever way it goes.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.chat_row_item, parent, false);
            }
            final ChatMessage message = mChatMessages.get(position);
            LinearLayout row = (LinearLayout) convertView.findViewById(R.id.chat_row);
            ImageView avatar = (ImageView) convertView.findViewById(R.id.chat_avatar);
            TextView name = (TextView) convertView.findViewById(R.id.chat_name);
            TextView content = (TextView) convertView.findViewById(R.id.chat_content);
            TextView state = (TextView) convertView.findViewById(R.id.chat_state);
            ImageView image = (ImageView) convertView.findViewById(R.id.chat_image);
            // The row's side, the name label, the resend mark and the withdraw option all follow
            // from this comparison with the login id.
            final boolean mine = mLoginUserId.equals(message.getFromUserId());
            row.setGravity(mine ? Gravity.END : Gravity.START);
            AvatarHelper.getInstance().displayAvatar(message.getFromUserId(), avatar, true);
            // Names appear only for other people's messages in a group.
            name.setVisibility(mIsGroup && !mine ? View.VISIBLE : View.GONE);
            name.setText(message.getFromUserName());
            // Types 2 and 5 show the image view instead of text. Type 2 loads its URL or local
            // file; type 5 loads a GIF from the assets by the name in its content.
            boolean picture = message.getType() == 2 || message.getType() == 5;
            content.setVisibility(picture ? View.GONE : View.VISIBLE);
            image.setVisibility(picture ? View.VISIBLE : View.GONE);
            if (message.getType() == 2) {
                Glide.with(getContext()).load(source(message)).into(image);
            } else if (message.getType() == 5) {
                Glide.with(getContext()).load(Uri.parse(ChatBottomView.GIF_ASSETS + message.getContent())).asGif().into(image);
            } else {
                content.setText(describe(message));
            }
            // The resend mark shows only on the user's own failed messages; tapping it calls
            // onSendAgain.
            state.setVisibility(mine && message.getMessageState() == ChatMessageListener.MESSAGE_SEND_FAILED ? View.VISIBLE : View.GONE);
            avatar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener == null) {
                        return;
                    }
                    if (mine) {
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
            // One listener serves both text and image. The type-specific action runs first, then
            // onMessageClick is reported whenever a listener exists.
            OnClickListener click = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (message.getType() == 3) {
                        playVoice(message);
                    } else if (message.getType() == 6 || message.getType() == 9) {
                        openFile(message);
                    } else if (message.getType() == 28 && mExcessListener != null) {
                        mExcessListener.clickPwdRed(message.getContent());
                    }
                    if (mListener != null) {
                        mListener.onMessageClick(message);
                    }
                }
            };
            content.setOnClickListener(click);
            image.setOnClickListener(click);
            OnLongClickListener longClick = new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mListener == null) {
                        // Without a listener the long press is left unconsumed, and no withdraw
                        // option appears.
                        return false;
                    }
                    mListener.onMessageLongClick(message);
                    // Withdraw is offered only for the user's own messages that were sent
                    // successfully. position is the row index captured when this row was bound.
                    if (mine && message.getMessageState() == ChatMessageListener.MESSAGE_SEND_SUCCESS) {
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
            };
            content.setOnLongClickListener(longClick);
            image.setOnLongClickListener(longClick);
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
