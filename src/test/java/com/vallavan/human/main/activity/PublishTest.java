/*
 * Robolectric tests drive the app's publish form, map picker, order centre and demand details
 * against the in-process backend from BackendTest, then read its store to check what the app sent.
 * The helpers chain together: publishFromMine opens the form through the Mine tab and a dialog,
 * fillCommonRows fills the shared rows including a round trip through MapActivity, and pickDate
 * confirms a date dialog. onlyDemandOf and operator then read or change the stored demand. Each
 * test logs a user in, taps through screens and asserts the toast text and backend state. Dialogs,
 * started activities and results are awaited or handed over by hand, so the steps must run in the
 * order shown.
 */
package com.vallavan.human.main.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.search.sug.SuggestionResult;
import com.google.gson.JsonObject;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.vallavan.human.http.api.AppProjectStopApi;
import com.vallavan.human.http.model.HttpData;
import com.vallavan.human.BackendTest;
import com.vallavan.human.Gallery;
import com.vallavan.human.Requests;
import com.vallavan.human.Views;
import com.vallavan.human.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.Color;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

/** Publishing and managing demands (J41–J45, J47): a certified publisher, staff review through the operator endpoint. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest extends BackendTest {

    /** Picks the entry with that text in the dialog shown last, once it shows it. */
    private static void pick(String text) {
        // Idles until the newest dialog exists and already shows the entry, since dialog lists can
        // fill after a request; clicking any earlier would find no matching view.
        Requests.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && Views.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
        // Looks the dialog up again instead of keeping a reference; the latest dialog is the one
        // the wait above has just confirmed.
        Views.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /** Mine ▸ 发布 ▸ 发布用工信息 / 发布商务服务. */
    private static ReleaseEmploymentInformationActivity publishFromMine(JsonObject login, String entry) {
        MainActivity main = mine(login);
        // The release button in Mine opens a dialog whose entries choose the demand kind, so the
        // pick below has to follow this tap.
        tap(main, R.id.main_mine_release);
        pick(entry);
        // The tap on the entry starts an activity, and next returns it as the given class so the
        // caller can fill the form.
        return next(main, ReleaseEmploymentInformationActivity.class);
    }

    /** The rows every type shares: scope (three levels), the located address, title, content, accommodation. */
    private static void fillCommonRows(ReleaseEmploymentInformationActivity form, String... scope) {
        // The scope row opens one dialog per level, and each pick opens the next one, so the
        // levels must be given from top to bottom.
        tap(form, R.id.release_employment_information_scope_of_work_all);
        for (String level : scope) {
            pick(level);
        }
        // Grants location before the address row is tapped, so that the MapActivity started next
        // can locate the device.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        tap(form, R.id.release_employment_information_construction_address_all);
        // Robolectric only records started activities, so the intent is taken here and MapActivity
        // is built from it by hand.
        Intent toMap = shadowOf(form).getNextStartedActivity();
        MapActivity map = Robolectric.buildActivity(MapActivity.class, toMap).setup().get();
        // The map's send button is awaited until it is enabled; tapping it sooner would not
        // produce a result intent.
        Requests.idleUntil(() -> map.findViewById(R.id.map_send).isEnabled());
        tap(map, R.id.map_send);
        // Hands the map's result back to the form under the same request intent; without this step
        // the form's address row stays unfilled.
        shadowOf(form).receiveResult(toMap, Activity.RESULT_OK, shadowOf(map).getResultIntent());
        type(form, R.id.release_employment_information_employment_title, "配电房变频器调试");
        type(form, R.id.release_employment_information_employment_content, "两台变频器参数调试");
        tap(form, R.id.release_employment_information_accommodation_problem_all);
        pick("包吃包住");
    }

    /**
     * Taps a date row and accepts the picker's preset date with its confirm button.
     */
    private static void pickDate(Activity form, int row) {
        tap(form, row);
        pick("确定");
    }

    /**
     * Scans every stored project whose vipId equals the login id, asserts that at most one
     * matches, and returns null when none does.
     */
    private static JsonObject onlyDemandOf(JsonObject login) {
        JsonObject found = null;
        for (JsonObject project : backend.store.projects) {
            if (project.get("vipId").getAsLong() == login.get("id").getAsLong()) {
                assertNull("one demand", found);
                found = project;
            }
        }
        return found;
    }

    /**
     * Posts to operator/project/{id}/{action} on the test backend and returns the HTTP status;
     * action may carry a query, as in "reject?reason=…".
     */
    private static int operator(String action, JsonObject project) throws Exception {
        HttpURLConnection staff = (HttpURLConnection) new URL(backend.host() + "operator/project/"
                + project.get("id").getAsString() + "/" + action).openConnection();
        staff.setRequestMethod("POST");
        // No body is written, and getResponseCode is the call that actually sends the POST.
        return staff.getResponseCode();
    }

    // ---- J41, J42 publish ----

    @Test
    public void publishAnEmploymentDemandThroughTheNaturePicker() throws Exception {
        // The 3000 here passes the publish gate; with 2999 the same button leads to
        // DepositActivity instead.
        JsonObject login = certified(2, 3000);
        ReleaseEmploymentInformationActivity form = publishFromMine(login, "发布用工信息");
        tap(form, R.id.release_employment_information_nature_of_employment_all);
        pick("调试改造");
        // Choosing 调试改造 as the nature has to make the wage row visible before the common rows are
        // filled.
        assertEquals(View.VISIBLE,
                form.findViewById(R.id.release_employment_information_employment_wage_all).getVisibility());
        fillCommonRows(form, "设备调试", "变频器调试", "参数调试");
        type(form, R.id.release_employment_information_employment_wage, "350.5");
        pickDate(form, R.id.release_employment_information_begin_duration);
        pickDate(form, R.id.release_employment_information_employment_duration);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Clears earlier gallery state before the camera tap, so the image picked next is the only
        // upload.
        Gallery.reset();
        tap(form, R.id.release_employment_information_camera);
        File site = Gallery.image("site.png", Color.GRAY);
        Gallery.pick(form, site);

        tap(form, R.id.activity_release_employment_information_submit);

        toastIs("发布成功，请等待平台审核");
        JsonObject demand = onlyDemandOf(login);
        String image = demand.get("workerImages").getAsString();
        // The stored image URL must point to the backend's files/ path, and the bytes it serves
        // must equal the local file's bytes exactly.
        assertTrue(image.startsWith(backend.host() + "files/"));
        try (InputStream served = new URL(image).openStream()) {
            assertArrayEquals(Files.readAllBytes(site.toPath()), served.readAllBytes());
        }
        // With this nature the demand is stored as type 3 and status 0, which is the reviewing
        // state the toast refers to.
        assertEquals(3, demand.get("type").getAsInt());
        assertEquals(0, demand.get("status").getAsInt());
        assertEquals("参数调试", demand.get("workerType3Name").getAsString());
        // The typed "350.5" has to arrive unchanged, so the delta is 0.
        assertEquals(350.5, demand.get("workerAmount").getAsDouble(), 0);
        // The address is the one the map located: the human.location.address property, or the
        // literal when that property is unset.
        assertEquals(System.getProperty("human.location.address", "北京市东城区东长安街"), demand.get("workerAddress").getAsString());
        listed(form, "配电房变频器调试");
    }

    @Test
    public void theAddressPickerTakesASuggestionOrAPlaceTappedOnTheMap() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
        Requests.idleUntil(() -> map.findViewById(R.id.map_send).isEnabled());
        EditText search = map.findViewById(R.id.map_input_word);
        search.setText("东城");
        // Submits the search through the IME search action, the same path as the keyboard's search
        // key.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView suggestions = map.findViewById(R.id.map__search_result_recycler);
        Requests.idleUntil(() -> Views.containing(suggestions, "东长安街") != null);
        tapRow(suggestions, "东长安街");
        // Choosing a suggestion must hide the suggestion list.
        assertEquals(View.GONE, suggestions.getVisibility());

        View mapView = map.findViewById(R.id.map_baidu_view);
        long now = SystemClock.uptimeMillis();
        // A down and an up at (5, 5), 50 ms apart, form a tap on the map view.
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // Runs the queued main-looper work, so the tap has been handled before send reads the
        // chosen point.
        shadowOf(Looper.getMainLooper()).idle();
        tap(map, R.id.map_send);

        SuggestionResult.SuggestionInfo place = shadowOf(map).getResultIntent().getParcelableExtra("mSuggestionInfo");
        assertEquals(System.getProperty("human.location.address", "北京市东城区东长安街"), place.getAddress());
        // The address still equals the located one, but the latitude must differ from the located
        // latitude, 39.915119 by default, which proves the tapped point was sent.
        assertTrue("the tapped point, not the located one", place.getPt().latitude != Double.parseDouble(
                System.getProperty("human.location.latitude", "39.915119")));
    }

    @Test
    public void publishABusinessService() {
        JsonObject login = certified(1, 5000);
        ReleaseEmploymentInformationActivity form = publishFromMine(login, "发布商务服务");
        // The form's title shows which dialog entry opened it.
        assertEquals("发布商务服务", ((TextView) form.findViewById(R.id.release_employment_information_title)).getText().toString());
        fillCommonRows(form, "商务咨询", "招投标代理", "标书编制");
        type(form, R.id.release_employment_information_employment_wage, "2000");
        pickDate(form, R.id.release_employment_information_begin_duration);
        pickDate(form, R.id.release_employment_information_employment_duration);

        tap(form, R.id.activity_release_employment_information_submit);

        toastIs("发布成功，请等待平台审核");
        // A business service is stored as type 5, while the 调试改造 employment demand above was
        // stored as type 3.
        assertEquals(5, onlyDemandOf(login).get("type").getAsInt());
    }

    @Test
    public void eachTypeAsksForItsOwnRowsFirst() {
        JsonObject login = certified(3, 500);
        ReleaseEmploymentInformationActivity form = publishFromMine(login, "发布用工信息");
        // Submitting an empty form must fail first on the scope row.
        tap(form, R.id.activity_release_employment_information_submit);
        toastIs("请选择工作范围");
        fillCommonRows(form, "电气总包", "变配电工程", "高压配电柜安装");
        // Each nature is paired with the toast for the row that only it requires; re-picking on
        // one filled form shows that validation follows the latest nature.
        String[][] natures = {{"总包", "请填写投标名额"}, {"长期", "请填写用工等级"}, {"调试改造", "请填写用工工资"}};
        for (String[] nature : natures) {
            tap(form, R.id.release_employment_information_nature_of_employment_all);
            pick(nature[0]);
            tap(form, R.id.activity_release_employment_information_submit);
            toastIs(nature[1]);
        }
        // None of the failed submits may store a demand.
        assertNull(onlyDemandOf(login));
    }

    @Test
    public void theGatesSendAShortDepositToDepositAndAnUncertifiedUserToCertification() {
        JsonObject poor = certified(2, 2999);
        MainActivity main = mine(poor);
        tap(main, R.id.main_mine_release);
        // The gate check finishes asynchronously, so the test waits for an activity to start
        // before asserting which one.
        Requests.idleUntil(() -> started(main) != null);
        next(main, DepositActivity.class);

        JsonObject uncertified = certified(2, 3000);
        // Clearing checkStatus after certification makes the form itself check on opening: it
        // toasts, finishes, and starts AuthenticationActivity.
        backend.store.user(uncertified.get("id").getAsLong()).addProperty("checkStatus", 0);
        ReleaseEmploymentInformationActivity form = publishFromMine(uncertified, "发布用工信息");
        toastIs("请先进行身份认证");
        assertTrue(form.isFinishing());
        next(form, AuthenticationActivity.class);
    }

    // ---- J43 modify, J44 delete, J45 stop, J47 lists ----

    @Test
    public void staffRejectionShowsItsReasonAndTheModifiedDemandIsPostedAgain() throws Exception {
        JsonObject login = certified(2, 3000);
        ReleaseEmploymentInformationActivity form = publishFromMine(login, "发布商务服务");
        fillCommonRows(form, "商务咨询", "招投标代理", "投标咨询");
        type(form, R.id.release_employment_information_employment_wage, "800");
        pickDate(form, R.id.release_employment_information_begin_duration);
        pickDate(form, R.id.release_employment_information_employment_duration);
        tap(form, R.id.activity_release_employment_information_submit);
        toastIs("发布成功，请等待平台审核");
        JsonObject demand = onlyDemandOf(login);
        // The operator rejects the demand with a URL-encoded reason, and the endpoint must answer
        // 200.
        assertEquals(200, operator("reject?reason=" + java.net.URLEncoder.encode("内容不完整", "UTF-8"), demand));

        OrderActivity orders = listed(form, "驳回理由：内容不完整");
        RecyclerView list = orders.findViewById(R.id.order_recycler);
        // The row is found by the title that fillCommonRows typed.
        tapRow(list, "配电房变频器调试");
        EmploymentDetailsActivity details = next(orders, EmploymentDetailsActivity.class);
        Requests.idleUntil(() -> Views.withText(details.getWindow().getDecorView(), "修改需求") != null);
        tapText(details, "修改需求");
        ReleaseEmploymentInformationActivity again = next(details, ReleaseEmploymentInformationActivity.class);
        // The scope row comes back as the three levels joined by commas, with a trailing comma.
        assertEquals("商务咨询,招投标代理,投标咨询,",
                ((TextView) again.findViewById(R.id.release_employment_information_scope_of_work)).getText().toString());
        // the form refills the wage but not the dates of a business service
        pickDate(again, R.id.release_employment_information_begin_duration);
        pickDate(again, R.id.release_employment_information_employment_duration);
        tap(again, R.id.activity_release_employment_information_submit);
        toastIs("发布成功，请等待平台审核");
        // Resubmitting stores a second project instead of changing the first; onlyDemandOf would
        // fail its assertion at this point, so the stored projects are counted directly.
        assertEquals(2, backend.store.projects.stream().filter(p -> p.get("vipId").equals(login.get("id"))).count());
    }

    /** Mine ▸ the order grid's cell ▸ the row with the title ▸ its details, publisher view. */
    private static EmploymentDetailsActivity detailsFromMine(JsonObject login, int cell, String title, String button) {
        // Waits for the named button before returning, so the details have loaded in publisher
        // view.
        OrderActivity orders = orders(login, cell, title);
        tapRow(orders.findViewById(R.id.order_recycler), title);
        EmploymentDetailsActivity details = next(orders, EmploymentDetailsActivity.class);
        Requests.idleUntil(() -> Views.withText(details.getWindow().getDecorView(), button) != null);
        return details;
    }

    @Test
    public void stoppingDispatchMovesTheDemandToTheCancelledList() {
        JsonObject login = certified(2, 3000);
        // demand seeds a project in the store and returns that same object, so the status change
        // made by the backend can be read from it afterwards.
        JsonObject demand = demand(login, 3, "线路改造派单");
        EmploymentDetailsActivity details = detailsFromMine(login, R.id.main_mine_order_center_dispatching, "线路改造派单", "停止派单");

        tapText(details, "停止派单");

        toastIs("停止成功");
        // Stopping dispatch sets the stored status to -2.
        assertEquals(-2, demand.get("status").getAsInt());
        next(details, OrderActivity.class);
        // The demand must now appear under the cancelled cell of the order centre.
        orders(login, R.id.main_mine_order_center_cancelled, "线路改造派单");
    }

    @Test
    public void deletingARejectedDemandRemovesIt() {
        JsonObject login = certified(2, 3000);
        JsonObject demand = demand(login, 3, "被驳回的需求");
        // Status -1 marks the seeded demand as rejected, and it is reached through the reviewing
        // cell.
        demand.addProperty("status", -1);
        EmploymentDetailsActivity details = detailsFromMine(login, R.id.main_mine_order_center_reviewing, "被驳回的需求", "删除需求");

        tapText(details, "删除需求");

        toastIs("删除需求成功");
        // The object returned by demand must no longer be in the store.
        assertTrue(!backend.store.projects.contains(demand));
        next(details, OrderActivity.class);
    }

    @Test
    public void theStatePickerSwitchesTheOrderCentreList() {
        JsonObject login = certified(1, 5000);
        // Two demands are set to status 0, and the third keeps the status that demand seeds, which
        // the bidding dot below is expected to reflect.
        demand(login, 1, "审核中的需求").addProperty("status", 0);
        demand(login, 1, "另一个审核中的需求").addProperty("status", 0);
        demand(login, 1, "招标中的需求");
        MainActivity main = mine(login);
        View reviewingDot = main.findViewById(R.id.main_mine_order_center_reviewing_red_hot);
        // The other dots are read only after the reviewing dot appears, so the counts have loaded
        // by then.
        Requests.idleUntil(() -> reviewingDot.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_mine_order_center_bidding_red_hot).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.main_mine_order_center_dispatching_red_hot).getVisibility());
        tap(main, R.id.main_mine_order_center_reviewing);
        OrderActivity orders = listed(main, "审核中的需求");

        tap(orders, R.id.order_state);
        // The state picker is a popup window rather than a dialog, so the latest popup's content
        // view is searched.
        Views.click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "招标中");

        RecyclerView list = orders.findViewById(R.id.order_recycler);
        Requests.idleUntil(() -> Views.withText(list, "招标中的需求") != null);
        // Switching the state replaces the list, so the reviewing row must be gone.
        assertNull(Views.withText(list, "审核中的需求"));
        tapRow(list, "招标中的需求");
        next(orders, EmploymentDetailsActivity.class);
    }

    @Test
    public void onlyThePublisherStopsADemand() throws Exception {
        JsonObject demand = demand(certified(2, 3000), 3, "别人的需求");
        // Switches the session to another user, so this request comes from someone other than the
        // publisher.
        saveSession(backend.newLogin("13600000010", "pw"));
        // A one-element array lets the anonymous callback record the failure message.
        String[] failure = new String[1];
        EasyHttp.post(Requests.resumedOwner())
                .api(new AppProjectStopApi().setId(demand.get("id").getAsLong()))
                .request(new HttpCallback<HttpData<AppProjectStopApi.Bean>>(null) {
                    @Override
                    public void onFail(Exception e) {
                        failure[0] = e.getMessage();
                    }
                });
        // Waits for the callback, since EasyHttp delivers its result asynchronously.
        Requests.idleUntil(() -> failure[0] != null);

        assertEquals("无权操作该需求", failure[0]);
        // The refused request must leave the seeded status at 2.
        assertEquals(2, demand.get("status").getAsInt());
    }
}
