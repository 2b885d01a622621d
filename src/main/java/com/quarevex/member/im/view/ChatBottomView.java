package com.quarevex.member.im.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.quarevex.member.R;
import com.quarevex.member.im.bean.PublicMenu;

import java.util.List;

/**
 * Input bar of a chat: the text field and send button, photo and camera, and for a room its activity
 * and advice buttons. Typing reports the input state; a typed "@" asks for a member to mention.
 */
public class ChatBottomView extends LinearLayout {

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

    private ChatBottomListener mListener;
    private EditText mChatEdit;
    private View mActivityBtn;
    private View mAdviceBtn;
    private LinearLayout mMenuLayout;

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
        LayoutInflater.from(context).inflate(R.layout.chat_bottom, this);
        mChatEdit = (EditText) findViewById(R.id.chat_edit);
        mActivityBtn = findViewById(R.id.chat_activity_btn);
        mAdviceBtn = findViewById(R.id.chat_advice_btn);
        mMenuLayout = (LinearLayout) findViewById(R.id.chat_menu_layout);
        mChatEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mListener == null || count == 0) {
                    return;
                }
                mListener.onInputState();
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
        mChatEdit.setHint(canSpeak ? "" : "禁言中");
    }

    /** Shows the room's activity button (a community room). */
    public void setViewVisible(boolean visible) {
        mActivityBtn.setVisibility(visible ? VISIBLE : GONE);
    }

    /** Shows the advice button (a room other than a community one). */
    public void isIconActivity(boolean show) {
        mAdviceBtn.setVisibility(show ? VISIBLE : GONE);
    }

    /** The official account's menu entries; a tap puts the entry's name in the input. */
    public void fillRoomMeun(List<PublicMenu> menus) {
        mMenuLayout.removeAllViews();
        for (final PublicMenu menu : menus) {
            Button b = new Button(getContext());
            b.setText(menu.getName());
            b.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mChatEdit.setText(menu.getName());
                }
            });
            mMenuLayout.addView(b);
        }
        mMenuLayout.setVisibility(menus.isEmpty() ? GONE : VISIBLE);
    }

    /** Closes what the bar opened (the keyboard). */
    public void reset() {
        android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager)
                getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mChatEdit.getWindowToken(), 0);
        }
    }
}
