/*
 * Robolectric tests that two accounts, logged in one after the other in the same process, exchange
 * a text message through the IM SDK, the UI kit and the chat screen, and that a revoked message
 * becomes a tip. Before each test, init sets up the SDK and the kit and registers the tip view
 * holder. The helpers then drive the paused main looper, because the tests' callbacks and screen
 * updates only arrive when queued tasks run. login, recents and openChat each idle before
 * returning, so each caller reads its result at once.
 */
package com.vallavan.human.main.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.vallavan.human.main.R;
import com.vallavan.human.main.chat.helper.MessageHelper;
import com.vallavan.human.main.chat.viewholder.MsgViewHolderTip;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import java.util.ArrayList;
import java.util.List;

/** The in-process IM: two accounts chat in this process, through the chat screen and the UI kit. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @Before
    public void init() {
        Application app = RuntimeEnvironment.getApplication();
        NIMClient.init(app, null, new SDKOptions());
        NimUIKit.init(app);
        NimUIKit.registerTipMsgViewHolder(MsgViewHolderTip.class);
    }

    /**
     * Runs every task queued on the main looper; the callbacks in login, recents and revokeMessage
     * only fill their results once this has run.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The one-element array lets the anonymous callback write the code back. If the callback has
     * not run by the time idle() returns, this gives 0, which matches no response code the tests
     * expect.
     */
    private static int login(String account, String token) {
        int[] result = {0};
        NimUIKit.login(new LoginInfo(account, token), new RequestCallbackWrapper<LoginInfo>() {
            @Override
            public void onResult(int code, LoginInfo info, Throwable exception) {
                result[0] = code;
            }
        });
        idle();
        return result[0];
    }

    /**
     * Asks for at most 100 recent contacts of whichever account is logged in now. The list stays
     * empty if the callback never ran, so the get(0) calls in the tests would throw.
     */
    private static List<RecentContact> recents() {
        List<RecentContact> result = new ArrayList<>();
        NIMClient.getService(MsgService.class).queryRecentContacts(100).setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> recents, Throwable exception) {
                result.addAll(recents);
            }
        });
        idle();
        return result;
    }

    /**
     * setup() takes the activity through create, start and resume; the "account" extra names the
     * peer of the session.
     */
    private static ActivityController<P2PMessageActivity> openChat(String account) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), P2PMessageActivity.class).putExtra("account", account);
        ActivityController<P2PMessageActivity> controller = Robolectric.buildActivity(P2PMessageActivity.class, intent).setup();
        idle();
        return controller;
    }

    /**
     * Without a measure and layout pass at an exact size, here 480 by 800, the recycler binds no
     * rows, and findViewHolderForAdapterPosition returns null. The tests call this again after a
     * change to rebind the rows.
     */
    private static RecyclerView messages(P2PMessageActivity activity) {
        RecyclerView recycler = activity.findViewById(R.id.nim_message_recycler);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 800);
        return recycler;
    }

    /**
     * Text rows carry nim_message_item_content. A revoked message shows as a tip row without that
     * view, so the text is read from nim_message_item_tip instead.
     */
    private static String textAt(RecyclerView recycler, int position) {
        View item = recycler.findViewHolderForAdapterPosition(position).itemView;
        TextView text = item.findViewById(R.id.nim_message_item_content);
        return String.valueOf(text != null ? text.getText() : ((TextView) item.findViewById(R.id.nim_message_item_tip)).getText());
    }

    @Test
    public void messageSentOnTheChatScreenReachesTheOtherAccount() {
        // Account "1" with "token1" must log in, and the kit must then report "1" as the current
        // account.
        assertEquals(ResponseCode.RES_SUCCESS, login("1", "token1"));
        assertEquals("1", NimUIKit.getAccount());

        P2PMessageActivity chat = openChat("2").get();
        ((EditText) chat.findViewById(R.id.nim_message_edit)).setText("你好");
        chat.findViewById(R.id.nim_message_send).performClick();
        idle();

        RecyclerView recycler = messages(chat);
        assertEquals(1, recycler.getAdapter().getItemCount());
        assertEquals("你好", textAt(recycler, 0));
        List<RecentContact> mine = recents();
        assertEquals("2", mine.get(0).getContactId());
        assertEquals("你好", mine.get(0).getContent());
        // The sender's own message leaves the session at 0 unread, while the receiver below sees
        // 1.
        assertEquals(0, mine.get(0).getUnreadCount());

        // Logging in as "2" replaces "1" in this process, so the recents queried afterwards are
        // account 2's.
        assertEquals(ResponseCode.RES_SUCCESS, login("2", "token2"));
        List<RecentContact> theirs = recents();
        assertEquals("1", theirs.get(0).getContactId());
        assertEquals("你好", theirs.get(0).getContent());
        assertEquals(1, theirs.get(0).getUnreadCount());

        // opening the session reads it
        openChat("1");
        // Only opening the chat with "1" is needed to bring the unread count back to 0.
        assertEquals(0, recents().get(0).getUnreadCount());

        // a token that is not the account's fails
        assertEquals(ResponseCode.RES_EUIDPASS, login("1", "other"));
    }

    @Test
    public void revokedMessageBecomesATipOnBothSides() {
        login("1", "token1");
        IMMessage message = MessageBuilder.createTextMessage("2", SessionTypeEnum.P2P, "撤回我");
        NIMClient.getService(MsgService.class).sendMessage(message, false);
        idle();
        // Only the callback turns the sent message into a local tip through MessageHelper. It does
        // this for every result code, and it uses the account logged in at that moment.
        NIMClient.getService(MsgService.class).revokeMessage(message).setCallback(new RequestCallbackWrapper<Void>() {
            @Override
            public void onResult(int code, Void result, Throwable exception) {
                MessageHelper.getInstance().onRevokeMessage(message, NimUIKit.getAccount());
            }
        });
        idle();
        RecyclerView recycler = messages(openChat("2").get());
        assertEquals(1, recycler.getAdapter().getItemCount());
        // The sender sees the "you revoked" wording, while the peer's recent contact below carries
        // the "the other side revoked" wording as a tip with no unread count.
        assertEquals("你撤回了一条消息", textAt(recycler, 0));

        // the other side is told when it logs in
        login("2", "token2");
        RecentContact recent = recents().get(0);
        assertEquals(MsgTypeEnum.tip, recent.getMsgType());
        assertEquals("对方撤回了一条消息", recent.getContent());
        assertEquals(0, recent.getUnreadCount());
    }

    @Test
    public void longPressOnOwnMessageRevokesIt() {
        login("1", "token1");
        P2PMessageActivity chat = openChat("2").get();
        ((EditText) chat.findViewById(R.id.nim_message_edit)).setText("发错了");
        chat.findViewById(R.id.nim_message_send).performClick();
        idle();
        RecyclerView recycler = messages(chat);
        View row = recycler.findViewHolderForAdapterPosition(0).itemView;
        // The touch lands 5 px inside the row's left edge, halfway down its height, which is
        // inside the first message row.
        float x = row.getLeft() + 5;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        recycler.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The clock is advanced 100 ms past the long-press timeout between DOWN and UP, so the
        // long press fires and opens its menu before the finger lifts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        recycler.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 0 of the menu is the revoke action, as the assertions below require.
        dialog.getListView().performItemClick(null, 0, 0);
        idle();

        // The row changed from text to tip, so layout must run again before the holder at position
        // 0 shows the new view.
        recycler = messages(chat);
        assertEquals(1, recycler.getAdapter().getItemCount());
        assertEquals("你撤回了一条消息", textAt(recycler, 0));
    }
}
