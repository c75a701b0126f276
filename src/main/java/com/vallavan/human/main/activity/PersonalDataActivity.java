/*
 * Shows and edits the signed-in user's profile: avatar, nickname, login account, and whether
 * Alipay and WeChat are bound. assignViews loads the cached UserInfoResponse, and doAction fills
 * the views from it, so doAction relies on assignViews having run first. A chosen or captured
 * avatar is compressed and kept in headPortraitFile until the save button sends it, along with the
 * nickname JSON, through unDateAppVipInfo. On success that call chains to initAppAuthInfoApi,
 * which refetches the profile, pushes the avatar and name to the chat user info, and closes the
 * screen. Both bind flows end in the same way: a server bind call, then a NimUIKit login with the
 * returned id and token, then storing the login info.
 */
package com.vallavan.human.main.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.AuthTask;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.vallavan.human.base.BaseActivity;
import com.vallavan.human.http.api.AppAuthInfoApi;
import com.vallavan.human.http.api.AppThirdAliInfoStrApi;
import com.vallavan.human.http.api.AppThirdBindAliApi;
import com.vallavan.human.http.api.AppThirdBindWxApi;
import com.vallavan.human.http.api.AppVipInfoPostApi;
import com.vallavan.human.http.bean.CommonDialogBean;
import com.vallavan.human.http.bean.LoginInfoResponse;
import com.vallavan.human.http.bean.UserInfoResponse;
import com.vallavan.human.http.bean.VipUserInfoResponse;
import com.vallavan.human.http.model.HttpData;
import com.vallavan.human.main.R;
import com.vallavan.human.main.chat.NimUIKit;
import com.vallavan.human.main.chat.util.DemoCache;
import com.vallavan.human.main.chat.util.UserUpdateHelper;
import com.vallavan.human.main.dialog.CommonBottomDialog;
import com.vallavan.human.main.event.WxLoginEvent;
import com.vallavan.human.main.listener.AuthResult;
import com.vallavan.human.main.listener.OnContentListener;
import com.vallavan.human.utils.CreateFileUtils;
import com.vallavan.human.utils.GlideEngine;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 个人信息
 */
public class PersonalDataActivity extends BaseActivity {

    private ImageView personalDataBack;

    /**
     * Each *All layout is the tappable row, and the view paired with it shows that row's value.
     */
    private RelativeLayout personalDataHeadPortraitAll;
    private ImageView personalDataHeadPortraitImage;
    private RelativeLayout personalDataUserNameAll;
    private EditText personalDataUserName;
    private RelativeLayout personalDataLoginAccountAll;
    private TextView personalDataLoginAccount;
    /**
     * The text of the Alipay and WeChat labels doubles as binding state. Empty text means unbound,
     * and the click handlers only start a bind flow when the text is empty.
     */
    private RelativeLayout personalDataBindingAlipayAll;
    private TextView personalDataBindingAlipay;
    private RelativeLayout personalDataBindingWechatAll;
    private TextView personalDataBindingWechat;
    private TextView personalDataPreservationButton;

    /**
     * Stays null until a compressed avatar arrives, and is then replaced by each later pick. Save
     * sends whatever it holds, so a save with no new avatar passes null to setAvatarFile. The form
     * field name is "avatarFile".
     */
    private MultipartBody.Part headPortraitFile = null;

    /**
     * The cached profile read under the key "userInfo". When it is null, doAction leaves every
     * view at its layout default.
     */
    private UserInfoResponse userInfoResponse = null;

    /**
     * Starts the screen with a plain intent and no extras, which matches the empty getExtras.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, PersonalDataActivity.class));
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_personal_data;
    }

    @Override
    protected void getExtras(Bundle extras) {

    }

    @Override
    protected void assignViews() {
        personalDataBack = findViewById(R.id.personal_data_back);
        personalDataHeadPortraitAll = findViewById(R.id.personal_data_head_portrait_all);
        personalDataHeadPortraitImage = findViewById(R.id.personal_data_head_portrait_image);
        personalDataUserNameAll = findViewById(R.id.personal_data_user_name_all);
        personalDataUserName = findViewById(R.id.personal_data_user_name);
        personalDataLoginAccountAll = findViewById(R.id.personal_data_login_account_all);
        personalDataLoginAccount = findViewById(R.id.personal_data_login_account);
        personalDataBindingAlipayAll = findViewById(R.id.personal_data_binding_alipay_all);
        personalDataBindingAlipay = findViewById(R.id.personal_data_binding_alipay);
        personalDataBindingWechatAll = findViewById(R.id.personal_data_binding_wechat_all);
        personalDataBindingWechat = findViewById(R.id.personal_data_binding_wechat);
        personalDataPreservationButton = findViewById(R.id.personal_data_preservation_button);
        // Reading the profile here, rather than in doAction, makes it available before doAction
        // fills the views.
        userInfoResponse = kv.decodeParcelable("userInfo", UserInfoResponse.class);
    }

    /**
     * Every handler is wrapped in applySingleDebouncing, so a burst of rapid taps triggers it only
     * once. This matters here because several handlers start network calls or SDK flows.
     */
    @Override
    protected void registerListeners() {
        ClickUtils.applySingleDebouncing(personalDataBack, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Builds a three-entry bottom dialog each time the avatar row is tapped. The choice is
        // matched later by message text, not by the type id, so the "-1" cancel entry matches
        // neither branch and does nothing.
        ClickUtils.applySingleDebouncing(personalDataHeadPortraitAll, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<CommonDialogBean> typeData = new ArrayList<>();
                typeData.add(new CommonDialogBean("1", "从相册中选择"));
                typeData.add(new CommonDialogBean("2", "拍照"));
                typeData.add(new CommonDialogBean("-1", "取消"));
                CommonBottomDialog.getInstance(mActivity, "请选择头像", typeData, new OnContentListener() {

                    @Override
                    public void content(int type, CommonDialogBean content) {
                        // This comparison must stay in step with the label strings added above.
                        // Changing one wording without the other silently disables that option.
                        if (content.getMessage().equals("从相册中选择")) {
                            // The gallery path asks for both storage permissions first. Only when
                            // they are granted does the picker open.
                            XXPermissions.with(mActivity)
                                    .permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                                    .request(new OnPermissionCallback() {

                                        @Override
                                        public void onGranted(List<String> permissions, boolean all) {
                                            // The picker is limited to one image, so the result
                                            // loop normally runs once and headPortraitFile ends up
                                            // holding that single image.
                                            PictureSelector.create(mActivity)
                                                    .openGallery(SelectMimeType.ofImage())
                                                    .setImageEngine(GlideEngine.createGlideEngine())
                                                    .setMaxSelectNum(1)
                                                    .forResult(new OnResultCallbackListener<LocalMedia>() {
                                                        @Override
                                                        public void onResult(ArrayList<LocalMedia> result) {
                                                            for (LocalMedia media : result) {
                                                                // Luban skips compressing files under 50 KB and
                                                                // writes its output into the app sandbox directory.
                                                                // The compress callbacks below are the only place
                                                                // headPortraitFile gets set. A compression error
                                                                // leaves the earlier value in place and shows a
                                                                // message.
                                                                Luban.with(mActivity).load(media.getRealPath())
                                                                        .ignoreBy(50)
                                                                        .setTargetDir(CreateFileUtils.getSandboxPath(mActivity))
                                                                        .setCompressListener(new OnCompressListener() {
                                                                            @Override
                                                                            public void onStart() {
                                                                            }

                                                                            @Override
                                                                            public void onSuccess(int i, File file) {
                                                                                // The request body is built from the compressed file
                                                                                // but carries the MIME type of the picked media. The
                                                                                // part name is the picked media's file name, not the
                                                                                // compressed file's name.
                                                                                RequestBody requestBody = RequestBody.create(MediaType.parse(media.getMimeType()), file);
                                                                                headPortraitFile = MultipartBody.Part.createFormData("avatarFile", media.getFileName(), requestBody);
                                                                                Glide.with(mContext)
                                                                                        .asBitmap()
                                                                                        .centerCrop()
                                                                                        .load(PictureMimeType.isContent(media.getPath()) && !media.isCut() && !media.isCompressed() ? Uri.parse(media.getPath()) : media.getPath())
                                                                                        .placeholder(R.drawable.icon_head_portrait)
                                                                                        .error(R.drawable.icon_head_portrait)
                                                                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                                                        .into(new BitmapImageViewTarget(personalDataHeadPortraitImage) {
                                                                                            // The super call lets Glide set the square bitmap
                                                                                            // first, and the rounded copy then replaces it on
                                                                                            // the same view.
                                                                                            @Override
                                                                                            protected void setResource(Bitmap resource) {
                                                                                                super.setResource(resource);
                                                                                                // 裁剪为圆形
                                                                                                personalDataHeadPortraitImage.setImageBitmap(ImageUtils.toRound(resource));
                                                                                            }
                                                                                        });
                                                                            }

                                                                            @Override
                                                                            public void onError(int i, Throwable throwable) {
                                                                                ToastUtils.showShort("头像压缩失败");
                                                                            }
                                                                        }).launch();
                                                            }
                                                        }

                                                        // Cancelling the picker changes nothing, so any
                                                        // earlier headPortraitFile is kept.
                                                        @Override
                                                        public void onCancel() {
                                                        }
                                                    });
                                        }

                                        // Denial only shows a toast, and the never flag is
                                        // ignored. The user can tap the row again to be asked
                                        // again.
                                        @Override
                                        public void onDenied(List<String> permissions, boolean never) {
                                            ToastUtils.showShort("获取存储权限失败");
                                        }
                                    });
                        } else if (content.getMessage().equals("拍照")) {
                            // The camera path asks only for the camera permission, not the storage
                            // permissions.
                            XXPermissions.with(mActivity)
                                    .permission("android.permission.CAMERA")
                                    .request(new OnPermissionCallback() {

                                        @Override
                                        public void onGranted(List<String> permissions, boolean all) {
                                            // The camera opens with no image engine or max count
                                            // set. Each captured result goes through the same
                                            // steps as in the gallery branch.
                                            PictureSelector.create(mActivity)
                                                    .openCamera(SelectMimeType.ofImage())
                                                    .forResult(new OnResultCallbackListener<LocalMedia>() {
                                                        @Override
                                                        public void onResult(ArrayList<LocalMedia> result) {
                                                            for (LocalMedia media : result) {
                                                                // Compression, building the upload part and the
                                                                // round preview copy the gallery branch step for
                                                                // step, so a change to one branch should be made to
                                                                // the other as well.
                                                                Luban.with(mActivity).load(media.getRealPath())
                                                                        .ignoreBy(50)
                                                                        .setTargetDir(CreateFileUtils.getSandboxPath(mActivity))
                                                                        .setCompressListener(new OnCompressListener() {
                                                                            @Override
                                                                            public void onStart() {
                                                                            }

                                                                            @Override
                                                                            public void onSuccess(int i, File file) {
                                                                                RequestBody requestBody = RequestBody.create(MediaType.parse(media.getMimeType()), file);
                                                                                headPortraitFile = MultipartBody.Part.createFormData("avatarFile", media.getFileName(), requestBody);
                                                                                Glide.with(mContext)
                                                                                        .asBitmap()
                                                                                        .centerCrop()
                                                                                        .load(PictureMimeType.isContent(media.getPath()) && !media.isCut() && !media.isCompressed() ? Uri.parse(media.getPath()) : media.getPath())
                                                                                        .placeholder(R.drawable.icon_head_portrait)
                                                                                        .error(R.drawable.icon_head_portrait)
                                                                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                                                        .into(new BitmapImageViewTarget(personalDataHeadPortraitImage) {
                                                                                            @Override
                                                                                            protected void setResource(Bitmap resource) {
                                                                                                super.setResource(resource);
                                                                                                // 裁剪为圆形
                                                                                                personalDataHeadPortraitImage.setImageBitmap(ImageUtils.toRound(resource));
                                                                                            }
                                                                                        });
                                                                            }

                                                                            @Override
                                                                            public void onError(int i, Throwable throwable) {
                                                                                // As in the gallery branch, a failure only shows a
                                                                                // toast, and headPortraitFile keeps whatever it held
                                                                                // before.
                                                                                ToastUtils.showShort("头像压缩失败");
                                                                            }
                                                                        }).launch();
                                                            }
                                                        }

                                                        @Override
                                                        public void onCancel() {
                                                        }
                                                    });
                                        }

                                        @Override
                                        public void onDenied(List<String> permissions, boolean never) {
                                            // Only a toast is shown, so the user can tap the row
                                            // again to retry.
                                            ToastUtils.showShort("获取相机权限失败");
                                        }
                                    });

                        }
                    }
                }).builder().show();
            }
        });

        // The nickname row's click does nothing. The name is edited directly in the EditText and
        // read only when saving.
        ClickUtils.applySingleDebouncing(personalDataUserNameAll, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        ClickUtils.applySingleDebouncing(personalDataLoginAccountAll, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the account change screen. This screen does not reload
                // personalDataLoginAccount on its own.
                LoginAccountChangeActivity.start(mContext);
            }
        });

        ClickUtils.applySingleDebouncing(personalDataBindingAlipayAll, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty label means unbound, so tapping an already bound row does nothing. The
                // flow has two steps: first fetch a signed info string from the server, then hand
                // that string to the Alipay SDK.
                if (TextUtils.isEmpty(personalDataBindingAlipay.getText().toString())) {
                    EasyHttp.post(PersonalDataActivity.this)
                            .api(new AppThirdAliInfoStrApi())
                            .request(new HttpCallback<HttpData<AppThirdAliInfoStrApi.Bean>>(PersonalDataActivity.this) {

                                @Override
                                public void onSucceed(HttpData<AppThirdAliInfoStrApi.Bean> infoStrApiBean) {
                                    // If the response or its data is null, nothing happens and no
                                    // message is shown.
                                    if (infoStrApiBean != null && infoStrApiBean.getData() != null) {
                                        final String infoStr = infoStrApiBean.getData().getInfoStr();
                                        // authV2 blocks until the user finishes in the Alipay
                                        // flow, so it runs on a new thread instead of the UI
                                        // thread.
                                        Runnable authRunnable = new Runnable() {
                                            @Override
                                            public void run() {
                                                AuthTask authTask = new AuthTask(PersonalDataActivity.this);
                                                // The second argument, true, asks the SDK to show
                                                // its loading indicator. The result map comes back
                                                // with string keys and values.
                                                Map<String, String> result = authTask.authV2(infoStr, true);
                                                // The result map travels as msg.obj to mHandler,
                                                // which runs on the main looper. Views and HTTP
                                                // calls can then be touched safely from
                                                // handleMessage.
                                                Message msg = new Message();
                                                msg.obj = result;
                                                mHandler.sendMessage(msg);
                                            }
                                        };

                                        Thread authThread = new Thread(authRunnable);
                                        authThread.start();
                                    }
                                }
                            });
                }
            }
        });

        ClickUtils.applySingleDebouncing(personalDataBindingWechatAll, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As with Alipay, nothing happens when the label already shows a bound state.
                // sendReq returns at once, and this screen picks up the outcome later in
                // onWechatLoginEvent.
                if (TextUtils.isEmpty(personalDataBindingWechat.getText().toString())) {
                    IWXAPI wxapi = WXAPIFactory.createWXAPI(mActivity, "YOUR_WECHAT_APP_ID", true);
                    if (wxapi.isWXAppInstalled()) {
                        SendAuth.Req req = new SendAuth.Req();
                        // The scope requests access to the user's profile, and the state string is
                        // returned with the response so it can be matched to this request.
                        req.scope = "snsapi_userinfo";
                        req.state = "carjob_wx_login";
                        wxapi.sendReq(req);
                    } else {
                        // If the WeChat app is missing, no request is sent and only a toast is
                        // shown.
                        ToastUtils.showShort("请安装微信客户端");
                    }
                }
            }
        });

        ClickUtils.applySingleDebouncing(personalDataPreservationButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The nickname is trimmed once for the JSON body and again for accountName, so
                // both carry the same value. An empty nickname is not rejected and is sent as an
                // empty string.
                VipUserInfoResponse vipUserInfoResponse = new VipUserInfoResponse(personalDataUserName.getText().toString().trim());
                String json = GsonUtils.toJson(vipUserInfoResponse);
                // Passes the trimmed nickname along so that, after the save succeeds, the same
                // value can be written to the chat profile name.
                unDateAppVipInfo(json, personalDataUserName.getText().toString().trim());
            }
        });
    }

    /**
     * Fills each view only when the matching cached field is non-empty, so missing values keep the
     * layout defaults. Setting "已绑定" (bound) on a binding label also disables that row's bind
     * flow, because the click handlers check for empty text.
     */
    @Override
    protected void doAction() {
        if (userInfoResponse != null) {

            if (!TextUtils.isEmpty(userInfoResponse.getAvatar())) {
                // Loads the stored avatar URL with the same centre crop, placeholder and round
                // treatment used for newly picked images.
                Glide.with(mContext)
                        .asBitmap()
                        .load(userInfoResponse.getAvatar())
                        .centerCrop()
                        .placeholder(R.drawable.icon_head_portrait)
                        .error(R.drawable.icon_head_portrait)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new BitmapImageViewTarget(personalDataHeadPortraitImage) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                super.setResource(resource);
                                // 裁剪为圆形
                                personalDataHeadPortraitImage.setImageBitmap(ImageUtils.toRound(resource));
                            }
                        });
            }

            if (!TextUtils.isEmpty(userInfoResponse.getNickName())) {
                personalDataUserName.setText(userInfoResponse.getNickName());
            }

            if (!TextUtils.isEmpty(userInfoResponse.getUserName())) {
                personalDataLoginAccount.setText(userInfoResponse.getUserName());

            }

            if (!TextUtils.isEmpty(userInfoResponse.getThirdAliOpenId())) {
                personalDataBindingAlipay.setText("已绑定");

            }

            if (!TextUtils.isEmpty(userInfoResponse.getThirdWxOpenId())) {
                personalDataBindingWechat.setText("已绑定");
            }
        }
    }

    /**
     * A handler bound to the main looper that receives the Alipay auth result. In this class it is
     * only sent the result map from authV2, and it casts msg.obj on that basis.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            @SuppressWarnings("unchecked")
            AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
            String resultStatus = authResult.getResultStatus();

            // 判断resultStatus 为“9000”则代表授权成功，具体状态码代表含义可参考授权接口文档
            if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                // The Alipay open id is sent both as the open id and as the account value.
                EasyHttp.post(PersonalDataActivity.this)
                        .api(new AppThirdBindAliApi()
                                .setThirdAliOpenId(authResult.getAlipayOpenId())
                                .setThirdAliAccount(authResult.getAlipayOpenId()))
                        .request(new HttpCallback<HttpData<LoginInfoResponse>>(PersonalDataActivity.this) {

                            @Override
                            public void onSucceed(HttpData<LoginInfoResponse> result) {
                                // The server returns a login record. Its numeric id becomes the
                                // chat account string, for example id 42 becomes "42", and it is
                                // paired with the returned chat token.
                                String checkAccount = String.valueOf(result.getData().getId());
                                String inToken = result.getData().getNeteaseImToken();
                                LoginInfo loginInfo = new LoginInfo(checkAccount, inToken);
                                RequestCallback<LoginInfo> loginInfoRequestCallback = new RequestCallback<LoginInfo>() {
                                    @Override
                                    public void onSuccess(LoginInfo loginInfo) {
                                        // These three steps happen only after the chat login
                                        // succeeds. If the login fails, the label stays empty and
                                        // the row stays tappable, so binding can be tried again.
                                        DemoCache.setAccount(checkAccount);
                                        kv.encode("loginInfo", result.getData());
                                        personalDataBindingAlipay.setText("已绑定");
                                    }

                                    @Override
                                    public void onFailed(int code) {
                                        // Chat login failure shows only the raw numeric code, and
                                        // exceptions show only the throwable's message.
                                        ToastUtils.showShort(String.valueOf(code));
                                    }

                                    @Override
                                    public void onException(Throwable throwable) {
                                        ToastUtils.showShort(throwable.getMessage());
                                    }
                                };
                                NimUIKit.login(loginInfo, loginInfoRequestCallback);
                            }
                        });
            } else {
                // 其他状态值则为授权失败
                ToastUtils.showShort("绑定失败" + authResult);

            }
        }
    };

    /**
     * Posts the avatar part, which may be null, together with the nickname JSON. It continues to
     * initAppAuthInfoApi only on success. With no failure override here, the screen stays open
     * when the call fails.
     */
    private void unDateAppVipInfo(String json, String accountName) {
        EasyHttp.post(PersonalDataActivity.this)
                .api(new AppVipInfoPostApi()
                        .setAvatarFile(headPortraitFile)
                        .setParam(json))
                .request(new HttpCallback<HttpData<AppVipInfoPostApi.Bean>>(PersonalDataActivity.this) {

                    @Override
                    public void onSucceed(HttpData<AppVipInfoPostApi.Bean> result) {
                        // Refetching the profile after a save lets the chat profile take the
                        // avatar URL as the server now stores it, rather than a local file.
                        initAppAuthInfoApi(accountName);
                    }
                });
    }

    /**
     * Fetches the current profile, pushes its avatar URL and the saved nickname to the chat user
     * info, and then closes the screen. The name comes from accountName, not from the response.
     */
    private void initAppAuthInfoApi(String accountName) {
        EasyHttp.get(PersonalDataActivity.this)
                .api(new AppAuthInfoApi())
                .request(new HttpCallback<HttpData<UserInfoResponse>>(PersonalDataActivity.this) {

                    @Override
                    public void onSucceed(HttpData<UserInfoResponse> result) {
                        // When the response or its data is null, no toast is shown, the chat
                        // profile is not updated, and the screen stays open.
                        if (result != null && result.getData() != null) {
                            ToastUtils.showShort("修改个人信息成功！");
                            UserUpdateHelper.update(UserInfoFieldEnum.AVATAR, result.getData().getAvatar());
                            UserUpdateHelper.update(UserInfoFieldEnum.Name, accountName);
                            finish();
                        }
                    }
                });
    }

    /**
     * Runs on the main thread, so the view update after login is safe. The event's code is sent
     * both as the WeChat open id and as the account. The steps after the response mirror the
     * Alipay bind: chat login with the returned id and token, and on success the account is
     * cached, the record is stored under "loginInfo", and the label changes to the bound text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWechatLoginEvent(WxLoginEvent event) {
        EasyHttp.post(this)
                .api(new AppThirdBindWxApi()
                        .setThirdWxOpenId(event.getCode())
                        .setThirdWxAccount(event.getCode()))
                .request(new HttpCallback<HttpData<LoginInfoResponse>>(this) {

                    @Override
                    public void onSucceed(HttpData<LoginInfoResponse> result) {
                        String checkAccount = String.valueOf(result.getData().getId());
                        String inToken = result.getData().getNeteaseImToken();
                        LoginInfo loginInfo = new LoginInfo(checkAccount, inToken);
                        RequestCallback<LoginInfo> loginInfoRequestCallback = new RequestCallback<LoginInfo>() {
                            @Override
                            public void onSuccess(LoginInfo loginInfo) {
                                DemoCache.setAccount(checkAccount);
                                kv.encode("loginInfo", result.getData());
                                personalDataBindingWechat.setText("已绑定");
                            }

                            @Override
                            public void onFailed(int code) {
                                // As in the Alipay path, a login failure leaves the WeChat label
                                // empty, so the bind can be started again.
                                ToastUtils.showShort(String.valueOf(code));
                            }

                            @Override
                            public void onException(Throwable throwable) {
                                ToastUtils.showShort(throwable.getMessage());
                            }
                        };
                        NimUIKit.login(loginInfo, loginInfoRequestCallback);
                    }

                });
    }
}
