/*
 * Robolectric tests of the chat screens, driven through their views. Rows are found by message
 * type in the list adapter and drawn with getView, and the input bar is used through clicks and
 * touch events. The one-to-one and room tests sign two members in through a RoomScreensTest helper
 * and open a screen for each. sendAll then sends a text, a gallery picture, a held voice and a GIF
 * from one screen, and arrived waits for all four on the other. Other tests cover the offline
 * reconnect dialog and draft, a send with no bound service, location and file rows, and text for
 * every InternationalizationHelper key in the main sources.
 */
package com.quarevex.member.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quarevex.member.R;
import com.quarevex.member.TestServer;
import com.quarevex.member.application.MyApplication;
import com.quarevex.member.im.bean.Friend;
import com.quarevex.member.im.bean.User;
import com.quarevex.member.im.bean.message.ChatMessage;
import com.quarevex.member.im.db.InternationalizationHelper;
import com.quarevex.member.im.db.dao.ChatMessageDao;
import com.quarevex.member.im.db.dao.FriendDao;
import com.quarevex.member.im.ui.message.ChatActivity;
import com.quarevex.member.im.ui.message.MucChatActivity;
import com.quarevex.member.im.xmpp.CoreService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

/** The chat screens' rows and input bar between two members, one to one (ChatActivity) and in a room (MucChatActivity). */
@RunWith(RobolectricTestRunner.class)
public class ChatScreensTest {
    /**
     * This helper signs members in and joins rooms, and its tearDown runs after the chats opened
     * here are closed.
     */
    private final RoomScreensTest im = new RoomScreensTest();
    /**
     * Every chat controller opened by a test is kept here, so tearDown can close each one.
     */
    private final List<ActivityController<ChatActivity>> chats = new ArrayList<>();

    @After
    public void tearDown() throws Exception {
        TestServer.start();
        for (ActivityController<ChatActivity> c : chats) {
            // Pause, stop and destroy run in lifecycle order, so each chat goes through its own
            // closing steps.
            c.pause().stop().destroy();
        }
        im.tearDown();
    }

    /**
     * The friend is stored for that owner before the chat starts with it in the "friend" extra,
     * and the controller is kept for tearDown.
     */
    private ChatActivity open(String ownerId, String userId, String nickName) {
        Friend friend = new Friend();
        friend.setOwnerId(ownerId);
        friend.setUserId(userId);
        friend.setNickName(nickName);
        friend.setStatus(2);
        FriendDao.getInstance().createOrUpdateFriend(friend);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("friend", friend);
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, open).setup();
        chats.add(chat);
        return chat.get();
    }

    /** The position of the last message of that type in the chat's list, -1 while there is none. */
    private static int position(Activity chat, int type) {
        ListView rows = chat.findViewById(R.id.chat_content_view);
        // The scan runs backwards from the last row, so the newest message of that type wins. An
        // empty list starts at -1 and returns it.
        int i = rows.getAdapter().getCount() - 1;
        while (i >= 0 && ((ChatMessage) rows.getAdapter().getItem(i)).getType() != type) {
            i--;
        }
        return i;
    }

    /** Its row, drawn as the chat draws it. */
    private static View row(Activity chat, int type) {
        ListView rows = chat.findViewById(R.id.chat_content_view);
        // If no message has that type, the position is -1, so callers wait on position before
        // drawing the row.
        return rows.getAdapter().getView(position(chat, type), null, rows);
    }

    private static ChatMessage message(int type, String content, String from) {
        ChatMessage m = new ChatMessage();
        m.setType(type);
        m.setContent(content);
        m.setFromUserId(from);
        // A random packet id without dashes keeps every message in a test distinct.
        m.setPacketId(UUID.randomUUID().toString().replaceAll("-", ""));
        // The send time is in seconds, not milliseconds.
        m.setTimeSend(System.currentTimeMillis() / 1000);
        return m;
    }

    private static boolean drawnAsOwn(View row) {
        // Own messages are laid out toward the end side, so a partner's row returns false.
        return (((LinearLayout) row.findViewById(R.id.chat_row)).getGravity() & Gravity.END) == Gravity.END;
    }

    private static void holdToTalk(Activity chat, int action, long seconds) {
        // downTime is 0 and eventTime is the given seconds in milliseconds. A down at 0 followed
        // by an up at 3 makes a hold of 3000 ms.
        chat.findViewById(R.id.chat_voice_btn).dispatchTouchEvent(MotionEvent.obtain(0, seconds * 1000, action, 0, 0, 0));
    }

    /** A text, a picture from the gallery, three seconds held to talk and the first GIF, all from the input bar. */
    private static void sendAll(Activity chat) throws Exception {
        ((EditText) chat.findViewById(R.id.chat_edit)).setText("晚上好");
        chat.findViewById(R.id.chat_send_btn).performClick();
        // The text row appears once it is sent, and it is checked to be drawn as the sender's own
        // before the next input.
        TestServer.idleUntil(() -> position(chat, 1) >= 0);
        assertTrue(drawnAsOwn(row(chat, 1)));

        File picture = File.createTempFile("picture", ".png");
        // A real 8 by 8 PNG is written so the picture can be decoded and uploaded like a gallery
        // file.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", picture);
        chat.findViewById(R.id.chat_photo_btn).performClick();
        // The pick is answered on the intent that the photo button started for a result.
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));

        holdToTalk(chat, MotionEvent.ACTION_DOWN, 0);
        // Lifting after three seconds sends a voice message, which the other side shows as 3".
        holdToTalk(chat, MotionEvent.ACTION_UP, 3);

        // This opens the GIF panel, whose first child is the first GIF.
        chat.findViewById(R.id.chat_gif_btn).performClick();
        ((ViewGroup) chat.findViewById(R.id.chat_gif_layout)).getChildAt(0).performClick();
    }

    /**
     * The other side shows them as the sender's: the text, the picture and the GIF as pictures, the voice's seconds.
     * The picture and the voice are sent once uploaded, so they may come after the GIF: all four are awaited.
     */
    private static void arrived(Activity chat) throws Exception {
        // Types 1, 2, 3 and 5 are the text, picture, voice and GIF, as the row checks below bear
        // out. All four are awaited because the uploads can arrive late.
        TestServer.idleUntil(() -> position(chat, 1) >= 0 && position(chat, 2) >= 0 && position(chat, 3) >= 0
                && position(chat, 5) >= 0);
        assertFalse(drawnAsOwn(row(chat, 1)));
        assertEquals("晚上好", ((TextView) row(chat, 1).findViewById(R.id.chat_content)).getText().toString());
        assertEquals("[语音] 3\"", ((TextView) row(chat, 3).findViewById(R.id.chat_content)).getText().toString());
        for (int type : new int[]{2, 5}) {
            // Images load asynchronously, so each image row waits until its view has a drawable.
            ImageView image = row(chat, type).findViewById(R.id.chat_image);
            TestServer.idleUntil(() -> image.getDrawable() != null);
        }
    }

    @Test
    public void oneToOneTextPictureVoiceAndGifReachThePartnerWhoPlaysTheVoice() throws Exception {
        // Each signIn replaces mLoginUser, so the first member is kept before the second signs in
        // and becomes im.me.
        im.signIn("13900160011");
        User partner = MyApplication.getInstance().mLoginUser;
        im.signIn("13900160012");
        ChatActivity mine = open(im.me, partner.getUserId(), partner.getNickName());
        // The partner is made the logged-in user again before its own side opens, so that chat is
        // owned by the partner.
        MyApplication.getInstance().mLoginUser = partner;
        ChatActivity theirs = open(partner.getUserId(), im.me, "");

        sendAll(mine);
        arrived(theirs);

        List<MediaPlayer> players = new ArrayList<>();
        // Every MediaPlayer created from here on is recorded, and each source is given a length of
        // 3000 ms with no preparation delay.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        row(theirs, 3).findViewById(R.id.chat_content).performClick();
        // The main looper runs so the player's preparation and start are processed.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowMediaPlayer played = Shadow.extract(players.get(0));
        assertEquals(ShadowMediaPlayer.State.STARTED, played.getState());
        ListView rows = theirs.findViewById(R.id.chat_content_view);
        String url = ((ChatMessage) rows.getAdapter().getItem(position(theirs, 3))).getContent();
        // The player plays the URL stored as the voice message's content.
        assertEquals(DataSource.toDataSource(url), played.getDataSource());
        // holding the bar to talk stops what plays
        holdToTalk(theirs, MotionEvent.ACTION_DOWN, 0);
        // The player reaches END as soon as the hold starts, not when it ends.
        assertEquals(ShadowMediaPlayer.State.END, played.getState());
        holdToTalk(theirs, MotionEvent.ACTION_CANCEL, 1);
    }

    @Test
    public void inARoomTheMembersSeeEachOthersMessagesAndARedPacketsWordGoesToTheInput() throws Exception {
        // signIn returns this member's CoreService, which is kept so the partner can post into the
        // room later. im.me is read before the next signIn replaces it.
        CoreService partner = im.signIn("13900160013");
        String partnerId = im.me;
        MucChatActivity theirs = im.joinAndOpen("IT从业者圈", "room5004");
        im.signIn("13900160014");
        MucChatActivity mine = im.joinAndOpen("IT从业者圈", "room5004");
        // a room without officers offers its activities, not advice
        assertEquals(View.VISIBLE, mine.findViewById(R.id.chat_activity_btn).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.chat_advice_btn).getVisibility());

        sendAll(mine);
        arrived(theirs);

        // Type 28 is the red packet, whose content is the word that a tap should place in the
        // input. It is sent through the partner's service as the partner.
        ChatMessage red = message(28, "恭喜发财", partnerId);
        partner.sendMucChatMessage("room5004", red);
        TestServer.idleUntil(() -> position(mine, 28) >= 0);
        row(mine, 28).findViewById(R.id.chat_content).performClick();
        assertEquals("恭喜发财", ((EditText) mine.findViewById(R.id.chat_edit)).getText().toString());
    }

    @Test
    public void anOfflineChatAsksToReconnectAndKeepsTheDraftInWords() throws Exception {
        TestServer.start();
        // This chat is opened the ChatHistoryTest way, without signing in through im, so the send
        // brings up the reconnect dialog instead of a row.
        ActivityController<ChatActivity> controller = ChatHistoryTest.open(ChatHistoryTest.bobsUnreadChat());
        ChatActivity chat = controller.get();
        ((EditText) chat.findViewById(R.id.chat_edit)).setText("在吗");
        chat.findViewById(R.id.chat_send_btn).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("提示", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("重新连接", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("否", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        // Stopping saves the unsent text as the friend's last content, prefixed as a draft, and
        // this is checked before destroy.
        controller.pause().stop();
        assertEquals("[草稿]在吗", FriendDao.getInstance().getFriend("me", "bob").getContent());
        controller.destroy();
    }

    /** A GIF tapped before the IM service has connected: the chat says it is offline and sends nothing. */
    @Test
    public void aSendBeforeTheServiceConnectsSaysOfflineAndSendsNothing() throws Exception {
        TestServer.start();
        ChatHistoryTest.bobsUnreadChat();
        // Declaring CoreService unbindable means the chat never receives the service.
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
                new ComponentName(RuntimeEnvironment.getApplication(), CoreService.class));
        ChatActivity chat = open("me", "bob", "鲍勃");
        chat.findViewById(R.id.chat_gif_btn).performClick();
        ((ViewGroup) chat.findViewById(R.id.chat_gif_layout)).getChildAt(0).performClick();
        // The offline toast shows and no GIF row of type 5 is added, so the position stays at -1.
        assertEquals("您已离线", ShadowToast.getTextOfLatestToast());
        assertEquals(-1, position(chat, 5));
    }

    /** A location shows its address; a file its name, and a tap opens it. */
    @Test
    public void aLocationShowsItsAddressAndAFileItsNameAndATapOpensTheFile() throws Exception {
        TestServer.start();
        Friend bob = ChatHistoryTest.bobsUnreadChat();
        ChatMessage place = message(4, "", "bob");
        // A location carries its address in objectId, which the row shows after the location
        // label.
        place.setObjectId("苏州工业园区星湖街");
        // The result of TestServer.start() prefixes the file URL, while the local path supplies
        // the name the row shows.
        ChatMessage file = message(9, TestServer.start() + "/files/contract.pdf", "bob");
        file.setFilePath("/sdcard/Download/合同.pdf");
        ChatMessageDao.getInstance().saveNewSingleChatMessage("me", "bob", place);
        ChatMessageDao.getInstance().saveNewSingleChatMessage("me", "bob", file);
        ActivityController<ChatActivity> controller = ChatHistoryTest.open(bob);
        chats.add(controller);
        ChatActivity chat = controller.get();
        assertEquals("[位置] 苏州工业园区星湖街", ((TextView) row(chat, 4).findViewById(R.id.chat_content)).getText().toString());
        TextView fileRow = row(chat, 9).findViewById(R.id.chat_content);
        assertEquals("[文件] 合同.pdf", fileRow.getText().toString());
        // A tap starts an ACTION_VIEW intent on the file's content URL.
        fileRow.performClick();
        Intent opened = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(file.getContent(), opened.getDataString());
    }

    /** Every key the code asks InternationalizationHelper for has its text (main screen, details, chats...). */
    @Test
    public void everyTextKeyTheCodeUsesHasItsChineseText() throws Exception {
        // Only calls with a literal key in quotes match, and the key is captured.
        Pattern call = Pattern.compile("InternationalizationHelper\\s*\\.getString\\(\"(\\w+)\"\\)");
        List<String> raw = new ArrayList<>();
        // The walk is relative to the working directory, so this test has to run from the module
        // root.
        try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
            for (Path f : files.filter(p -> p.toString().endsWith(".java")).collect(Collectors.toList())) {
                Matcher m = call.matcher(new String(Files.readAllBytes(f), StandardCharsets.UTF_8));
                while (m.find()) {
                    // A key without text comes back unchanged, so a result equal to the key marks
                    // the key as missing.
                    if (InternationalizationHelper.getString(m.group(1)).equals(m.group(1))) {
                        raw.add(m.group(1));
                    }
                }
            }
        }
        // Comparing with an empty list makes a failure print every missing key at once.
        assertEquals(new ArrayList<String>(), raw);
    }
}
