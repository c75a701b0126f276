/*
 * Drives the content and service screens through Robolectric against an in-process backend,
 * checking both what the screens show and what the backend stores afterwards. Each test opens a
 * screen directly or through the Mine tab and waits with Requests.idleUntil until a network-loaded
 * list shows a known row. It then acts through the private helpers below, which search, tap rows
 * and wait for the empty view, and checks the resulting web-page intent, toast, stored record or
 * downloaded bytes. Tests share the static backend from BackendTest, and the failed-download test
 * stops it and replaces both the field and the "human.server" property.
 */
package com.vallavan.human.main.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.vallavan.human.BackendTest;
import com.vallavan.human.Gallery;
import com.vallavan.human.Requests;
import com.vallavan.human.Views;
import com.vallavan.human.main.R;
import com.vallavan.human.main.common.UserService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;

import backend.Backend;
import cn.jpush.android.api.JPushInterface;

/**
 * Content and services (J75, J77–J84): my collections, project publicity, industry technology, suppliers and
 * consultation, system messages, feedback and push, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp") // a tall phone, so that the lists' rows under the banners are laid out
public class ContentTest extends BackendTest {

    @Before
    public void userAllowsTheCameraAndStorage() {
        // Grants these runtime permissions before any screen is built, so the consultation and
        // feedback screens find the camera and storage allowed; Gallery is reset before every
        // test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        Gallery.reset();
    }

    // ---- the user's hands ----

    private static <T extends Activity> T open(Class<T> screen) {
        // An explicit Intent naming the screen gives the activity a non-null getIntent(), and
        // setup() drives it through create, start and resume so its views are laid out and its
        // first requests are sent.
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /** The list once a row shows the text. */
    private static RecyclerView shows(View root, int list, String text) {
        // Returns the list itself so callers can keep querying or tapping it once the awaited row
        // is present.
        RecyclerView recycler = root.findViewById(list);
        // Views.containing yields null until some row holds the text, so this blocks until the
        // backend's data has been bound.
        Requests.idleUntil(() -> Views.containing(recycler, text) != null);
        return recycler;
    }

    /** Types in the search box and presses the keyboard's search key. */
    private static void search(View root, int box, String words) {
        EditText edit = root.findViewById(box);
        edit.setText(words);
        // Sends the same action id a keyboard search key sends, so the box's editor-action
        // listener runs the search; setText alone only changes the text.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** The list once the search shows the empty view in place of the rows. */
    private static void showsNothing(View root, int list) {
        RecyclerView recycler = root.findViewById(list);
        // An empty result is one adapter item (the empty view) with none of the row markers of the
        // three lists ("上传时间", "成立时间", "取消收藏") left. Checking the texts as well as the count stops
        // a single real row from passing as empty.
        Requests.idleUntil(() -> recycler.getAdapter().getItemCount() == 1 && Views.containing(recycler, "上传时间") == null
                && Views.containing(recycler, "成立时间") == null && Views.containing(recycler, "取消收藏") == null);
    }

    /** The web page the screen opened. */
    private static String page(Activity from) {
        // started(from) must name WebActivity; getNextStartedActivity then takes that intent off
        // the shadow's queue, so a later next or page call in the same test sees the following
        // launch.
        Intent intent = started(from);
        assertNotNull(intent);
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        shadowOf(from).getNextStartedActivity();
        return intent.getStringExtra("url");
    }

    private static byte[] dataFile(String name) throws Exception {
        // Reads the reference copy of a file from the classpath under data/files/, which downloads
        // and opened files are compared against byte for byte.
        try (InputStream in = Backend.class.getClassLoader().getResourceAsStream("data/files/" + name)) {
            return in.readAllBytes();
        }
    }

    private static View tab(FragmentActivity screen) {
        // The selected tab's view is the first fragment reporting isVisible; get() throws if none
        // is visible yet, so this is only called after the screen is set up or a tab header has
        // been clicked.
        return screen.getSupportFragmentManager().getFragments().stream().filter(f -> f.isVisible()).findFirst().get().getView();
    }

    // ---- J75 ----

    @Test
    public void myCollectionsListCollectedUsersAndDemandsAndRemovingAUserDropsTheRow() throws Exception {
        // Three users: the collector, a collected user ("用户5002") and the publisher of a collected
        // demand ("用户5003"), who must show only on the demands tab.
        JsonObject me = backend.newLogin("13800075001", "pw");
        JsonObject worker = backend.newLogin("13800075002", "pw");
        JsonObject publisher = backend.newLogin("13800075003", "pw");
        JsonObject demand = demand(publisher, 1, "配电室改造");
        // Both collections are made through the backend's HTTP API before any screen opens, so the
        // first load of each tab already contains them.
        ok(me, "app/vipCollection/collect?collectionId=" + worker.get("id").getAsString(), "");
        ok(me, "app/vipCollection/collect?collectionId=" + demand.get("id").getAsString(), "");

        MainActivity main = mine(me);
        tap(main, R.id.main_mine_my_collection);
        MyCollectionTwoActivity collections = next(main, MyCollectionTwoActivity.class);
        RecyclerView users = shows(tab(collections), R.id.my_collection_user_recycler, "用户5002");
        assertNull(Views.containing(users, "用户5003"));

        collections.findViewById(R.id.my_collection_employment_information).performClick();
        RecyclerView demands = shows(tab(collections), R.id.my_collection_employment_information_recycler, "配电室改造");
        assertNotNull(Views.containing(demands, "用户5003"));

        collections.findViewById(R.id.my_collection_user).performClick();
        // Cancelling the only user collection must leave that tab showing its empty view, and the
        // store must then hold just the demand's id for this owner; comparing the whole list
        // proves one row went and the other stayed.
        tapText(collections, "取消收藏");
        showsNothing(tab(collections), R.id.my_collection_user_recycler);
        assertEquals(List.of(demand.get("id").getAsString()), backend.store.collections.stream()
                .filter(c -> c.get("ownerId").equals(me.get("id"))).map(c -> c.get("collectionId").getAsString()).collect(Collectors.toList()));
    }

    // ---- J77 ----

    @Test
    public void projectPublicityShowsItsBannerAndListAndARowWithALinkOpensItsPage() {
        // Opened without a session: publicity, technology and supplier lists load for anyone.
        ProjectPublicityActivity publicity = open(ProjectPublicityActivity.class);
        View root = publicity.getWindow().getDecorView();
        RecyclerView list = shows(root, R.id.project_publicity_recycler, "园区照明改造项目验收公示");
        assertEquals(View.VISIBLE, publicity.findViewById(R.id.project_publicity_banner).getVisibility());

        search(root, R.id.project_publicity_search, "中标");
        // Waiting for the unmatched row to disappear ensures tapRow acts on the filtered list
        // rather than the one loaded before the search.
        Requests.idleUntil(() -> Views.containing(list, "园区照明") == null);
        tapRow(list, "城东变电站配电安装工程中标公示");
        // The expected page is the backend host followed by the tapped row's article path, read
        // from the "url" extra of the WebActivity launch.
        assertEquals(backend.host() + "article/gs2401", page(publicity));
    }

    // ---- J78, J79 ----

    @Test
    public void anIndustryTechnologyFileIsDownloadedThenOpened() throws Exception {
        IndustryTechnologyActivity technology = open(IndustryTechnologyActivity.class);
        // The file list is the tab shown when the screen opens, so tab() right after open returns
        // it.
        View files = tab(technology);
        shows(files, R.id.industry_technology_file_recycler, "配电箱接线图集");
        search(files, R.id.industry_technology_file_search, "电缆");
        RecyclerView list = files.findViewById(R.id.industry_technology_file_recycler);
        Requests.idleUntil(() -> Views.containing(list, "配电箱") == null);

        // After the search only the cable file's row is left, so the single "下载" tap downloads it
        // into the app's external Downloads directory as cable-laying.pdf.
        tapText(technology, "下载");
        toastIs("下载完成");
        File file = new File(technology.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "cable-laying.pdf");
        assertArrayEquals(dataFile("cable-laying.pdf"), Files.readAllBytes(file.toPath()));
        // The row's button turns to "查看" once the file is on disk; the view step below depends on
        // that.
        Requests.idleUntil(() -> Views.withText(list, "查看") != null);
        // as on a device, the app's external files lie in external storage (Robolectric keeps the two apart)
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(file.getPath().substring(0, file.getPath().indexOf("/Android/"))));
        // A reader activity is registered with ACTION_VIEW, the DEFAULT category and the PDF type,
        // so the chooser has one app to offer for the downloaded file.
        ComponentName reader = new ComponentName("com.example.reader", "com.example.reader.Reader");
        shadowOf(technology.getPackageManager()).addActivityIfNotPresent(reader);
        IntentFilter pdf = new IntentFilter(Intent.ACTION_VIEW);
        pdf.addCategory(Intent.CATEGORY_DEFAULT);
        pdf.addDataType("application/pdf");
        shadowOf(technology.getPackageManager()).addIntentFilterForActivity(reader, pdf);

        tapText(technology, "查看");
        // no X5 core here: the SDK's chooser offers the apps that view the file; Robolectric lays out no dialog
        View chooser = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Measures 1080 wide and at most 1920 high, then lays out, so the chooser's list rows
        // exist as views and can be found and clicked.
        chooser.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        chooser.layout(0, 0, chooser.getMeasuredWidth(), chooser.getMeasuredHeight());
        View row = Views.withText(chooser, reader.getClassName());
        while (!(row.getParent() instanceof ListView)) row = (View) row.getParent();
        row.performClick();
        Views.click(chooser, "仅此一次");
        // The launched intent must target the reader's package with the PDF type and a read grant,
        // and its content URI, opened through the resolver, must yield the downloaded bytes.
        Intent view = shadowOf(technology).getNextStartedActivity();
        assertEquals(reader.getPackageName(), view.getPackage());
        assertEquals("application/pdf", view.getType());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (InputStream given = new FileInputStream(technology.getContentResolver().openFileDescriptor(view.getData(), "r").getFileDescriptor())) {
            assertArrayEquals(dataFile("cable-laying.pdf"), given.readAllBytes());
        }
    }

    @Test
    public void anIndustryTechnologyArticleOpensItsPage() {
        IndustryTechnologyActivity technology = open(IndustryTechnologyActivity.class);
        // Clicking the image-and-text header switches the visible fragment, so tab() now returns
        // that list's view.
        technology.findViewById(R.id.industry_technology_image_text).performClick();
        RecyclerView list = shows(tab(technology), R.id.industry_technology_image_text_recycler, "变频器参数调试步骤");
        assertNull(Views.containing(list, "电缆敷设"));
        tapRow(list, "低压配电柜安装要点");
        assertEquals(backend.host() + "article/js2401", page(technology));
    }

    // ---- J80, J81 ----

    @Test
    public void aSupplierIsFoundAndShownWithItsBannerLinkIntroductionAndCases() {
        ResourceSharingActivity suppliers = open(ResourceSharingActivity.class);
        View root = suppliers.getWindow().getDecorView();
        // The supplier search filters by name: "华电" keeps the matching company and drops "恒通".
        RecyclerView list = shows(root, R.id.resource_sharing_recycler, "恒通线缆科技有限公司");
        search(root, R.id.resource_sharing_search, "华电");
        Requests.idleUntil(() -> Views.containing(list, "恒通") == null);
        tapRow(list, "华电电气设备有限公司");

        ResourceSharingDetailsActivity details = next(suppliers, ResourceSharingDetailsActivity.class);
        RecyclerView cases = shows(details.getWindow().getDecorView(), R.id.resource_sharing_details_recycler, "城东变电站配电安装工程中标公示");
        // The founding date is checked with its label prefix, so the label and the date format are
        // both part of the expectation.
        assertEquals("成立时间：2010年01月01日", Views.containing(cases, "成立时间").getText().toString());
        assertNotNull(Views.containing(cases, "主营高低压成套开关设备"));
        // The supplier's link is shown as its full URL, backend host included.
        assertEquals(backend.host() + "article/gys1", Views.containing(cases, "article/gys1").getText().toString());
        assertEquals(View.VISIBLE, details.findViewById(R.id.resource_sharing_details_banner).getVisibility());
    }

    @Test
    public void aConsultationMessageIsKeptWithTheSupplierAndTheUser() {
        JsonObject me = backend.newLogin("13800081001", "pw");
        // A saved session is needed because the consultation is stored with the sender's id,
        // compared as vipId below.
        saveSession(me);
        ResourceSharingActivity suppliers = open(ResourceSharingActivity.class);
        tapRow(shows(suppliers.getWindow().getDecorView(), R.id.resource_sharing_recycler, "华电电气设备有限公司"), "华电电气设备有限公司");
        ResourceSharingDetailsActivity details = next(suppliers, ResourceSharingDetailsActivity.class);
        tap(details, R.id.resource_sharing_details_message_consultation_button);
        MessageConsultationActivity consultation = next(details, MessageConsultationActivity.class);

        type(consultation, R.id.message_consultation_upload_picture_edit, "请报价高压开关柜");
        tap(consultation, R.id.message_consultation_upload_picture_camera);
        // Two picked images must reach the backend, which keeps them as one comma-separated
        // "images" string, hence the count of 2 after splitting.
        Gallery.pick(consultation, Gallery.image("switch-a.png", Color.RED), Gallery.image("switch-b.png", Color.BLUE));
        tap(consultation, R.id.message_consultation_submit_button);
        toastIs("留言成功，供应商会尽快与您联系");
        // A successful submit closes the screen as well as showing the toast.
        assertTrue(consultation.isFinishing());
        JsonObject message = backend.store.supplierMessages.get(0);
        // Tapping the "华电" row passed that supplier's id through to the consultation, and the
        // stored message carries it as "1".
        assertEquals("1", message.get("supplierId").getAsString());
        assertEquals(me.get("id"), message.get("vipId"));
        assertEquals("请报价高压开关柜", message.get("content").getAsString());
        assertEquals(2, message.get("images").getAsString().split(",").length);
    }

    // ---- J82 ----

    @Test
    public void aSystemMessageOnTheChatTabOpensItsPage() {
        MainActivity main = mine(backend.newLogin("13800082001", "pw"));
        // Waiting for the preview text on the chat tab ensures the system messages have loaded
        // before the "all" header is tapped.
        main.findViewById(R.id.ll_main_chat).performClick();
        Requests.idleUntil(() -> Views.withText(main.getWindow().getDecorView(), "欢迎加入平台") != null);
        tap(main, R.id.head_main_chat_all);
        SystemMessageActivity messages = next(main, SystemMessageActivity.class);
        RecyclerView list = shows(messages.getWindow().getDecorView(), R.id.system_message_recycler, "完成实名认证后即可发布用工");
        tapRow(list, "欢迎加入平台");
        // A system message row opens its article page like the other lists.
        assertEquals(backend.host() + "article/gytt", page(messages));
    }

    // ---- J83 ----

    @Test
    public void feedbackWithAnImageIsKeptWithTheUser() {
        JsonObject me = backend.newLogin("13800083001", "pw");
        MainActivity main = mine(me);
        tap(main, R.id.main_mine_feedback);
        FeedbackActivity feedback = next(main, FeedbackActivity.class);
        type(feedback, R.id.feedback_upload_picture_edit, "希望增加夜间施工的筛选");
        tap(feedback, R.id.feedback_upload_picture_camera);
        Gallery.pick(feedback, Gallery.image("night.png", Color.BLACK));
        tap(feedback, R.id.feedback_submit_button);
        toastIs("感谢您的反馈");
        // As with the consultation, the screen finishes after a successful submit, and the one
        // image is stored as a single entry.
        assertTrue(feedback.isFinishing());
        JsonObject kept = backend.store.feedback.get(0);
        assertEquals(me.get("id"), kept.get("vipId"));
        assertEquals("希望增加夜间施工的筛选", kept.get("content").getAsString());
        assertEquals(1, kept.get("images").getAsString().split(",").length);
    }

    // ---- J84 ----

    @Test
    public void afterConsentAndLoginThePushAliasIsTheUsersId() throws Exception {
        // Consent is given on launch before the login, and the alias is checked after the Mine
        // screen has been set up for that user.
        launchAndAgree();
        JsonObject me = backend.newLogin("13800084001", "pw");
        mine(me);
        assertEquals(me.get("id").getAsString(), JPushInterface.getAlias());
        ComponentName service = new ComponentName(RuntimeEnvironment.getApplication(), UserService.class);
        // getServiceInfo throws if UserService is not declared for the application, so a non-null
        // result shows the service is registered.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().getServiceInfo(service, 0));
    }

    // ---- rules ----

    @Test
    public void searchesThatMatchNothingShowTheEmptyView() throws Exception {
        ProjectPublicityActivity publicity = open(ProjectPublicityActivity.class);
        View root = publicity.getWindow().getDecorView();
        shows(root, R.id.project_publicity_recycler, "园区照明");
        search(root, R.id.project_publicity_search, "隧道");
        showsNothing(root, R.id.project_publicity_recycler);

        ResourceSharingActivity suppliers = open(ResourceSharingActivity.class);
        root = suppliers.getWindow().getDecorView();
        shows(root, R.id.resource_sharing_recycler, "华电");
        search(root, R.id.resource_sharing_search, "钢构");
        showsNothing(root, R.id.resource_sharing_recycler);

        // A user named "用户5102" is collected so the search "张" below matches no row.
        JsonObject me = backend.newLogin("13800075101", "pw");
        ok(me, "app/vipCollection/collect?collectionId=" + backend.newLogin("13800075102", "pw").get("id").getAsString(), "");
        MainActivity main = mine(me);
        tap(main, R.id.main_mine_my_collection);
        MyCollectionTwoActivity collections = next(main, MyCollectionTwoActivity.class);
        shows(tab(collections), R.id.my_collection_user_recycler, "用户5102");
        search(tab(collections), R.id.my_collection_user_search, "张");
        showsNothing(tab(collections), R.id.my_collection_user_recycler);
    }

    @Test
    public void aFailedDownloadIsToldAndAConsultationNeedsAnExistingSupplier() throws Exception {
        IndustryTechnologyActivity technology = open(IndustryTechnologyActivity.class);
        shows(tab(technology), R.id.industry_technology_file_recycler, "配电箱接线图集");
        // the server goes away before the user taps 下载
        backend.stop();
        try {
            tapText(technology, "下载");
            // The error toast is "下载出错：" followed by the connection exception's message, so only
            // the prefix is matched.
            Requests.idleUntil(() -> toasts().stream().anyMatch(t -> t.startsWith("下载出错：Failed to connect")));
        } finally {
            // Runs even if the wait fails, so later tests get a live backend; port 0 takes any
            // free port, so the "human.server" property is reset to the new host.
            backend = Backend.start(0);
            System.setProperty("human.server", backend.host());
        }

        // The session is saved on the restarted backend, since the new server starts without the
        // users created before.
        saveSession(backend.newLogin("13800081101", "pw"));
        // Built directly with an "id" extra of "99" that names no supplier, so the submit reaches
        // the backend's "供应商不存在" reply and nothing is stored.
        MessageConsultationActivity consultation = Robolectric.buildActivity(MessageConsultationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageConsultationActivity.class).putExtra("id", "99")).setup().get();
        type(consultation, R.id.message_consultation_upload_picture_edit, "还在营业吗");
        tap(consultation, R.id.message_consultation_submit_button);
        toastIs("供应商不存在");
        assertTrue(backend.store.supplierMessages.isEmpty());
    }
}
