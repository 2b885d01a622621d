/*
 * Inflates the chat bar layout, wires its controls to one ChatBottomListener and forwards taps,
 * typing and recordings to it. Each call into the listener is skipped while none is set.
 * Hold-to-talk keeps a MediaRecorder and its output file in two fields: a press creates both in
 * startRecord, and a release or cancel ends them in stopRecord, which either hands the file to
 * sendVoice or deletes it. The GIF strip is built once from the asset folder listing, while menu
 * buttons from fillRoomMeun replace any earlier ones. setBanned, setViewVisible and isIconActivity
 * only switch enabled state or visibility.
 */
package com.quarevex.member.im.view;

import android.content.Context;
import android.media.MediaRecorder;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.quarevex.member.R;
import com.quarevex.member.im.bean.PublicMenu;
import com.quarevex.member.im.downloader.Downloader;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Input bar of a chat: the text field and send button, hold-to-talk, the GIFs (assets/gif, a GIF message
 * carries the file's name), photo and camera, and for a room its activity and advice buttons. Typing
 * reports the input state; a typed "@" asks for a member to mention.
 */
public class ChatBottomView extends LinearLayout {
    /**
     * Asset URI prefix for the GIFs. The strip here loads each file name behind it, and the
     * message list joins a GIF message's content to it the same way.
     */
    public static final String GIF_ASSETS = "file:///android_asset/gif/";

    /**
     * Receiver of everything the bar produces. Text and mention sends also pass the input field
     * itself along with its text.
     */
    public interface ChatBottomListener {
        void sendText(String text, EditText mChatEdit);

        void sendAtMessage(String text, EditText mChatEdit);

        void sendAt();

        void sendGif(String text);

        void sendVoice(String filePath, int timeLen);

        void stopVoicePlay();

        void clickPhoto();

        void clickCamera();

        void clickActivity();

        void clickAdvice();

        void onInputState();
    }

    /**
     * May stay null; every call into it below is guarded.
     */
    private ChatBottomListener mListener;
    private EditText mChatEdit;
    private View mActivityBtn;
    private View mAdviceBtn;
    private LinearLayout mMenuLayout;
    private LinearLayout mGifLayout;
    private Button mVoiceBtn;
    /**
     * Non-null only between a press and its end. stopRecord treats null as nothing to stop and
     * nulls it again after releasing.
     */
    private MediaRecorder mRecorder;
    /**
     * The .amr file the current or last recording writes to; it is kept only when handed to
     * sendVoice.
     */
    private File mVoiceFile;

    public ChatBottomView(Context context) {
        super(context);
        init(context);
    }

    public ChatBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        // Inflating with this as parent makes the layout's views children of the bar, so the
        // findViewById calls below search them.
        LayoutInflater.from(context).inflate(R.layout.chat_bottom, this);
        mChatEdit = (EditText) findViewById(R.id.chat_edit);
        mActivityBtn = findViewById(R.id.chat_activity_btn);
        mAdviceBtn = findViewById(R.id.chat_advice_btn);
        mMenuLayout = (LinearLayout) findViewById(R.id.chat_menu_layout);
        mGifLayout = (LinearLayout) findViewById(R.id.chat_gif_layout);
        mVoiceBtn = (Button) findViewById(R.id.chat_voice_btn);
        // Returning true claims the whole gesture, so the UP or CANCEL of the same press also
        // reaches this listener. UP asks to send; CANCEL drops the recording.
        mVoiceBtn.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startRecord();
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    stopRecord(event.getAction() == MotionEvent.ACTION_UP,
                            (int) ((event.getEventTime() - event.getDownTime()) / 1000));
                }
                return true;
            }
        });
        findViewById(R.id.chat_gif_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the GIF strip between shown and gone.
                mGifLayout.setVisibility(mGifLayout.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }
        });
        String[] gifs;
        try {
            // A missing or unreadable gif folder yields an empty strip instead of an exception.
            gifs = context.getAssets().list("gif");
        } catch (IOException e) {
            gifs = new String[0];
        }
        // Thumbnails are 48 dp squares, e.g. 96 px at density 2.
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        for (final String gif : gifs) {
            ImageView image = new ImageView(context);
            Glide.with(context).load(Uri.parse(GIF_ASSETS + gif)).asGif().into(image);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Picking a GIF closes the strip and sends only the file name, not the full
                    // asset URI.
                    mGifLayout.setVisibility(GONE);
                    if (mListener != null) {
                        mListener.sendGif(gif);
                    }
                }
            });
            mGifLayout.addView(image, new LayoutParams(size, size));
        }
        mChatEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count is the number of characters just inserted. 0 means a pure deletion, which
                // reports no typing.
                if (mListener == null || count == 0) {
                    return;
                }
                mListener.onInputState();
                // Only a single typed '@' asks for a mention. Pasting text that contains '@'
                // inserts more than one character and does not trigger it.
                if (count == 1 && s.charAt(start) == '@') {
                    mListener.sendAt();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        findViewById(R.id.chat_send_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener == null) {
                    return;
                }
                String text = mChatEdit.getText().toString();
                // An '@' anywhere in the text routes it as a mention message. The text is checked
                // for nothing else here, not even emptiness, before it goes to the listener.
                if (text.contains("@")) {
                    mListener.sendAtMessage(text, mChatEdit);
                } else {
                    mListener.sendText(text, mChatEdit);
                }
            }
        });
        findViewById(R.id.chat_photo_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.clickPhoto();
                }
            }
        });
        findViewById(R.id.chat_camera_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.clickCamera();
                }
            }
        });
        mActivityBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.clickActivity();
                }
            }
        });
        mAdviceBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.clickAdvice();
                }
            }
        });
    }

    public void setChatBottomListener(ChatBottomListener listener) {
        mListener = listener;
    }

    public EditText getmChatEdit() {
        return mChatEdit;
    }

    /** canSpeak false: the member is muted in this room, the input is closed. */
    public void setBanned(boolean canSpeak) {
        mChatEdit.setEnabled(canSpeak);
        findViewById(R.id.chat_send_btn).setEnabled(canSpeak);
        // While disabled, the hint shows the muted label; it goes back to an empty hint once
        // speaking is allowed.
        mChatEdit.setHint(canSpeak ? "" : "禁言中");
    }

    /** Shows the advice button (a room with officers, room type 2). */
    public void setViewVisible(boolean visible) {
        mAdviceBtn.setVisibility(visible ? VISIBLE : GONE);
    }

    /** Shows the room's activity button (the other rooms). */
    public void isIconActivity(boolean show) {
        mActivityBtn.setVisibility(show ? VISIBLE : GONE);
    }

    /** Hold-to-talk pressed: stops a playing voice message and records into the chat's voice folder. */
    private void startRecord() {
        if (mListener != null) {
            // A voice message being played is stopped before the microphone is taken.
            mListener.stopVoicePlay();
        }
        try {
            // createTempFile gives each recording a new unique name in the downloader's folder, so
            // recordings do not overwrite each other.
            mVoiceFile = File.createTempFile("voice", ".amr", new File(Downloader.getInstance().getDir()));
            // MediaRecorder needs this order: source, then output format, then encoder and output
            // file, then prepare and start. Calling a setter out of that order makes it throw.
            mRecorder = new MediaRecorder();
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setOutputFile(mVoiceFile.getAbsolutePath());
            mRecorder.prepare();
            mRecorder.start();
            mVoiceBtn.setText("松开 发送");
        } catch (IOException | RuntimeException e) {
            stopRecord(false, 0);
            ToastUtils.showShort("无法录音，请允许使用麦克风");
        }
    }

    /** Released: a recording of a second or more goes to sendVoice with its seconds; else it is dropped. */
    private void stopRecord(boolean send, int seconds) {
        // The label is reset before the null check, so a release after a failed start also
        // restores it.
        mVoiceBtn.setText("按住 说话");
        if (mRecorder == null) {
            return;
        }
        try {
            // stop() throws when no usable audio was captured, e.g. a press released at once; that
            // recording is then discarded instead of sent.
            mRecorder.stop();
        } catch (RuntimeException e) {
            send = false;
        }
        mRecorder.release();
        mRecorder = null;
        // Cases in order: too short shows a toast and deletes; a send with a listener hands the
        // file over and keeps it; anything else (cancel, failed stop, no listener) deletes.
        if (send && seconds < 1) {
            ToastUtils.showShort("说话时间太短");
        } else if (send && mListener != null) {
            mListener.sendVoice(mVoiceFile.getAbsolutePath(), seconds);
            // Returning here leaves the file on disk for the listener.
            return;
        }
        mVoiceFile.delete();
    }

    /** The official account's menu entries; a tap puts the entry's name in the input. */
    public void fillRoomMeun(List<PublicMenu> menus) {
        // Earlier menu buttons are removed, so a second call replaces the menu instead of
        // appending to it.
        mMenuLayout.removeAllViews();
        for (final PublicMenu menu : menus) {
            Button b = new Button(getContext());
            b.setText(menu.getName());
            b.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap only fills the input with the entry's name; sending still goes through
                    // the send button.
                    mChatEdit.setText(menu.getName());
                }
            });
            mMenuLayout.addView(b);
        }
        // An empty menu list hides the whole menu row.
        mMenuLayout.setVisibility(menus.isEmpty() ? GONE : VISIBLE);
    }

    /** Closes what the bar opened (the keyboard). */
    public void reset() {
        android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager)
                getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Nothing happens if no input method service is returned.
        if (imm != null) {
            imm.hideSoftInputFromWindow(mChatEdit.getWindowToken(), 0);
        }
    }
}
