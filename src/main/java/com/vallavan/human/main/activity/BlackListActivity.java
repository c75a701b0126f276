/*
 * Shows the accounts on the IM blocklist as a list, each resolved to a UserInfo through NimUIKit's
 * user info provider. The adapter reports a tap on remove to remove() through the OnRemoveOnclick
 * callback. remove() asks FriendService to unblock that account. Only after it succeeds does it
 * drop the entry from both the adapter and the local data list, and it shows the empty view once
 * nothing is left.
 */
package com.vallavan.human.main.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.vallavan.human.base.BaseActivity;
import com.vallavan.human.main.R;
import com.vallavan.human.main.adapter.BlackListAdapter;
import com.vallavan.human.main.chat.NimUIKit;
import com.vallavan.human.recyclerview.DividerItemDecoration;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class BlackListActivity extends BaseActivity implements BlackListAdapter.OnRemoveOnclick {

    private ImageView blackListBack;

    private BlackListAdapter blackListAdapter;

    /**
     * Local copy of the resolved users, kept in step with the adapter through remove().
     */
    private final List<UserInfo> data = new ArrayList<>();

    public static void start(Context context) {
        context.startActivity(new Intent(context, BlackListActivity.class));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_black_list;
    }

    @Override
    protected void assignViews() {
        blackListBack = findViewById(R.id.black_list_back);
        RecyclerView blackListRecycler = findViewById(R.id.black_list_recycler);
        blackListRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        blackListRecycler.addItemDecoration(new DividerItemDecoration(mContext, Color.parseColor("#EEEFEF"),
                1, SizeUtils.dp2px(65f), SizeUtils.dp2px(15f)));
        blackListAdapter = new BlackListAdapter(mActivity);
        // Registers this activity as the adapter's remove callback, which leads to remove().
        blackListAdapter.setOnCollectionOnclick(this);
        blackListRecycler.setAdapter(blackListAdapter);
    }

    @Override
    protected void registerListeners() {
        ClickUtils.applySingleDebouncing(blackListBack, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void getExtras(Bundle bundle) {

    }

    @Override
    protected void doAction() {
        // The blocklist is read directly from the service, and the result is used in place with no
        // callback.
        List<String> blackList = NIMClient.getService(FriendService.class).getBlackList();
        for (String account : blackList) {
            // An account with no user info from the provider is skipped, so the list can be
            // shorter than the blocklist.
            UserInfo userInfo = NimUIKit.getUserInfoProvider().getUserInfo(account);
            if (userInfo != null) {
                data.add(userInfo);
            }
        }
        // An empty result replaces the list with a new empty one and shows the empty layout.
        if (data.size() > 0) {
            blackListAdapter.setList(data);
        } else {
            blackListAdapter.setList(new ArrayList<>());
            blackListAdapter.setEmptyView(R.layout.empty_view_layout);
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    public void remove(UserInfo userInfo) {
        // The unblock request is asynchronous. The list changes only in onSuccess, so a failed
        // request leaves the entry shown.
        NIMClient.getService(FriendService.class).removeFromBlackList(userInfo.getAccount()).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                ToastUtils.showShort("移出黑名单成功");
                // The entry is removed from the adapter and from data, then data is set again as
                // the full list.
                blackListAdapter.remove(userInfo);
                data.remove(userInfo);
                // The adapter's own size decides this branch. When the last entry goes, a fresh
                // empty list is set and the empty layout is shown.
                if (blackListAdapter.getData().size() > 0) {
                    blackListAdapter.setList(data);
                } else {
                    blackListAdapter.setList(new ArrayList<>());
                    blackListAdapter.setEmptyView(R.layout.empty_view_layout);
                }
            }

            @Override
            public void onFailed(int code) {
                ToastUtils.showShort("移出黑名单失败，错误码：" + code);
            }

            @Override
            public void onException(Throwable exception) {

            }
        });
    }
}
