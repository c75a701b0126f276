/*
 * One-to-one chat screen for a single account: the message history in a list and a text box to
 * send more. onCreate reads the peer account and an optional anchor uuid from the intent, builds
 * the views and registers a recent-contact observer. It then loads up to 100 messages. The
 * observer reloads the whole list whenever this conversation changes, which is how sent, received
 * and revoked messages appear. items is the one list the adapter reads, and each load refills it
 * in place. Long-pressing one's own successfully sent text message offers to revoke it.
 */
package com.vallavan.human.main.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;
import com.vallavan.human.main.R;
import com.vallavan.human.main.chat.adapter.MessageAdapter;
import com.vallavan.human.main.chat.helper.MessageHelper;
import com.vallavan.human.main.chat.ui.recyclerview.listener.SimpleClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 单聊: 和一个账号的消息, 以及发消息的输入框. 长按自己发的消息可以撤回.
 */
public class P2PMessageActivity extends AppCompatActivity {

    /**
     * Intent extra keys shared by start and onCreate.
     */
    private static final String EXTRA_ACCOUNT = "account";
    private static final String EXTRA_ANCHOR = "anchor";
    //一次读取的消息条数
    private static final int MESSAGE_LIMIT = 100;

    private TextView messageTitle;
    private RecyclerView messageRecycler;
    private EditText messageEdit;
    private Button messageSend;
    private MessageAdapter messageAdapter;
    /**
     * The backing list handed to MessageAdapter, so loads clear and refill it in place rather than
     * replace it.
     */
    private final List<IMMessage> items = new ArrayList<>();

    //对方账号
    private String account;
    //打开时定位的消息
    private String anchorUuid;

    /**
     * @param anchor 打开时定位到这条消息, 可为 null
     */
    public static void start(Context context, String account, IMMessage anchor) {
        Intent intent = new Intent(context, P2PMessageActivity.class);
        intent.putExtra(EXTRA_ACCOUNT, account);
        // Only the message uuid travels in the intent. With no anchor the extra is absent, and
        // onCreate reads null.
        if (anchor != null) {
            intent.putExtra(EXTRA_ANCHOR, anchor.getUuid());
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nim_message_activity);
        account = getIntent().getStringExtra(EXTRA_ACCOUNT);
        anchorUuid = getIntent().getStringExtra(EXTRA_ANCHOR);
        assignViews();
        registerListeners();
        // Registered before the first load, so changes that arrive during it still trigger a
        // reload. onDestroy unregisters the same observer object.
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentObserver, true);
        requestMessages();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing false with the same instance removes the registration made in onCreate, so no
        // reload runs for a destroyed screen.
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentObserver, false);
    }

    private void assignViews() {
        messageTitle = findViewById(R.id.nim_message_title);
        messageRecycler = findViewById(R.id.nim_message_recycler);
        messageEdit = findViewById(R.id.nim_message_edit);
        messageSend = findViewById(R.id.nim_message_send);
        //没有昵称时显示账号
        UserInfo userInfo = NimUIKit.getUserInfoProvider().getUserInfo(account);
        messageTitle.setText(userInfo != null && !TextUtils.isEmpty(userInfo.getName()) ? userInfo.getName() : account);
        messageRecycler.setLayoutManager(new LinearLayoutManager(this));
        messageAdapter = new MessageAdapter(items);
        messageRecycler.setAdapter(messageAdapter);
    }

    private void registerListeners() {
        //发送
        ClickUtils.applySingleDebouncing(messageSend, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });
        //长按自己发出的消息: 撤回
        messageRecycler.addOnItemTouchListener(new SimpleClickListener<MessageAdapter>() {
            @Override
            public void onItemClick(MessageAdapter adapter, View view, int position) {
            }

            @Override
            public void onItemLongClick(MessageAdapter adapter, View view, int position) {
                IMMessage message = adapter.getItem(position);
                // Only outgoing text messages whose status is success get the menu; a long press
                // on any other message does nothing.
                if (message.getMsgType() == MsgTypeEnum.text && message.getDirect() == MsgDirectionEnum.Out
                        && message.getStatus() == MsgStatusEnum.success) {
                    new AlertDialog.Builder(P2PMessageActivity.this)
                            .setItems(new String[]{"撤回"}, (dialog, which) -> revokeMessage(message))
                            .show();
                }
            }

            @Override
            public void onItemChildClick(MessageAdapter adapter, View view, int position) {
            }

            @Override
            public void onItemChildLongClick(MessageAdapter adapter, View view, int position) {
            }
        });
    }

    private void sendMessage() {
        // Trimmed, so input of only whitespace counts as empty and is refused.
        String text = messageEdit.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            ToastUtils.showShort("请输入消息");
            return;
        }
        IMMessage message = MessageBuilder.createTextMessage(account, SessionTypeEnum.P2P, text);
        // The box is cleared before the send result arrives, and a failure does not restore the
        // text.
        messageEdit.setText("");
        //发出后最近联系人变化, 列表随之刷新
        NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
            }

            @Override
            public void onFailed(int code) {
                ToastUtils.showShort("发送失败，错误码：" + code);
            }

            @Override
            public void onException(Throwable exception) {
                ToastUtils.showShort("发送失败");
            }
        });
    }

    private void revokeMessage(IMMessage message) {
        // A failure keeps the message as it was and only shows a toast, with the error code when
        // one is given.
        NIMClient.getService(MsgService.class).revokeMessage(message).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                //自己这边换成 "你撤回了一条消息"
                MessageHelper.getInstance().onRevokeMessage(message, NimUIKit.getAccount());
            }

            @Override
            public void onFailed(int code) {
                ToastUtils.showShort("撤回失败，错误码：" + code);
            }

            @Override
            public void onException(Throwable exception) {
                ToastUtils.showShort("撤回失败");
            }
        });
    }

    /**
     * 读取消息并显示, 首次定位到 anchor (没有时到最后一条), 再清掉未读
     */
    private void requestMessages() {
        // Asks the SDK for at most MESSAGE_LIMIT (100) messages of this P2P session, starting at
        // offset 0.
        NIMClient.getService(MsgService.class).queryMessageList(account, SessionTypeEnum.P2P, 0, MESSAGE_LIMIT)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> messages, Throwable exception) {
                        // A failed query leaves the current list and anchorUuid as they were, so
                        // the next successful load can still jump to the anchor.
                        if (code != ResponseCode.RES_SUCCESS) {
                            return;
                        }
                        items.clear();
                        items.addAll(messages);
                        messageAdapter.notifyDataSetChanged();
                        // Defaults to the last item; with an empty list this is -1, which the
                        // check below skips.
                        int position = items.size() - 1;
                        // The loop does not stop at a match. With a null anchorUuid, equals is
                        // false for every message, so the default stays.
                        for (int i = 0; i < items.size(); i++) {
                            if (items.get(i).getUuid().equals(anchorUuid)) {
                                position = i;
                            }
                        }
                        // Cleared after the first successful load, so later reloads from the
                        // observer scroll to the last item instead of back to the anchor.
                        anchorUuid = null;
                        if (position >= 0) {
                            messageRecycler.scrollToPosition(position);
                        }
                        // Marks the session read each time messages are shown, including after
                        // every observer-driven reload.
                        NIMClient.getService(MsgService.class).clearUnreadCount(account, SessionTypeEnum.P2P);
                    }
                });
    }

    //这个会话有变化 (发出、撤回、收到) 时重新读取
    private final Observer<List<RecentContact>> recentObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> recentContacts) {
            // Stops at the first matching contact, because one full reload covers every change in
            // the batch.
            for (RecentContact recent : recentContacts) {
                // A contact with the same id but another session type is a different conversation
                // and is ignored.
                if (TextUtils.equals(recent.getContactId(), account) && recent.getSessionType() == SessionTypeEnum.P2P) {
                    requestMessages();
                    return;
                }
            }
        }
    };
}
