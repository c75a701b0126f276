package com.vallavan.human.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.vallavan.human.BackendTest;
import com.vallavan.human.Requests;
import com.vallavan.human.Views;
import com.vallavan.human.main.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Finding work (J25–J35): home, hall, category lists, filter, search, details, collect, profile card, chat, blacklist. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest extends BackendTest {

    @Before
    public void clearStore() {
        backend.store.projects.clear();
    }

    /** An approved demand (status 1 for a tender, 2 for the others) with the fields a posted demand has. */
    private static JsonObject demand(JsonObject login, int type, String title) {
        JsonObject demand = new JsonObject();
        demand.addProperty("id", backend.store.nextId());
        demand.addProperty("vipId", login.get("id").getAsLong());
        demand.addProperty("vipType", 1);
        demand.addProperty("vipNickName", login.get("nickName").getAsString());
        demand.addProperty("type", type);
        demand.addProperty("status", type == 1 ? 1 : 2);
        demand.addProperty("workerType1Id", 101);
        demand.addProperty("workerType1Name", "电气总包");
        demand.addProperty("workerTitle", title);
        demand.addProperty("workerContent", "两台变频器参数调试");
        demand.addProperty("workerProvince", "北京市");
        demand.addProperty("workerCity", "北京市");
        demand.addProperty("workerArea", "东城区");
        demand.addProperty("workerAddress", "北京市东城区东长安街");
        demand.addProperty("workerAddressLatitude", 39.915119);
        demand.addProperty("workerAddressLongitude", 116.403963);
        demand.addProperty("workerAccommodationType", 1);
        demand.addProperty("workerImages", "");
        demand.addProperty("workerBidLimit", 10);
        demand.addProperty("workerSchedule", "一周内进场");
        demand.addProperty("workerAmount", 3000);
        demand.addProperty("workerStartTime", "2027-01-01");
        demand.addProperty("workerEndTime", "2027-01-31");
        demand.addProperty("bidCount", 0);
        demand.addProperty("createdTime", System.currentTimeMillis());
        backend.store.projects.add(demand);
        return demand;
    }

    private static int rows(RecyclerView list) {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    private static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 2400);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ImageView firstImage(View root) {
        if (root instanceof ImageView) {
            return (ImageView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                ImageView found = firstImage(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String dump(View v) {
        String s = v.getClass().getSimpleName() + "[" + v.getVisibility() + (v instanceof TextView ? ":" + ((TextView) v).getText() : "");
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                s += " " + dump(((ViewGroup) v).getChildAt(i));
            }
        }
        return s + "]";
    }

    // ---- J25 home ----

    @Test
    public void homeShowsBannersAndRecommendedDemandsAndReportsTheLocation() {
        JsonObject publisher = backend.newLogin("13900000001", "pw");
        JsonObject me = backend.newLogin("13900000002", "pw");
        demand(publisher, 3, "配电房检修");
        JsonObject review = demand(publisher, 3, "审核中的需求");
        review.addProperty("status", 0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        saveSession(me);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.main_home_recycler);
        Requests.idleUntil(() -> rows(list) == 1);
        layout(main);
        assertNotNull(Views.withText(list, "配电房检修"));
        assertNotNull(Views.withText(list, "￥3000.00"));
        assertNull(Views.withText(list, "审核中的需求"));
        // the located position is stored on the user
        JsonObject stored = backend.store.user(me.get("id").getAsLong());
        Requests.idleUntil(() -> stored.has("locationCity"));
        assertEquals("39.915119", stored.get("latitude").getAsString());
        assertEquals("东城区", stored.get("locationArea").getAsString());
        // a banner of type 2 opens its page
        ImageView banner = firstImage(main.findViewById(R.id.head_main_home_banner));
        Requests.idleUntil(() -> firstImage(main.findViewById(R.id.head_main_home_banner)) != null);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
        firstImage(main.findViewById(R.id.head_main_home_banner)).performClick();
        Intent web = started(main);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(backend.host() + "article/gytt", web.getStringExtra("url"));
        // a row opens the demand's details
        tapRow(list, "配电房检修");
        assertEquals(EmploymentDetailsActivity.class.getName(), started(main).getComponent().getClassName());
    }
}
