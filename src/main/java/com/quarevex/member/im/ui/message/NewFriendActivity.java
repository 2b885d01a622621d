package com.quarevex.member.im.ui.message;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quarevex.member.application.MyApplication;
import com.quarevex.member.im.db.dao.NewFriendDao;
import com.quarevex.member.im.ui.base.BaseIMActivity;

/**
 * The friend requests and answers the IM user received (the "新的朋友" row of the message list).
 */
public class NewFriendActivity extends BaseIMActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                NewFriendDao.getInstance().getAllNewFriendTexts(MyApplication.getInstance().mLoginUser.getUserId())));
        setContentView(list);
    }
}
