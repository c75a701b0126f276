/*
 * Tests the Mine tab against the backend that BackendTest provides. Each test first creates a
 * login and edits that user's stored record, and then opens the tab. Requests.idleUntil waits
 * until a view shows the expected value before the next checks run. The second test changes the
 * stored user between visits and uses showMineAgain to make the tab read it anew.
 */
package com.vallavan.human.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.tencent.mmkv.MMKV;
import com.vallavan.human.BackendTest;
import com.vallavan.human.Requests;
import com.vallavan.human.main.R;
import com.vallavan.human.main.activity.IdentityAuthenticationActivity;
import com.vallavan.human.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Mine tab (J24): the user's name, balance and its eye, certification label, order sections and red dots. */
@RunWith(RobolectricTestRunner.class)
public class MineTest extends BackendTest {

    /** Home, then Mine again: the tab fetches the user anew. */
    private static void showMineAgain(MainActivity main) {
        tap(main, R.id.ll_main_home);
        tap(main, R.id.ll_main_mine);
    }

    @Test
    public void mineShowsTheUserAndHidesTheBalanceByTheEyeAcrossStarts() {
        JsonObject login = backend.newLogin("13700000001", "pw");
        // The balance is stored as 1234.5 and is expected on screen with two decimals, as
        // "1234.50".
        backend.store.user(login.get("id").getAsLong()).addProperty("walletAmount", 1234.5);

        MainActivity main = mine(login);
        Requests.idleUntil(() -> "1234.50".contentEquals(text(main, R.id.main_mine_balance)));
        assertEquals("未实名", text(main, R.id.main_mine_authentication_status));
        View reviewing = main.findViewById(R.id.main_mine_order_center_reviewing_red_hot);
        // The red dot starts GONE. Waiting for it to leave GONE marks that the order data has
        // arrived, and only then is it checked to be INVISIBLE.
        Requests.idleUntil(() -> reviewing.getVisibility() != View.GONE);
        assertEquals(View.INVISIBLE, reviewing.getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.main_mine_involved_order_tendering_red_hot).getVisibility());

        main.findViewById(R.id.main_mine_is_visible).performClick();

        assertEquals("****", text(main, R.id.main_mine_balance));
        // Tapping the eye masks the balance and saves false under "isBalanceVisible" in the
        // default MMKV. The fresh MainActivity below reads this, so it starts masked.
        assertFalse(MMKV.defaultMMKV().decodeBool("isBalanceVisible", true));
        MainActivity again = mine(login);
        Requests.idleUntil(() -> "****".contentEquals(text(again, R.id.main_mine_balance)));
    }

    @Test
    public void theCertificationLabelAndOrderSectionsFollowTypeAndGrade() {
        JsonObject login = backend.newLogin("13700000002", "pw");
        JsonObject user = backend.store.user(login.get("id").getAsLong());
        MainActivity main = mine(login);
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_mine_involved_order).getVisibility());
        // Both statuses are set once, so each label in the loop depends only on type and
        // personLevel.
        user.addProperty("realNameStatus", 1);
        user.addProperty("checkStatus", 1);
        // Each row holds a type, a personLevel and the expected label. For example {3, 1} gives
        // "高级工", while type 1 gives "企事业单位" whatever its level.
        Object[][] cases = {{1, 0, "企事业单位"}, {2, 0, "施工单位"}, {3, 1, "高级工"}, {3, 3, "中级工"}, {3, 5, "初级工"},
                {3, 6, "技术商务员"}, {3, 0, "个人-未知"}};
        for (Object[] c : cases) {
            user.addProperty("type", (Integer) c[0]);
            user.addProperty("personLevel", (Integer) c[1]);
            showMineAgain(main);
            Requests.idleUntil(() -> c[2].equals(text(main, R.id.main_mine_authentication_status)));
            // The first argument is only the failure message. Type 1 shows "订单中心" and hides the
            // involved-order section, and every other type shows "我发布的订单" and keeps that section
            // visible.
            assertEquals("订单" + c[2], (Integer) c[0] == 1 ? "订单中心" : "我发布的订单",
                    text(main, R.id.main_mine_order_center));
            assertEquals((Integer) c[0] == 1 ? View.GONE : View.VISIBLE,
                    main.findViewById(R.id.main_mine_involved_order).getVisibility());
        }

        // Tapping the certification label must start IdentityAuthenticationActivity.
        tap(main, R.id.main_mine_authentication_status);

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(IdentityAuthenticationActivity.class.getName(), next.getComponent().getClassName());
    }
}
