/*
 * Checks that a wallet-balance request sent through EasyHttp reaches the in-process test backend
 * with the login saved in MMKV and comes back as HttpData. It also checks that, without that
 * login, the backend's refusal reaches onFail. requestBalance sends the request on a resumed
 * lifecycle owner and runs the main looper until Screen records onEnd. Each test then reads what
 * Screen caught.
 */
package com.vallavan.human;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.tencent.mmkv.MMKV;
import com.vallavan.human.http.api.AppVipWalletBalanceApi;
import com.vallavan.human.http.bean.LoginInfoResponse;
import com.vallavan.human.http.model.HttpData;
import com.vallavan.human.resources.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: the manifest's Application sets up the HTTP layer, whose requests carry the saved login. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends BackendTest {
    /** Records what reaches the screen's listener. */
    static final class Screen implements OnHttpListener<Object> {
        /**
         * Set by the callback's own onSucceed, which stores the whole HttpData; stays null when
         * the request fails.
         */
        Object succeeded;
        Exception failed;
        /**
         * requestBalance waits on this flag, so a request whose end never arrives fails the wait
         * after 10 s.
         */
        boolean ended;

        @Override
        public void onSucceed(Object result) {
            succeeded = result;
        }

        @Override
        public void onFail(Exception e) {
            failed = e;
        }

        @Override
        public void onEnd(okhttp3.Call call) {
            ended = true;
        }
    }

    private Screen requestBalance() {
        Screen screen = new Screen();
        EasyHttp.get(Requests.resumedOwner())
                .api(new AppVipWalletBalanceApi())
                .request(new HttpCallback<HttpData<AppVipWalletBalanceApi.Bean>>(screen) {
                    @Override
                    public void onSucceed(HttpData<AppVipWalletBalanceApi.Bean> result) {
                        screen.succeeded = result;
                    }
                });
        Requests.idleUntil(() -> screen.ended);
        return screen;
    }

    @Test
    public void savedLoginReachesBackendAndReplyArrivesAsHttpData() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApplication);
        JsonObject login = backend.newLogin("13800000001", "secret");
        // The backend's user record holds the balance; 12.5 is what the reply must carry back
        // through the Bean.
        backend.store.user(login.get("id").getAsLong()).addProperty("walletAmount", 12.5);
        // as the sign-in screens save it
        MMKV.defaultMMKV().encode("loginInfo", new Gson().fromJson(login, LoginInfoResponse.class));

        Screen screen = requestBalance();

        assertNull(screen.failed);
        @SuppressWarnings("unchecked")
        HttpData<AppVipWalletBalanceApi.Bean> data = (HttpData<AppVipWalletBalanceApi.Bean>) screen.succeeded;
        assertEquals(12.5, data.getData().getWalletAmount(), 0);
    }

    @Test
    public void withoutSavedLoginTheBackendRefusesAndTheFailureReachesOnFail() {
        Screen screen = requestBalance();

        assertNull(screen.succeeded);
        // The expected text is the backend's refusal message, passed on unchanged as the
        // exception's message.
        assertEquals("登录已失效，请重新登录", screen.failed.getMessage());
    }
}
