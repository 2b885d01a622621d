package com.quarevex.member.im.ui.base;

public abstract class BaseMainIMActivity extends BaseIMActivity {
}
