/*
 * Shows recent instant-messaging conversations from the NIM SDK in a list, below a header row that
 * shows the newest message from AppMessageApi. doAction loads up to 100 recent contacts once into
 * items, sorts them with pinned sessions first and then newest first, and registers SDK observers.
 * onDestroy unregisters those observers. The observers keep items in step: changed contacts
 * replace their old entry and the list is re-sorted, a message status change refreshes one row,
 * and deletions remove entries. Tapping a row opens a one-to-one session with that contact. The
 * back icon opens a bottom dialog whose blacklist option opens the blacklist screen, and tapping
 * the header opens the system message screen.
 */
package com.vallavan.human.main.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.vallavan.human.base.BaseFragment;
import com.vallavan.human.http.api.AppMessageApi;
import com.vallavan.human.http.bean.CommonDialogBean;
import com.vallavan.human.http.model.HttpData;
import com.vallavan.human.main.R;
import com.vallavan.human.main.activity.BlackListActivity;
import com.vallavan.human.main.activity.SystemMessageActivity;
import com.vallavan.human.main.chat.NimUIKit;
import com.vallavan.human.main.chat.adapter.RecentContactAdapter;
import com.vallavan.human.main.chat.adapter.RecentContactsCallback;
import com.vallavan.human.main.chat.ui.recyclerview.listener.SimpleClickListener;
import com.vallavan.human.main.dialog.CommonBottomDialog;
import com.vallavan.human.main.listener.OnContentListener;
import com.vallavan.human.recyclerview.DividerItemDecoration;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 消息
 */
public class MainChatFragment extends BaseFragment {

    private ImageView employmentHallBack;
    private RecyclerView employmentHallRecycler;
    /**
     * Built over items, so every change to items in this fragment is followed by a notify call on
     * this adapter.
     */
    private RecentContactAdapter recentContactAdapter;
    private RelativeLayout headMainChatAll;
    private TextView headMainChatTitle;
    private TextView headMainChatDateTime;

    //最近联系人列表数据源
    private List<RecentContact> items = new ArrayList<>();
    //最近联系人列表中暂存的已加载数据
    private List<RecentContact> loadedRecentList = new ArrayList<>();
    //是否加载过数据
    private boolean msgLoaded = false;
    /**
     * Created once by initCallBack and handed to the adapter. Row clicks are forwarded to it.
     */
    private RecentContactsCallback callback;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_main_chat;
    }

    @Override
    protected void assignViews(View mView) {
        employmentHallBack = mView.findViewById(R.id.employment_hall_back);
        employmentHallRecycler = mView.findViewById(R.id.employment_hall_recycler);
        employmentHallRecycler.setLayoutManager(new LinearLayoutManager(mContext)); //创建布局管理
        // Divider with insets of 65dp and 15dp, so the line does not run the full row width.
        employmentHallRecycler.addItemDecoration(new DividerItemDecoration(mContext, Color.parseColor("#EEEFEF"), 1, SizeUtils.dp2px(65), SizeUtils.dp2px(15)));
        recentContactAdapter = new RecentContactAdapter(employmentHallRecycler, items);
        employmentHallRecycler.setAdapter(recentContactAdapter);

        initCallBack();
        // headMainChatAll and the two header text views are assigned only in chatHeaderView, so
        // the header click listener and AppMessage depend on this having run first.
        chatHeaderView(); //添加头部布局

    }

    @Override
    protected void getExtras(Bundle extras) {
    }

    @Override
    protected void registerListeners() {
        //底部弹窗点击
        ClickUtils.applySingleDebouncing(employmentHallBack, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<CommonDialogBean> beanList = new ArrayList<>();
                // The click handler checks the option's message text, not the id string, so
                // renaming the label also changes which choice opens the blacklist.
                beanList.add(new CommonDialogBean("1", "查看黑名单"));
                beanList.add(new CommonDialogBean("-1", "取消"));
                CommonBottomDialog.getInstance(mActivity, "更多", beanList, new OnContentListener() {
                    @Override
                    public void content(int position, CommonDialogBean content) {
                        //查看黑名单
                        if (content.getMessage().equals("查看黑名单")) {
                            BlackListActivity.start(mContext);
                        }
                    }
                }).builder().show();

            }
        });
        //头部消息点击事件
        ClickUtils.applySingleDebouncing(headMainChatAll, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemMessageActivity.start(mContext);
            }
        });
        //最近的聊天Item的点击事件
        employmentHallRecycler.addOnItemTouchListener(new SimpleClickListener<RecentContactAdapter>() {

            @Override
            public void onItemClick(RecentContactAdapter adapter, View view, int position) {
                if (callback != null) {
                    // Only reached when callback is set, which initCallBack does during view
                    // setup.
                    RecentContact recentContact = adapter.getItem(position);
                    callback.onItemClick(recentContact);
                }
            }

            @Override
            public void onItemLongClick(RecentContactAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemChildClick(RecentContactAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemChildLongClick(RecentContactAdapter adapter, View view, int position) {

            }
        });
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void doAction() {
        //最近联系人列表查询，并显示
        requestMessages();
        //注册消息相关监听
        initRegisterObservers(true);
        //获取头部消息标题和时间
        AppMessage();

    }

    /**
     * 消息
     */
    private void AppMessage() {
        // Asks for page 0 with size 1, i.e. only the newest message, which fills the header row.
        EasyHttp.get(this)
                .api(new AppMessageApi()
                        .setPage(0)
                        .setSize(1)
                )
                .request(new HttpCallback<HttpData<AppMessageApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<AppMessageApi.Bean> data) {
                        if (data != null && data.getData().getContent().size() > 0) {
                            headMainChatTitle.setVisibility(View.VISIBLE);
                            headMainChatDateTime.setVisibility(View.VISIBLE);
                            headMainChatTitle.setText(data.getData().getContent().get(0).getTitle());
                            // publishTime is taken as milliseconds and shown as month-day
                            // hour:minute.
                            headMainChatDateTime.setText(TimeUtils.millis2String(data.getData().getContent().get(0).getPublishTime(), "MM-dd HH:mm"));
                        } else {
                            // With no message, the title and time are hidden, but the header row
                            // itself stays in the list and stays clickable.
                            headMainChatTitle.setVisibility(View.GONE);
                            headMainChatDateTime.setVisibility(View.GONE);
                        }
                    }
                });
    }


    /**
     * 添加头部布局
     */
    private void chatHeaderView() {
        //1、进行布局初始化操作
        View headView = LayoutInflater.from(mContext).inflate(R.layout.head_main_chat, null);
        // The header is inflated with no parent because the adapter attaches it as a header view.
        headMainChatAll = headView.findViewById(R.id.head_main_chat_all);
        headMainChatTitle = headView.findViewById(R.id.head_main_chat_title);
        headMainChatDateTime = headView.findViewById(R.id.head_main_chat_date_time);
        //2、添加头部
        recentContactAdapter.addHeaderView(headView);
    }

    /**
     * 初始化最近联系人回调
     */
    private void initCallBack() {
        // Keeps one callback per fragment, even if this method is called again.
        if (callback != null) {
            return;
        }
        callback = new RecentContactsCallback() {
            @Override
            public void onRecentContactsLoaded() {

            }

            @Override
            public void onUnreadCountChange(int unreadCount) {

            }

            @Override
            public void onItemClick(RecentContact recent) {
                // Always opens a one-to-one session with the contact id, whatever the recent
                // contact's session type.
                NimUIKit.startP2PSession(getActivity(),recent.getContactId());
            }

            @Override
            public String getDigestOfTipMsg(RecentContact recent) {
                // Both digest hooks return null, which leaves those digests to the adapter's own
                // handling.
                return null;
            }

            @Override
            public String getDigestOfAttachment(RecentContact recentContact, MsgAttachment attachment) {
                return null;
            }
        };
        recentContactAdapter.setCallback(callback);
    }

    /**
     * 查询最近联系人列表数据并同步当前状态
     */
    private void requestMessages() {
        // The query succeeds at most once per fragment instance. A failed or null result leaves
        // msgLoaded false, so a later call tries again.
        if (msgLoaded) {
            return;
        }
        //传入查询数量，查询成功后刷新最近会话列表
        NIMClient.getService(MsgService.class)
                .queryRecentContacts(100)
                .setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
                    @Override
                    public void onResult(int code, List<RecentContact> recents, Throwable exception) {
                        // A failure code or a null list changes nothing, and the list keeps its
                        // current rows.
                        if (code != ResponseCode.RES_SUCCESS || recents == null) {
                            return;
                        }
                        loadedRecentList = recents;
                        // msgLoaded is set before the isAdded check, so a result that arrives
                        // after the fragment is detached counts as loaded but never fills items.
                        msgLoaded = true;
                        if (!isAdded()) {
                            return;
                        }
                        items.clear();
                        if (loadedRecentList != null) {
                            items.addAll(loadedRecentList);
                            // The buffered list is cleared after being copied into items, so items
                            // becomes the only holder of the data.
                            loadedRecentList = null;
                        }
                        refreshMessages(true);

                        if (callback != null) {
                            callback.onRecentContactsLoaded();
                        }
                    }
                });
    }

    /**
     * 排序并刷新列表
     */
    private void refreshMessages(boolean unreadChanged) {
        //--1、集合大小无,终止
        if (items.size() == 0) {
            // An empty list skips sorting but still notifies the adapter.
            recentContactAdapter.notifyDataSetChanged();
            return;
        }
        //--2、调用系统排序方法
        Collections.sort(items, comp);
        //--3、刷新列表
        recentContactAdapter.notifyDataSetChanged();
    }

    //集合排序：置顶在前，其余按时间倒序
    private static Comparator<RecentContact> comp = (o1, o2) -> {
        // 先比较置顶tag
        boolean stickTop1 = NIMClient.getService(MsgService.class).isStickTopSession(o1.getContactId(), o1.getSessionType());
        // Pin state is read from the SDK on every comparison, so a pin change shows only after the
        // next sort.
        boolean stickTop2 = NIMClient.getService(MsgService.class).isStickTopSession(o2.getContactId(), o2.getSessionType());
        // XOR is true only when exactly one session is pinned, and the pinned one sorts first.
        // When both or neither are pinned, they are ordered by time.
        if (stickTop1 ^ stickTop2) {
            return stickTop1 ? -1 : 1;
        } else {
            long time = o1.getTime() - o2.getTime();
            // The sign of the long difference is returned rather than casting it to int, which
            // would overflow for large gaps. Example: times 2000 and 1000 give 1000, so the result
            // is -1 and the newer session comes first.
            return time == 0 ? 0 : (time > 0 ? -1 : 1);
        }
    };


    //注销监听
    @Override
    public void onDestroy() {
        super.onDestroy();
        //停止监听
        initRegisterObservers(false);
    }

    private void initRegisterObservers(Boolean register) {
        //忽略会话ID为100的消息
        NIMClient.getService(MsgService.class).registerIMMessageFilter(message -> message.getSessionId().equals("100"));
        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
        //监听最近联系人变化
        service.observeRecentContact(messageObserver, register);
        //监听消息的状态信息
        service.observeMsgStatus(statusObserver, register);
        //监听最近联系人列表中的删除状态
        service.observeRecentContactDeleted(deleteObserver, register);
    }

    //最近联系人变化监听，刷新最近联系人列表
    Observer<List<RecentContact>> messageObserver = new Observer<List<RecentContact>>() {

        @Override
        public void onEvent(List<RecentContact> messages) {
            //-SDK观察者的回调函数，进行调用本类下的方法
            MainChatFragment.this.onRecentContactChanged(messages);
        }

    };

    /**
     * SDK观察者的回调函数，用新数据替换列表中相同的会话
     */
    private void onRecentContactChanged(List<RecentContact> recentContacts) {
        // For each changed contact, any entry with the same contact id and session type is removed
        // and the new one is appended. The list is then re-sorted once. Example: with [A, B], a
        // change for A gives [B, A'] before sorting, and A' moves up if it is newer.
        for (RecentContact r : recentContacts) {
            int index = -1;
            for (int i = 0; i < items.size(); i++) {
                // Both the id and the session type must match, so the same id in a different
                // session type stays a separate row.
                if (r.getContactId().equals(items.get(i).getContactId()) && r.getSessionType() == (items.get(i).getSessionType())) {
                    index = i;
                    break;
                }
            }
            if (index >= 0) {
                items.remove(index);
            }
            items.add(r);
        }
        refreshMessages(true);
    }

    //消息状态变化后，更新对应的最近联系人
    final Observer<IMMessage> statusObserver = new Observer<IMMessage>() {

        @Override
        public void onEvent(IMMessage message) {
            if (message == null) {
                return;
            }
            //获取到的信息中拥有Id
            String uuid = message.getSessionId();
            SessionTypeEnum sessionTypeEnum = message.getSessionType();
            //查询集合中是否有当前Id的信息，如果有该Id的信息，返回信息在集合中的位置
            int index = getItemIndex(uuid, sessionTypeEnum);
            //如果有该会话，则用最新的会话数据替换并刷新该项
            if (index >= 0 && index < items.size()) {
                // Takes a fresh RecentContact from the SDK and replaces the entry in place. Only
                // that row is redrawn and the list is not re-sorted.
                RecentContact item = NIMClient.getService(MsgService.class).queryRecentContact(uuid, sessionTypeEnum);
                items.set(index, item);
                refreshViewHolderByIndex(index);
            }
        }
    };

    /**
     * 单独刷新最近联系人列表中的某一项
     */
    protected void refreshViewHolderByIndex(final int index) {
        // Observer events may arrive off the main thread, so the adapter is notified on the UI
        // thread. Adapter positions count the header row before the data rows.
        getActivity().runOnUiThread(() -> recentContactAdapter.notifyItemChanged(index + recentContactAdapter.getHeaderLayoutCount()));
    }

    /**
     * 查询联系人ID是否在最近联系人列表中
     *
     * @return 该会话在列表中的位置，不存在时返回-1
     */
    private int getItemIndex(String uuid, SessionTypeEnum sessionTypeEnum) {
        // Linear scan matching both contact id and session type. Returns the first match, or -1
        // when none matches.
        for (int i = 0; i < items.size(); i++) {
            RecentContact item = items.get(i);
            if (TextUtils.equals(item.getContactId(), uuid) && item.getSessionType() == sessionTypeEnum) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 最近联系人删除监听
     */
    Observer<RecentContact> deleteObserver = new Observer<RecentContact>() {

        @Override
        public void onEvent(RecentContact recentContact) {
            // A non-null event removes the first matching entry only.
            if (recentContact != null) {
                for (RecentContact item : items) {
                    if (TextUtils.equals(item.getContactId(), recentContact.getContactId())
                            && item.getSessionType() == recentContact.getSessionType()) {
                        // The loop breaks right after the removal, so the for-each never advances
                        // over the changed list.
                        items.remove(item);
                        refreshMessages(true);
                        break;
                    }
                }
            } else {
                // A null event is treated as deletion of every recent contact, and the whole list
                // is cleared.
                items.clear();
                refreshMessages(true);
            }
        }
    };
}
