/*
 * Robolectric tests that drive the job-browsing screens end to end against the test backend
 * inherited from BackendTest: the home list, the hall and its region picker, the five category
 * lists, the filter, search and its history, demand details, collecting, the publisher's profile
 * card, chat and the blacklist. Each test seeds `backend.store` with demands (`listed`, `scope`)
 * and orders (`sale`), saves a session, builds the activities, and waits with `Requests.idleUntil`
 * until the screen reflects the store. Child screens are then built from the intent their parent
 * started (`next`, `started`, `returnResult`). Rows are read from adapter data (`rows`) or from
 * laid-out views, and the latter need `layout` first, because nothing is measured until then.
 */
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
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.hjq.http.request.HttpRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.vallavan.human.BackendTest;
import com.vallavan.human.Requests;
import com.vallavan.human.Views;
import com.vallavan.human.main.R;
import com.vallavan.human.main.chat.NimUIKit;
import com.vallavan.human.main.chat.P2PMessageActivity;
import com.netease.nimlib.impl.Im;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import java.time.Duration;

/** Finding work (J25–J35): home, hall, category lists, filter, search, details, collect, profile card, chat, blacklist. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2400dp") // the size layout() measures, so that a later pass of the window keeps the rows
public class BrowseTest extends BackendTest {

    /**
     * Runs before every test so it starts with no demands and no orders; logins, collections and
     * search logs in the store are not cleared here.
     */
    @Before
    public void clearStore() {
        // Without this, the exact row counts asserted below (1, 2, 4, 20) would include demands
        // left over from earlier tests.
        backend.store.projects.clear();
        backend.store.sales.clear();
    }

    /**
     * An approved demand (status 1 for a tender, 2 for the others) with the fields a posted demand has, of a
     * publisher shown as an employer, listed after the earlier ones: 10 places, 3000 yuan.
     */
    private static JsonObject listed(JsonObject login, int type, String title) {
        // `demand` comes from BackendTest and fills the fields the detail assertions read; this
        // helper only adds the listing fields on top.
        JsonObject demand = demand(login, type, title);
        // Moves the store's first entry to its end, assuming `demand` inserts the new demand at
        // index 0. For example, after A the list is [A]; adding B gives [B, A] and the move gives
        // [A, B]. The store therefore keeps creation order, and the load-more test relies on this
        // when it expects `需求21` as row 21.
        backend.store.projects.add(backend.store.projects.remove(0));
        demand.addProperty("vipType", 1);
        // The bid limit the details show as a denominator. With `bidCount` 3 the tender shows
        // `7/10`, since 10 − 3 = 7.
        demand.addProperty("workerBidLimit", 10);
        // Shown as `￥3000.00` on the home list and `3000.00元` in the details of a casual demand.
        demand.addProperty("workerAmount", 3000);
        return demand;
    }

    /**
     * Counts the adapter's data rather than the laid-out children, so it works before `layout` and
     * includes rows scrolled off screen. The cast throws if the list's adapter is not a
     * BaseQuickAdapter.
     */
    private static int rows(RecyclerView list) {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    private static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 2400);
        // Drains the main looper so work posted during the layout pass, such as binding rows, is
        // done before the caller looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first, pre-order search that returns the first ImageView, including `root` itself.
     * Returns null when the tree has none, which the banner wait below treats as "not loaded yet".
     */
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

    // ---- J25 home ----

    @Test
    public void homeShowsBannersAndRecommendedDemandsAndReportsTheLocation() {
        JsonObject publisher = backend.newLogin("13900000001", "pw");
        JsonObject me = backend.newLogin("13900000002", "pw");
        // Listed as approved, so the home list must show it.
        listed(publisher, 3, "配电房检修");
        JsonObject review = listed(publisher, 3, "审核中的需求");
        // Status 0 keeps this demand off the home list, so exactly one row is expected below.
        review.addProperty("status", 0);
        // Without the permission the location step would not run, and the wait for `locationCity`
        // on the user would not be satisfied.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        saveSession(me);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.main_home_recycler);
        // Waits on adapter data; the view lookups below come after `layout`.
        Requests.idleUntil(() -> rows(list) == 1);
        layout(main);
        assertNotNull(Views.withText(list, "配电房检修"));
        assertNotNull(Views.withText(list, "￥3000.00"));
        assertNull(Views.withText(list, "审核中的需求"));
        // the located position is stored on the user
        JsonObject stored = backend.store.user(me.get("id").getAsLong());
        // The location upload lands after the list loads, so the stored user is polled rather than
        // read at once.
        Requests.idleUntil(() -> stored.has("locationCity"));
        assertEquals("39.915119", stored.get("latitude").getAsString());
        assertEquals("东城区", stored.get("locationArea").getAsString());
        // a banner of type 2 opens its page
        Requests.idleUntil(() -> firstImage(main.findViewById(R.id.head_main_home_banner)) != null);
        // Advances the main looper clock by 1100 ms before the click. The tests take the same step
        // before most clicks that follow an earlier interaction.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // A banner of type 2 opens `WebActivity` with the backend's article URL.
        firstImage(main.findViewById(R.id.head_main_home_banner)).performClick();
        Intent web = started(main);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(backend.host() + "article/gytt", web.getStringExtra("url"));
        // a row opens the demand's details
        tapRow(list, "配电房检修");
        assertEquals(EmploymentDetailsActivity.class.getName(), started(main).getComponent().getClassName());
    }

    /** The main screen on its home tab, once the recommended list shows. */
    private static MainActivity home(JsonObject login) {
        // The session is saved before the activity is built, so the requests made during `setup()`
        // carry this login.
        saveSession(login);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.main_home_recycler);
        // Waits for at least one row, so callers must have listed at least one approved demand
        // first.
        Requests.idleUntil(() -> rows(list) > 0);
        layout(main);
        return main;
    }

    /** A tap on the row of a list that reacts to touches (RecyclerItemClickListener). */
    private static void touchRow(Activity activity, RecyclerView list, String text) {
        // Lays out again on every poll, because the rows can arrive after any earlier layout pass.
        Requests.idleUntil(() -> {
            layout(activity);
            return Views.withText(list, text) != null;
        });
        View row = Views.withText(list, text);
        // Climbs from the matched text view to the list's direct child. That child's left and top
        // are in the list's coordinates, which is where the touch events below are aimed. For a
        // row at top 200 with height 100, y = 250.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Sends DOWN and then UP 50 ms later at the same point, straight to the list, so its
        // item-touch listener sees a short tap rather than a click on the row view.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the tag with the text in one group of the filter, once it shows. */
    private static void pickTag(ScreenActivity screen, int group, String text) {
        // The tags load asynchronously, so the screen is laid out again on each poll until the tag
        // shows in its group.
        Requests.idleUntil(() -> {
            layout(screen);
            return Views.withText(screen.findViewById(group), text) != null;
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Views.click(screen.findViewById(group), text);
    }

    /** Returns the screen's result to the screen that started it for one. */
    private static void returnResult(Activity from, Activity screen) {
        // Takes the intent the parent started for a result and delivers the child's result code
        // and data back to it through `receiveResult`. The parent then handles them as it would on
        // returning from the screen.
        Intent request = shadowOf(from).getNextStartedActivityForResult().intent;
        shadowOf(from).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /**
     * Opens the hall from the home header, so the home list must have at least one row.
     */
    private static EmploymentHallActivity hall(JsonObject login) {
        MainActivity main = home(login);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // `head_main_home_employment_hall` is clicked directly after the 1100 ms advance above.
        main.findViewById(R.id.head_main_home_employment_hall).performClick();
        EmploymentHallActivity hall = next(main, EmploymentHallActivity.class);
        // the list and the banner are asked for apart: wait for both replies
        Requests.idleUntil(() -> rows(hall.findViewById(R.id.employment_hall_recycler)) > 0 && HttpRequest.pending() == 0);
        // Lays out once both replies are in, so the callers can look up rows and header views.
        layout(hall);
        return hall;
    }

    /**
     * Writes the fixed coordinates onto the stored user record and returns the same login, so it
     * can wrap `backend.newLogin` inline. The filter's distance tag measures from this point.
     */
    private static JsonObject located(JsonObject login) {
        JsonObject user = backend.store.user(login.get("id").getAsLong());
        user.addProperty("latitude", "39.915119");
        user.addProperty("longitude", "116.403963");
        return login;
    }

    // ---- J26 hall ----

    @Test
    public void hallListsTheDemandsOfThePickedRegion() {
        JsonObject publisher = backend.newLogin("13900000011", "pw");
        // Keeps the region `demand` gives it, which the later Beijing pick matches.
        listed(publisher, 3, "东城配电检修");
        JsonObject langfang = listed(publisher, 3, "廊坊照明改造");
        // Moves this demand to 河北省 / 廊坊市 / 广阳区, the region the picker chooses next.
        langfang.addProperty("workerProvince", "河北省");
        langfang.addProperty("workerCity", "廊坊市");
        langfang.addProperty("workerArea", "广阳区");
        EmploymentHallActivity hall = hall(backend.newLogin("13900000012", "pw"));
        RecyclerView list = hall.findViewById(R.id.employment_hall_recycler);
        // With no region picked yet, the hall lists both demands.
        assertEquals(2, rows(list));
        assertEquals(1, ((com.youth.banner.Banner<?, ?>) hall.findViewById(R.id.head_employment_hall_banner)).getRealCount());

        tap(hall, R.id.employment_hall_location);
        // Builds the picker from the intent the hall started, so its result goes back through
        // `returnResult`.
        MapLocationActivity regions = Robolectric.buildActivity(MapLocationActivity.class, started(hall)).setup().get();
        // The three columns are province, city and area. Each pick loads the next column, which is
        // why `touchRow` waits for the row to show.
        touchRow(regions, regions.findViewById(R.id.activity_map_location_recycler_left), "河北省");
        touchRow(regions, regions.findViewById(R.id.activity_map_location_recycler_center), "廊坊市");
        touchRow(regions, regions.findViewById(R.id.activity_map_location_recycler_right), "广阳区");
        tap(regions, R.id.activity_map_location_determine);
        returnResult(hall, regions);
        // After the result, the hall reloads and lists only the 廊坊 demand.
        Requests.idleUntil(() -> rows(list) == 1);
        // The location label shows the deepest level picked, here the area.
        assertEquals("广阳区", ((TextView) hall.findViewById(R.id.employment_hall_location)).getText().toString());
        layout(hall);
        assertNotNull(Views.withText(list, "廊坊照明改造"));

        // a province picked after a full region drops the city and area picked before, and the area column
        tap(hall, R.id.employment_hall_location);
        MapLocationActivity again = Robolectric.buildActivity(MapLocationActivity.class, started(hall)).setup().get();
        touchRow(again, again.findViewById(R.id.activity_map_location_recycler_left), "河北省");
        touchRow(again, again.findViewById(R.id.activity_map_location_recycler_center), "廊坊市");
        touchRow(again, again.findViewById(R.id.activity_map_location_recycler_right), "广阳区");
        // Advances the clock before touching the province column again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        touchRow(again, again.findViewById(R.id.activity_map_location_recycler_left), "北京市");
        // Re-picking a province empties the area column, so the region returned is only 北京市.
        assertEquals(0, rows(again.findViewById(R.id.activity_map_location_recycler_right)));
        tap(again, R.id.activity_map_location_determine);
        returnResult(hall, again);
        assertEquals("北京市", ((TextView) hall.findViewById(R.id.employment_hall_location)).getText().toString());
        // The list reloads for 北京市 and shows only the demand whose region is left unchanged.
        Requests.idleUntil(() -> {
            layout(hall);
            return Views.withText(list, "东城配电检修") != null;
        });
        assertEquals(1, rows(list));
    }

    // ---- J27 category lists ----

    @Test
    public void eachCategoryListsItsTypeAndSearchesByTitle() {
        JsonObject publisher = backend.newLogin("13900000021", "pw");
        // Index 0 is unused, so `titles[type]` lines up with types 1 to 5.
        String[] titles = {"", "总包配电工程", "长期电工", "零散检修", "技术调试", "商务咨询"};
        for (int type = 1; type <= 5; type++) {
            // Two demands per type, ten in all. The second title starts with `其他`, which the
            // search below matches.
            listed(publisher, type, titles[type]);
            listed(publisher, type, "其他" + titles[type]);
        }
        EmploymentHallActivity hall = hall(backend.newLogin("13900000022", "pw"));
        // Holds the hall's buttons for types 1 to 4 only. Type 5 is opened from the home screen
        // instead, which keeps `buttons[5]` from being read.
        int[] buttons = {0, R.id.head_turnkey_services_button, R.id.head_long_term_employment_button,
                R.id.head_scattered_employment_button, R.id.head_technical_service_button};
        Class<?>[] screens = {null, TurnkeyServicesActivity.class, LongTermEmploymentActivity.class,
                ScatteredEmploymentActivity.class, TechnicalServiceActivity.class, BusinessServicesActivity.class};
        int[] searches = {0, R.id.turnkey_services_search, R.id.long_term_employment_search, R.id.scattered_employment_search,
                R.id.technical_services_search, R.id.business_services_search};
        int[] lists = {0, R.id.turnkey_services_recycler, R.id.long_term_employment_recycler, R.id.scattered_employment_recycler,
                R.id.technical_services_recycler, R.id.business_services_recycler};
        // A second home screen, for a third login, from which the business-services list is
        // opened.
        MainActivity main = home(backend.newLogin("13900000023", "pw"));
        for (int type = 1; type <= 5; type++) {
            // Type 5 is started from `main` and the others from `hall`, so `next` must read from
            // the activity that did the starting.
            Activity from = type == 5 ? main : hall;
            tap(from, type == 5 ? R.id.head_main_home_business_services : buttons[type]);
            @SuppressWarnings("unchecked")
            Activity screen = next(from, (Class<Activity>) screens[type]);
            RecyclerView list = screen.findViewById(lists[type]);
            // Each category screen starts with just the two demands of its own type out of the
            // ten.
            Requests.idleUntil(() -> rows(list) == 2);
            EditText search = screen.findViewById(searches[type]);
            search.setText("其他");
            // Fires the search action on the field, as the keyboard's search key would, so the
            // screen's editor-action listener runs.
            search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            // Only the title prefixed with `其他` matches, leaving one row.
            Requests.idleUntil(() -> rows(list) == 1);
            layout(screen);
            assertNotNull(Views.withText(list, "其他" + titles[type]));
        }
    }

    // ---- J28 filter ----

    @Test
    public void filterKeepsOnlyTheMatchingDemands() {
        JsonObject publisher = backend.newLogin("13900000031", "pw");
        // The one demand the first filter must keep: type 1 (总包), worker-type scope 101/102/103,
        // near the located user.
        JsonObject match = listed(publisher, 1, "高压柜安装");
        scope(match, 101, 102, 103);
        // Same top level 101 but a different second and third level; the second filter below keeps
        // this one.
        scope(listed(publisher, 1, "路灯安装"), 101, 105, 107);
        // Same scope as `match` but placed in Shanghai, far outside the 5 km the distance tag
        // allows.
        JsonObject far = listed(publisher, 1, "上海高压柜");
        scope(far, 101, 102, 103);
        far.addProperty("workerAddressLatitude", 31.230416);
        far.addProperty("workerAddressLongitude", 121.473701);
        // Same scope but type 3, so the 总包 nature tag excludes it.
        scope(listed(publisher, 3, "零散高压柜"), 101, 102, 103);
        // The user must be located for the distance tag to measure from.
        EmploymentHallActivity hall = hall(located(backend.newLogin("13900000032", "pw")));
        RecyclerView list = hall.findViewById(R.id.employment_hall_recycler);
        // With no filter the hall lists all four, across types.
        assertEquals(4, rows(list));

        // The filter's tags expect ids 101/102/103 for the three levels. Together with `<5km` and
        // 总包, they leave only `match`: the far demand fails the distance, the street-light demand
        // the lower levels, and the casual demand the nature.
        filter(hall, R.id.screen_distance_selection_recycler, "<5km", R.id.screen_top_category_recycler, "电气总包",
                R.id.screen_secondary_category_recycler, "变配电工程", R.id.screen_three_category_recycler, "高压配电柜安装");
        Requests.idleUntil(() -> rows(list) == 1);
        layout(hall);
        assertNotNull(Views.withText(list, "高压柜安装"));

        // another second level drops the third level picked before
        filter(hall, R.id.screen_top_category_recycler, "电气总包", R.id.screen_secondary_category_recycler, "变配电工程",
                R.id.screen_three_category_recycler, "高压配电柜安装", R.id.screen_secondary_category_recycler, "照明工程");
        Requests.idleUntil(() -> {
            layout(hall);
            return Views.withText(list, "路灯安装") != null;
        });
        assertEquals(1, rows(list));

        // 重置 clears the picks: 确定 then lists every demand again
        tap(hall, R.id.head_employment_hall_screen);
        ScreenActivity again = next(hall, ScreenActivity.class);
        // Picks a tag first, so the reset below has something to clear.
        pickTag(again, R.id.screen_nature_of_employment_recycler, "总包");
        tap(again, R.id.screen_reset);
        // Confirming after reset returns no picks, and the hall reloads all four demands.
        tap(again, R.id.screen_determine);
        returnResult(hall, again);
        Requests.idleUntil(() -> rows(list) == 4);
    }

    /** The hall's filter: 总包, then each group's tag in order, confirmed. */
    private static void filter(EmploymentHallActivity hall, Object... groupsAndTags) {
        // Opens the filter from the hall's header and always picks 总包 as the nature first.
        tap(hall, R.id.head_employment_hall_screen);
        ScreenActivity screen = next(hall, ScreenActivity.class);
        pickTag(screen, R.id.screen_nature_of_employment_recycler, "总包");
        // Arguments come in pairs, a group id then a tag text, and are picked in that order. An
        // odd count throws ArrayIndexOutOfBoundsException, and a pair of the wrong types throws
        // ClassCastException.
        for (int i = 0; i < groupsAndTags.length; i += 2) {
            pickTag(screen, (Integer) groupsAndTags[i], (String) groupsAndTags[i + 1]);
        }
        tap(screen, R.id.screen_determine);
        returnResult(hall, screen);
    }

    @Test
    public void filterThatMatchesNothingShowsTheEmptyView() {
        JsonObject publisher = backend.newLogin("13900000041", "pw");
        // Its top level is 101, which the 电气总包 tag matched above.
        scope(listed(publisher, 1, "高压柜安装"), 101, 102, 103);
        MainActivity main = home(backend.newLogin("13900000042", "pw"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        main.findViewById(R.id.head_main_home_employment_hall).performClick();
        EmploymentHallActivity hall = next(main, EmploymentHallActivity.class);
        // Lays out the hall before its header button is tapped.
        layout(hall);
        tap(hall, R.id.head_turnkey_services_button);
        TurnkeyServicesActivity turnkey = next(hall, TurnkeyServicesActivity.class);
        RecyclerView list = turnkey.findViewById(R.id.turnkey_services_recycler);
        Requests.idleUntil(() -> rows(list) == 1);
        // This filter is opened from the turnkey list, so its result goes back to that list rather
        // than to the hall.
        tap(turnkey, R.id.turnkey_services_screen);
        ScreenActivity screen = next(turnkey, ScreenActivity.class);
        // 机电总包 is a different top level from the demand's, so nothing is left.
        pickTag(screen, R.id.screen_top_category_recycler, "机电总包");
        tap(screen, R.id.screen_determine);
        returnResult(turnkey, screen);
        Requests.idleUntil(() -> rows(list) == 0);
        layout(turnkey);
        // An empty result still shows the list's empty view with `暂无数据`.
        assertNotNull(Views.withText(list, "暂无数据"));
    }

    /**
     * Sets the three worker-type levels (top, second, third) that the filter's category groups
     * match against.
     */
    private static void scope(JsonObject demand, long one, long two, long three) {
        demand.addProperty("workerType1Id", one);
        demand.addProperty("workerType2Id", two);
        demand.addProperty("workerType3Id", three);
    }

    // ---- load more ----

    @Test
    public void loadMoreAsksForTheNextPageAndStopsAtTheEndAndRefreshStartsOver() {
        JsonObject publisher = backend.newLogin("13900000051", "pw");
        // 21 demands: one page of 20 plus one.
        for (int i = 1; i <= 21; i++) {
            listed(publisher, 3, "需求" + i);
        }
        MainActivity main = home(backend.newLogin("13900000052", "pw"));
        RecyclerView list = main.findViewById(R.id.main_home_recycler);
        SmartRefreshLayout refresh = main.findViewById(R.id.main_home_refresh);
        // The first page holds 20 rows.
        assertEquals(20, rows(list));
        // Loading more fetches the second page, which holds the 21st demand.
        refresh.autoLoadMore();
        Requests.idleUntil(() -> rows(list) == 21);
        // Ends the loading state, and the 2 s advance lets the footer settle before the next load
        // is asked for.
        refresh.finishLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The third page is empty: loading ends and no rows are added.
        refresh.autoLoadMore();
        Requests.idleUntil(() -> !refresh.isLoading());
        assertEquals(21, rows(list));
        // The last row is the last one listed, which holds only because `listed` keeps the store
        // in creation order.
        assertEquals("需求21", ((com.vallavan.human.http.bean.ReleaseEmploymentResponse.BeanInfo)
                ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(20)).getWorkerTitle());
        // pull to refresh starts again from page 0
        refresh.autoRefresh();
        // Refresh requests page 0 again and replaces the list, going back to 20 rows.
        Requests.idleUntil(() -> rows(list) == 20);
    }

    // ---- J29, J30 search and its history ----

    private static SearchActivity search(JsonObject login) {
        // Search opens from the home header; its own list of all demands must have loaded before
        // returning.
        MainActivity main = home(login);
        tap(main, R.id.main_home_search);
        SearchActivity search = next(main, SearchActivity.class);
        Requests.idleUntil(() -> rows(search.findViewById(R.id.search_recycler)) > 0);
        return search;
    }

    private static void searchFor(SearchActivity search, String text) {
        // Sets the text and fires the search action, the same path as pressing the keyboard's
        // search key.
        EditText input = search.findViewById(R.id.search_input_word);
        input.setText(text);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * Reads the search logs stored for this login, in store order. The history below asserts the
     * newest word first.
     */
    private static List<String> history(JsonObject login) {
        List<String> words = new ArrayList<>();
        for (JsonObject log : backend.store.searchLogs) {
            if (log.get("ownerId").getAsLong() == login.get("id").getAsLong()) {
                words.add(log.get("content").getAsString());
            }
        }
        return words;
    }

    @Test
    public void searchKeepsHistoryAndFindsByTitleThenHistoryIsCleared() {
        JsonObject publisher = backend.newLogin("13900000061", "pw");
        listed(publisher, 3, "配电房检修");
        listed(publisher, 3, "照明改造");
        listed(publisher, 1, "光伏总包");
        JsonObject me = backend.newLogin("13900000062", "pw");
        SearchActivity search = search(me);
        // Before any search, the screen lists every demand and hides the history header.
        assertEquals(3, rows(search.findViewById(R.id.search_recycler)));
        assertEquals(View.GONE, search.findViewById(R.id.search_head_history).getVisibility());

        RecyclerView results = search.findViewById(R.id.search_result_recycler);
        searchFor(search, "配电");
        // The first search shows one match and makes the history header visible.
        Requests.idleUntil(() -> rows(results) == 1 && search.findViewById(R.id.search_head_history).isShown());
        searchFor(search, "照明");
        // Waits for the second log to be stored.
        Requests.idleUntil(() -> history(me).size() == 2);
        // Also waits for the title, because the results list still holds the 配电 match until the
        // new reply replaces it.
        Requests.idleUntil(() -> rows(results) == 1 && ((com.vallavan.human.http.bean.ReleaseEmploymentResponse.BeanInfo)
                ((BaseQuickAdapter<?, ?>) results.getAdapter()).getData().get(0)).getWorkerTitle().equals("照明改造"));
        assertEquals(List.of("照明", "配电"), history(me));

        // a history chip runs its search, without adding to the history
        layout(search);
        // The fold view holds the history chips.
        View fold = search.findViewById(R.id.search_head_fold);
        Requests.idleUntil(() -> {
            layout(search);
            return Views.withText(fold, "配电") != null;
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Views.click(fold, "配电");
        // The match may already be in the laid-out rows; otherwise the screen is laid out again
        // and checked.
        Requests.idleUntil(() -> Views.withText(results, "配电房检修") != null || layoutAnd(search, results, "配电房检修"));
        // Still two logs, so running a chip's search stores nothing.
        assertEquals(2, history(me).size());

        // a search that finds nothing empties the results and shows the empty view
        searchFor(search, "风电");
        // No title contains 风电, so the results empty out.
        Requests.idleUntil(() -> rows(results) == 0);
        assertTrue(layoutAnd(search, results, "暂无数据"));

        // J30 clear the history
        tap(search, R.id.search_head_delete);
        Requests.idleUntil(() -> search.findViewById(R.id.search_head_history).getVisibility() == View.GONE);
        assertEquals(View.GONE, search.findViewById(R.id.search_head_fold).getVisibility());
        assertTrue(history(me).isEmpty());
    }

    /**
     * Lays out and then looks for the text, so it can serve as a poll condition inside
     * `idleUntil`.
     */
    private static boolean layoutAnd(Activity activity, View root, String text) {
        layout(activity);
        return Views.withText(root, text) != null;
    }

    @Test
    public void theSearchScreenWithoutDemandsShowsTheEmptyView() {
        // A demand from another login lets `home` find its row. The store is then emptied before
        // the search screen loads, so its own list comes back empty.
        listed(backend.newLogin("13900000064", "pw"), 3, "配电房检修");
        MainActivity main = home(backend.newLogin("13900000063", "pw"));
        backend.store.projects.clear();
        tap(main, R.id.main_home_search);
        SearchActivity search = next(main, SearchActivity.class);
        Requests.idleUntil(() -> layoutAnd(search, search.findViewById(R.id.search_recycler), "暂无数据"));
    }

    @Test
    public void blankSearchListsEveryDemandAndKeepsNoHistory() {
        JsonObject publisher = backend.newLogin("13900000071", "pw");
        listed(publisher, 3, "配电房检修");
        listed(publisher, 3, "照明改造");
        JsonObject me = backend.newLogin("13900000072", "pw");
        SearchActivity search = search(me);
        // A blank query shows a toast, lists every demand as results and stores no log.
        searchFor(search, "   ");
        toastIs("请输入搜索内容");
        RecyclerView results = search.findViewById(R.id.search_result_recycler);
        Requests.idleUntil(() -> rows(results) == 2);
        assertTrue(history(me).isEmpty());
        assertEquals(View.GONE, search.findViewById(R.id.search_head_history).getVisibility());
    }

    // ---- J31 details, J32 collect, J33 profile card ----

    /** The details as a list row opens them (start(ctx, id)), or as the publisher's order list does (103). */
    private static EmploymentDetailsActivity details(JsonObject login, JsonObject demand, Integer orderStatus) {
        // `id` is passed as a string. `mOrderStatus` is set only when given, and 103 opens the
        // details as the publisher's own order.
        saveSession(login);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmploymentDetailsActivity.class)
                .putExtra("id", demand.get("id").getAsString());
        if (orderStatus != null) {
            intent.putExtra("mOrderStatus", orderStatus.intValue());
        }
        EmploymentDetailsActivity details = Robolectric.buildActivity(EmploymentDetailsActivity.class, intent).setup().get();
        // Waits until the title shows the demand's `workerTitle`, since the details load after
        // `setup()`.
        Requests.idleUntil(() -> text(details, R.id.employment_details_name).equals(demand.get("workerTitle").getAsString()));
        layout(details);
        return details;
    }

    /**
     * The decor view of the latest dialog. Throws NullPointerException if no dialog has been shown
     * yet.
     */
    private static View dialogView() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void detailsShowEachTypesFields() {
        JsonObject publisher = backend.newLogin("13900000081", "pw");
        // A type 1 (tender) demand; its details show the tender state and the bid count out of the
        // limit.
        JsonObject tender = listed(publisher, 1, "配电房总包");
        tender.addProperty("bidCount", 3);
        tender.addProperty("workerType2Name", "变配电工程");
        tender.addProperty("planCabinet", "开工后3日内进场");
        tender.addProperty("workerImages", backend.host() + "files/banner-home.png," + backend.host() + "files/banner-hall.png");
        JsonObject me = backend.newLogin("13900000082", "pw");
        EmploymentDetailsActivity details = details(me, tender, null);
        assertEquals("招标中", text(details, R.id.employment_details_state));
        // 7/10 follows from `workerBidLimit` 10 in `listed` minus `bidCount` 3.
        assertEquals("7/10 查看列表 >", text(details, R.id.employment_details_remaining_places_list));
        assertEquals("完工工期：一周内进场", text(details, R.id.employment_details_employment_duration));
        assertEquals("电气总包", text(details, R.id.employment_details_scope_employment_one));
        assertEquals("变配电工程", text(details, R.id.employment_details_scope_employment_two));
        assertEquals("用工内容\n两台变频器参数调试", text(details, R.id.employment_details_employment_content));
        // The label is part of the content text above, so no view holds it alone.
        assertNull(Views.withText(details.getWindow().getDecorView(), "用工内容"));
        assertEquals("食宿问题：包吃包住", text(details, R.id.employment_details_accommodation_problem));
        assertEquals(publisher.get("nickName").getAsString(), text(details, R.id.employment_details_corporate_name));
        assertEquals("企事业单位", text(details, R.id.employment_details_authentication_status));
        assertEquals("立即投标", text(details, R.id.employment_details_bid_button));
        // the material plan in its dialog
        tap(details, R.id.employment_details_material_mobilization_plan_list);
        assertEquals("开工后3日内进场", ((TextView) dialogView().findViewById(R.id.dialog_view_mobilization_schedule_one)).getText().toString());
        // an image in the picture dialog
        RecyclerView images = details.findViewById(R.id.employment_details_picture_display_recycler);
        // `workerImages` holds two comma-separated URLs, giving two picture rows.
        assertEquals(2, rows(images));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        images.getChildAt(0).performClick();
        assertNotNull(dialogView().findViewById(R.id.dialog_show_picture_image));
        // closed with Back, the next picture tapped is the one loaded
        ShadowDialog.getLatestDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        images.getChildAt(1).performClick();
        Object load = dialogView().findViewById(R.id.dialog_show_picture_image).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        assertTrue(String.valueOf(load).contains("[model=" + backend.host() + "files/banner-hall.png,"));
        // the address asks which map app; none is installed here
        TextView address = details.findViewById(R.id.employment_details_address);
        assertTrue(address.getText().toString().contains("北京市东城区东长安街"));
        ((Spanned) address.getText()).getSpans(0, address.length(), ClickableSpan.class)[0].onClick(address);
        shadowOf(Looper.getMainLooper()).idle();
        Views.click(dialogView(), "高德地图");
        toastIs("您尚未安装高德地图");

        JsonObject longTerm = listed(publisher, 2, "长期电工");
        // Type 2 shows the grade line built from `level1Count` and `level1Price`: 2 workers at
        // 300.
        longTerm.addProperty("level1Count", 2);
        longTerm.addProperty("level1Price", 300);
        details = details(me, longTerm, null);
        assertEquals("派单中", text(details, R.id.employment_details_state));
        assertTrue(text(details, R.id.employment_details_employment_grade).startsWith("一次高级工2名:300"));

        // Type 3 shows the amount instead of places, its start and end dates, and 无 for pictures,
        // since it has no `workerImages`.
        details = details(me, listed(publisher, 3, "零散检修"), null);
        assertEquals("3000.00元", text(details, R.id.employment_details_remaining_places_list));
        assertEquals("开始时间：2027-01-01", text(details, R.id.employment_details_begin_duration));
        assertEquals("完工工期：2027-01-31", text(details, R.id.employment_details_employment_duration));
        assertEquals("图片展示：无", text(details, R.id.employment_details_picture_display));
    }

    @Test
    public void theDetailsButtonDiffersForOnesOwnDemand() {
        JsonObject publisher = backend.newLogin("13900000091", "pw");
        JsonObject tender = listed(publisher, 1, "配电房总包");
        assertEquals("立即投标", text(details(backend.newLogin("13900000092", "pw"), tender, null), R.id.employment_details_bid_button));
        // The same tender opened by its publisher with status 103 offers to stop the tender
        // instead of bidding.
        EmploymentDetailsActivity own = details(publisher, tender, 103);
        assertEquals("停止招标", text(own, R.id.employment_details_bid_button));
    }

    /**
     * The store's collection records for this login, in store order.
     */
    private static List<JsonObject> collections(JsonObject login) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject collection : backend.store.collections) {
            if (collection.get("ownerId").getAsLong() == login.get("id").getAsLong()) {
                list.add(collection);
            }
        }
        return list;
    }

    @Test
    public void collectingADemandFollowsTheLabelAndTheStore() {
        JsonObject demand = listed(backend.newLogin("13900000101", "pw"), 3, "零散检修");
        JsonObject me = backend.newLogin("13900000102", "pw");
        EmploymentDetailsActivity details = details(me, demand, null);
        assertEquals("收藏", text(details, R.id.employment_details_collection_state));
        // Collecting a demand stores a record of type 2 whose `collectionId` is the demand's id.
        tap(details, R.id.employment_details_collection_state);
        toastIs("收藏成功");
        assertEquals("已收藏", text(details, R.id.employment_details_collection_state));
        assertEquals(1, collections(me).size());
        assertEquals(2, collections(me).get(0).get("type").getAsInt());
        assertEquals(demand.get("id").getAsString(), collections(me).get(0).get("collectionId").getAsString());

        // opened again, the details say it is collected; a tap takes it back
        details = details(me, demand, null);
        assertEquals("已收藏", text(details, R.id.employment_details_collection_state));
        // A second tap removes the record and resets the label.
        tap(details, R.id.employment_details_collection_state);
        toastIs("已取消收藏");
        assertEquals("收藏", text(details, R.id.employment_details_collection_state));
        assertTrue(collections(me).isEmpty());
    }

    @Test
    public void collectingTwiceIsRefused() {
        JsonObject demand = listed(backend.newLogin("13900000111", "pw"), 3, "零散检修");
        JsonObject me = backend.newLogin("13900000112", "pw");
        // Both screens load before either one collects, so both show 收藏.
        EmploymentDetailsActivity first = details(me, demand, null);
        EmploymentDetailsActivity second = details(me, demand, null);
        tap(first, R.id.employment_details_collection_state);
        toastIs("收藏成功");
        // The second screen's tap is refused by the backend with a toast, and its label stays 收藏.
        tap(second, R.id.employment_details_collection_state);
        toastIs("已收藏，请勿重复收藏");
        assertEquals("收藏", text(second, R.id.employment_details_collection_state));
        assertEquals(1, collections(me).size());
    }

    @Test
    public void profileCardShowsTheRatingAndOrdersThenCollectsAndChats() {
        JsonObject publisher = backend.newLogin("13900000121", "pw");
        JsonObject demand = listed(publisher, 3, "零散检修");
        JsonObject other = listed(backend.newLogin("13900000123", "pw"), 3, "别家的需求");
        // Orders taken by the publisher, as a worker, on another account's demand. Two are done
        // (8), rated 4 and 5, so the average is 4.5. One is in progress (6).
        sale(publisher, other, 8, 4);
        sale(publisher, other, 8, 5);
        sale(publisher, other, 6, null);
        JsonObject me = backend.newLogin("13900000122", "pw");
        // another publisher's card, closed with Back, is not shown again for this one
        tap(details(me, other, null), R.id.employment_details_head_portrait);
        Requests.idleUntil(BrowseTest::cardShown);
        ShadowDialog.getLatestDialog().onBackPressed();
        EmploymentDetailsActivity details = details(me, demand, null);
        tap(details, R.id.employment_details_head_portrait);
        Requests.idleUntil(BrowseTest::cardShown);
        View card = dialogView();
        assertEquals(publisher.get("nickName").getAsString(),
                ((TextView) card.findViewById(R.id.dialog_personal_information_corporate_name)).getText().toString());
        // The average of the two ratings: (4 + 5) / 2 = 4.5. The unrated order in progress is
        // counted only in the follow-up count.
        assertEquals("总评分4.5", ((TextView) card.findViewById(R.id.dialog_personal_information_score)).getText().toString());
        assertEquals("2", ((TextView) card.findViewById(R.id.dialog_personal_information_complete_order)).getText().toString());
        assertEquals("1", ((TextView) card.findViewById(R.id.dialog_personal_information_follow_up_orders)).getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // Collecting from the card stores a record of type 1 whose `collectionId` is the
        // publisher's id.
        card.findViewById(R.id.dialog_personal_information_collection).performClick();
        toastIs("收藏成功");
        assertEquals(1, collections(me).get(0).get("type").getAsInt());
        assertEquals(publisher.get("id").getAsString(), collections(me).get(0).get("collectionId").getAsString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // Chat from the card starts the P2P screen with the publisher's id as its account.
        card.findViewById(R.id.dialog_personal_information_chat).performClick();
        Intent chat = started(details);
        assertEquals(P2PMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(publisher.get("id").getAsString(), chat.getStringExtra("account"));
    }

    /**
     * True only while the latest dialog is showing and holds the score view, so another dialog or
     * a closed card does not count.
     */
    private static boolean cardShown() {
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_personal_information_score) != null;
    }

    /** An order the user took, in a state (6 building, 8 done), rated or not: the take issue's data. */
    /** An order of the demand that the worker took. */
    private static void sale(JsonObject worker, JsonObject demand, int status, Integer star) {
        // `vipId` is copied from the demand, so it names the demand's publisher. `workerVipId` is
        // the worker, whose card counts the order.
        JsonObject sale = new JsonObject();
        sale.addProperty("id", backend.store.nextId());
        sale.add("projectId", demand.get("id"));
        sale.add("vipId", demand.get("vipId"));
        sale.addProperty("workerVipId", worker.get("id").getAsLong());
        sale.addProperty("status", status);
        // An unrated order gets no `starTotality` field at all.
        if (star != null) {
            sale.addProperty("starTotality", star);
        }
        backend.store.sales.add(sale);
    }

    // ---- J34 chat, J35 blacklist ----

    /** The app started with a saved session, so it is signed in to the IM as well. */
    private static ActivityController<MainActivity> signedIn(JsonObject login, boolean firstStart) {
        // On a first start, `launchAndAgree` from BackendTest goes through the splash. Otherwise
        // the splash is built from the app's launcher intent.
        saveSession(login);
        SplashActivity splash = firstStart ? launchAndAgree() : Robolectric.buildActivity(SplashActivity.class,
                RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(
                        RuntimeEnvironment.getApplication().getPackageName())).setup().get();
        // Waits until the splash has started its next screen.
        Requests.idleUntil(() -> started(splash) != null);
        Intent intent = started(splash);
        // Removes that intent from the splash's started list, so it is not read again later.
        shadowOf(splash).getNextStartedActivity();
        // Builds the main screen from the same intent the splash started.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // Signing in to the IM happens after startup; this waits until its account is this login's
        // id.
        Requests.idleUntil(() -> login.get("id").getAsString().equals(NimUIKit.getAccount()));
        return main;
    }

    /** The account signs in on its own device (the IM stand-in's cloud side), as ChatTest does. */
    private static void imLogin(String account, String token) {
        // The callback asserts success when it runs; the idle below runs it before this method
        // returns.
        NimUIKit.login(new LoginInfo(account, token), new RequestCallbackWrapper<LoginInfo>() {
            @Override
            public void onResult(int code, LoginInfo info, Throwable exception) {
                assertEquals(ResponseCode.RES_SUCCESS, code);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Takes the intent `from` started, removes it from the started list and checks it is the chat
     * screen before building that screen.
     */
    private static ActivityController<P2PMessageActivity> chat(Activity from) {
        Intent intent = started(from);
        shadowOf(from).getNextStartedActivity();
        assertEquals(P2PMessageActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<P2PMessageActivity> chat = Robolectric.buildActivity(P2PMessageActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        layout(chat.get());
        return chat;
    }

    @Test
    public void chatFromTheDetailsShowsInRecentContactsAndTheReplyArrives() {
        JsonObject publisher = backend.newLogin("13900000131", "pw");
        JsonObject demand = listed(publisher, 3, "零散检修");
        JsonObject me = backend.newLogin("13900000132", "pw");
        ActivityController<MainActivity> app = signedIn(me, true);
        MainActivity main = app.get();
        EmploymentDetailsActivity details = details(me, demand, null);
        // The details' online-contact button starts the P2P chat with the publisher.
        tap(details, R.id.employment_details_online_contact);
        ActivityController<P2PMessageActivity> chat = chat(details);
        type(chat.get(), R.id.nim_message_edit, "你好，还招人吗");
        chat.get().findViewById(R.id.nim_message_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        layout(chat.get());
        assertNotNull(Views.withText(chat.get().findViewById(R.id.nim_message_recycler), "你好，还招人吗"));

        // the Chat tab: the latest system message in its header, the contact with the last message
        tap(main, R.id.ll_main_chat);
        RecyclerView recents = main.findViewById(R.id.employment_hall_recycler);
        // Both the latest system message in the header and the contact's last message must show.
        Requests.idleUntil(() -> layoutAnd(main, recents, "欢迎加入平台") && layoutAnd(main, recents, "你好，还招人吗"));

        // the app goes away; the publisher answers from its device; this one comes back and opens the app again
        chat.pause().stop().destroy();
        app.pause().stop().destroy();
        // Signs in as the publisher and sends a reply to this account. This account then signs in
        // again, so the reply is waiting for it.
        imLogin(publisher.get("id").getAsString(), publisher.get("neteaseImToken").getAsString());
        NIMClient.getService(MsgService.class).sendMessage(MessageBuilder.createTextMessage(me.get("id").getAsString(),
                SessionTypeEnum.P2P, "还招，明天来"), false);
        imLogin(me.get("id").getAsString(), me.get("neteaseImToken").getAsString());
        // Not a first start, so the splash is built from the launcher intent.
        MainActivity back = signedIn(me, false).get();
        tap(back, R.id.ll_main_chat);
        RecyclerView list = back.findViewById(R.id.employment_hall_recycler);
        Requests.idleUntil(() -> layoutAnd(back, list, "还招，明天来"));
        // The reply has not been read yet, so the recent contact counts one unread message.
        assertEquals(1, Im.get().recent(publisher.get("id").getAsString(), SessionTypeEnum.P2P).getUnreadCount());
        // The recents list reacts to touches, so the row is tapped with touch events; this opens
        // the chat, where the reply shows.
        touchRow(back, list, "还招，明天来");
        P2PMessageActivity again = chat(back).get();
        assertNotNull(Views.withText(again.findViewById(R.id.nim_message_recycler), "还招，明天来"));
    }

    @Test
    public void blacklistListsBlockedAccountsAndRemovesOne() {
        JsonObject me = backend.newLogin("13900000141", "pw");
        MainActivity main = signedIn(me, true).get();
        // Two accounts are blocked directly in the IM, so the blacklist screen has two rows.
        Im.get().addToBlackList("2001");
        Im.get().addToBlackList("2002");
        tap(main, R.id.ll_main_chat);
        shadowOf(Looper.getMainLooper()).idle();
        // On the Chat tab this button opens a dialog whose 查看黑名单 entry starts the blacklist
        // screen.
        tap(main, R.id.employment_hall_back);
        Views.click(dialogView(), "查看黑名单");
        BlackListActivity blackList = next(main, BlackListActivity.class);
        RecyclerView list = blackList.findViewById(R.id.black_list_recycler);
        Requests.idleUntil(() -> rows(list) == 2);
        layout(blackList);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // Removes the first row (2001), leaving only 2002 in the IM's blacklist.
        list.getChildAt(0).findViewById(R.id.item_black_list_remove).performClick();
        toastIs("移出黑名单成功");
        Requests.idleUntil(() -> rows(list) == 1);
        assertEquals(List.of("2002"), Im.get().blackList());
    }
}
