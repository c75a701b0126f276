/*
 * Hosts the three bottom tabs (home, chat and mine) and runs account-wide work once the screen is
 * set up. Each tab click highlights its own icon and label, then passes its index to
 * doOnTabSelected, which swaps the content area through FragmentUtils and remembers the fragment
 * shown. doAction caches user info, registers an instant-messaging online-status observer, fetches
 * the reminder flag for the red dot on the mine tab and sets the push alias to the login id.
 * MyRedDotEvent over EventBus also drives the red dot, and the status observer is removed again in
 * onDestroy.
 */
package com.vallavan.human.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.vallavan.human.base.BaseActivity;
import com.vallavan.human.http.api.AppAuthInfoApi;
import com.vallavan.human.http.api.AppAuthLogoutApi;
import com.vallavan.human.http.api.AppProjectRemindApi;
import com.vallavan.human.http.bean.LoginInfoResponse;
import com.vallavan.human.http.bean.UserInfoResponse;
import com.vallavan.human.http.model.HttpData;
import com.vallavan.human.main.R;
import com.vallavan.human.main.event.MyRedDotEvent;
import com.vallavan.human.main.fragment.MainChatFragment;
import com.vallavan.human.main.fragment.MainHomeFragment;
import com.vallavan.human.main.fragment.MainMineFragment;
import com.vallavan.human.utils.FragmentUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * @描述 主页
 **/
public class MainActivity extends BaseActivity {

    /**
     * 主
     */
    private LinearLayout llMainHome;
    private ImageButton imageMainHome;
    private TextView textMainHome;
    /**
     * 聊天
     */
    private LinearLayout llMainChat;
    private ImageButton imageMainChat;
    private TextView textMainChat;
    /**
     * 我的
     */
    private LinearLayout llMainMine;
    private ImageButton imageMainMine;
    /**
     * Red dot on the mine tab. It is shown only when the reminder flag or a MyRedDotEvent carries
     * 1; otherwise it is INVISIBLE, so the tab keeps its layout space.
     */
    private ImageView imageMainMineRedHot;
    private TextView textMainMine;

    /**
     * Fragment currently shown. It is null until the first doOnTabSelected, then replaced by
     * whatever switchContent returns.
     */
    private Fragment mCurrentFragment;
    /**
     * One fragment per tab, indexed 0 home, 1 chat and 2 mine, matching the positions the tab
     * listeners pass.
     */
    private final Fragment[] mFragments = new Fragment[3];
    private FragmentManager mFragmentManager;
    private int mCurrentIndex = 0;
    /**
     * Lets assignViews tell a restored activity from a fresh one.
     */
    private Bundle mSavedInstanceState;
    private Observer<StatusCode> onlineStatusObserver;
    /**
     * Static, so the sequence sent with each alias call keeps rising across MainActivity instances
     * in the same process.
     */
    private static int sequence = 1;

    public static void start(Context context) {
        Intent starter = new Intent(context, MainActivity.class);
        context.startActivity(starter);
    }

    /**
     * The state is stored before super.onCreate, so the field is already set if the base class
     * runs assignViews during its own onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mSavedInstanceState = savedInstanceState;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    protected void getExtras(Bundle bundle) {

    }

    @Override
    protected void assignViews() {
        /**
         * 主
         */
        llMainHome = findViewById(R.id.ll_main_home);
        imageMainHome = findViewById(R.id.image_main_home);
        textMainHome = findViewById(R.id.text_main_home);
        /**
         * 聊天
         */
        llMainChat = findViewById(R.id.ll_main_chat);
        imageMainChat = findViewById(R.id.image_main_chat);
        textMainChat = findViewById(R.id.text_main_chat);
        /**
         * 我的
         */
        llMainMine = findViewById(R.id.ll_main_mine);
        imageMainMine = findViewById(R.id.image_main_mine);
        imageMainMineRedHot = findViewById(R.id.image_main_mine_red_hot);
        textMainMine = findViewById(R.id.text_main_mine);

        mFragmentManager = getSupportFragmentManager();
        // On restore, the fragment manager already holds recreated fragments. They are removed
        // before the new instances below are created, so each tab ends up with one fragment.
        if (mSavedInstanceState != null) {
            releaseFragment();
        }
        mFragments[0] = new MainHomeFragment();
        mFragments[1] = new MainChatFragment();
        mFragments[2] = new MainMineFragment();

        imageMainHome.setSelected(true);
        textMainHome.setEnabled(true);
        imageMainChat.setSelected(false);
        textMainChat.setEnabled(false);
        imageMainMine.setSelected(false);
        textMainMine.setEnabled(false);
        // mCurrentIndex is still its initial 0 here, matching the home tab highlighted just above.
        doOnTabSelected(mCurrentIndex);
    }

    @Override
    protected void registerListeners() {
        /**
         * 主
         */
        ClickUtils.applySingleDebouncing(llMainHome, new View.OnClickListener() {
            // Each tab listener marks only its own icon selected and label enabled, then shows the
            // fragment at its index; the three listeners differ only in that index.
            @Override
            public void onClick(View view) {
                imageMainHome.setSelected(true);
                textMainHome.setEnabled(true);
                imageMainChat.setSelected(false);
                textMainChat.setEnabled(false);
                imageMainMine.setSelected(false);
                textMainMine.setEnabled(false);
                doOnTabSelected(0);
            }
        });
        /**
         * 聊天
         */
        ClickUtils.applySingleDebouncing(llMainChat, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageMainHome.setSelected(false);
                textMainHome.setEnabled(false);
                imageMainChat.setSelected(true);
                textMainChat.setEnabled(true);
                imageMainMine.setSelected(false);
                textMainMine.setEnabled(false);
                doOnTabSelected(1);
            }
        });
        /**
         * 我的
         */
        ClickUtils.applySingleDebouncing(llMainMine, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageMainHome.setSelected(false);
                textMainHome.setEnabled(false);
                imageMainChat.setSelected(false);
                textMainChat.setEnabled(false);
                imageMainMine.setSelected(true);
                textMainMine.setEnabled(true);
                doOnTabSelected(2);
            }
        });
    }

    @Override
    protected void doAction() {
        // api-请求弟-获取用户信息
        initAppAuthInfoApi();
        // 在线状态监听
        registerOnlineStatusObserver();
        // app项目提醒
        initProjectRemind();
        // The alias is the login id as a string. It is set only when login info is stored, and
        // each call uses a fresh sequence value.
        LoginInfoResponse response = kv.decodeParcelable("loginInfo", LoginInfoResponse.class);
        if (response != null) {
            JPushInterface.setAlias(this, sequence++, "" + response.getId());
        }
    }

    /**
     * app项目提醒
     */
    private void initProjectRemind() {
        EasyHttp.get(this)
                .api(new AppProjectRemindApi())
                .request(new HttpCallback<HttpData<AppProjectRemindApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpData<AppProjectRemindApi.Bean> result) {
                        if (result != null && result.getData() != null) {
                            // getAny() of 1 shows the dot; any other value, or missing data, hides
                            // it.
                            if (result.getData().getAny() == 1) {
                                imageMainMineRedHot.setVisibility(View.VISIBLE);
                            } else {
                                imageMainMineRedHot.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            imageMainMineRedHot.setVisibility(View.INVISIBLE);
                        }
                    }

                });
    }

    /**
     * Runs on the main thread because it changes a view. It receives events only because
     * isRegisterEventBus returns true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWechatPayEvent(MyRedDotEvent myRedDotEvent) {
        if (myRedDotEvent != null) {
            if (myRedDotEvent.getType() == 1) {
                imageMainMineRedHot.setVisibility(View.VISIBLE);
            } else {
                imageMainMineRedHot.setVisibility(View.INVISIBLE);
            }
        } else {
            imageMainMineRedHot.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    private void releaseFragment() {
        // 释放一下子fragment， 避免重叠
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                transaction.detach(fragment);
                transaction.remove(fragment);
            }
        }
        // Commits synchronously, so the old fragments are gone before the new ones are added.
        // Allowing state loss keeps the commit from throwing if the state has already been saved.
        transaction.commitNowAllowingStateLoss();
    }

    private void doOnTabSelected(int position) {
        Fragment currentFragment = this.mCurrentFragment;
        // switchContent receives the old and new fragment, the container and the position. Its
        // return value becomes the current fragment for the next switch.
        this.mCurrentFragment = FragmentUtils.switchContent(this.mFragmentManager, currentFragment, this.mFragments[position], R.id.main_frame, position, false);
        this.mCurrentIndex = position;
    }

    /**
     * 在线状态监听
     */
    private void registerOnlineStatusObserver() {
        // 注册在线状态变化监听
        onlineStatusObserver = new Observer<StatusCode>() {
            @Override
            public void onEvent(StatusCode status) {
                // wontAutoLogin marks a status from which the SDK will not sign in again by
                // itself. Here that is taken as the account being signed in on another device, and
                // the user is logged out.
                if (status.wontAutoLogin()) {
                    ToastUtils.showShort("此账号已在其它设备登陆，若不是本人操作请立即修改密码");
                    // 退出
                    authLogout();
                }
            }
        };
        // True registers the observer; the same call with false in onDestroy removes it.
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(onlineStatusObserver, true);
    }

    @Override
    protected void onDestroy() {
        // Passing the same observer instance with false removes it, so no status callback reaches
        // a destroyed activity.
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(onlineStatusObserver, false);
        super.onDestroy();
    }

    /**
     * 退出登录
     */
    private void authLogout() {
        EasyHttp.delete(this)
                .api(new AppAuthLogoutApi())
                .request(new HttpCallback<HttpData<AppAuthLogoutApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<AppAuthLogoutApi.Bean> result) {
                        // Stored data is cleared only in this success path; on failure, only the
                        // callback's default handling runs and nothing here is removed. The
                        // cleared keys include "loginInfo", which doAction reads, and "userInfo",
                        // which initAppAuthInfoApi writes.
                        ToastUtils.showShort(result.getData().getMsg());
                        // 清空数据
                        kv.removeValuesForKeys(new String[]{"loginInfo", "userInfo", "isBalanceVisible"});
                        SplashActivity.start(mContext);
                        ActivityUtils.finishAllActivities();
                    }
                });
    }

    /**
     * api-获取用户信息
     */
    private void initAppAuthInfoApi() {
        EasyHttp.get(this)
                .api(new AppAuthInfoApi())
                .request(new HttpCallback<HttpData<UserInfoResponse>>(this) {

                    @Override
                    public void onSucceed(HttpData<UserInfoResponse> result) {
                        if (result != null && result.getData() != null) {
                            // Cached under "userInfo", the key authLogout removes. If the request
                            // fails, the previously cached value stays.
                            kv.encode("userInfo", result.getData());
                        }
                    }

                });
    }

}
