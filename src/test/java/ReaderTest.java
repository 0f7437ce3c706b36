/*
 * Runs the chapter reader end to end under Robolectric against StubServer, a local HTTP server
 * started for each test. Its address is passed through the server system property that DataServer
 * reads. Replies come back on background threads and reach the UI only once the main looper is
 * idled, so every check polls with await.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.mirivan.duoyinnovels.R;
import com.mirivan.duoyinnovels.activity.ZhanjieDetail01Activity;
import com.sun.net.httpserver.HttpServer;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReaderTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, which is read back on the next line.
        server = StubServer.start(0);
        System.setProperty("server", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Launches from a plain activity, then builds the reader from the intent that start recorded,
     * so the reader receives the same extras a real launch would. The third argument is always "7"
     * here.
     */
    private ZhanjieDetail01Activity open(String bid, String zjid) {
        Activity reader = Robolectric.setupActivity(Activity.class);
        ZhanjieDetail01Activity.start(reader, bid, "7", zjid);
        return Robolectric.buildActivity(ZhanjieDetail01Activity.class, shadowOf(reader).getNextStartedActivity()).setup().get();
    }

    /**
     * Polls up to 200 times, idling the main looper and sleeping 10 ms each round, so the final
     * assert fails after about two seconds.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }

    private static void awaitToast(String text) throws Exception {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void opensBookAtAskedChapter() throws Exception {
        ZhanjieDetail01Activity activity = open("1", "102");
        ViewPager pager = activity.findViewById(R.id.zhangjiedetail_viewpager);
        await(() -> pager.getAdapter().getCount() == 3);
        // The pager is expected to open on the page of the requested chapter: index 1 for zjid
        // 102, and index 0 when zjid 999 matches no chapter.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(app.getSharedPreferences("config", 0).getBoolean("refresh", false));
        ViewPager other = open("1", "999").findViewById(R.id.zhangjiedetail_viewpager);
        await(() -> other.getAdapter().getCount() == 3);
        assertEquals(0, other.getCurrentItem());
    }

    @Test
    public void pageShowsChapterTitleAndText() throws Exception {
        ViewPager pager = open("1", "103").findViewById(R.id.zhangjiedetail_viewpager);
        await(() -> pager.getCurrentItem() == 2);
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(2).getView();
        TextView content = page.findViewById(R.id.tv_content);
        await(() -> "他在雪中跪了三日。".contentEquals(content.getText()));
        assertEquals("第三章 拜师", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void errorPaths() throws Exception {
        // Book 2 is expected to bring up a dialog whose positive button finishes the activity, and
        // book 9 is expected to bring up the no-data toast.
        ZhanjieDetail01Activity empty = open("2", "1");
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(empty::isFinishing);
        open("9", "1");
        awaitToast("后台无数据");
        // With the server stopped, the next request fails with an IOException, which should show
        // the request-failed toast.
        server.stop(0);
        open("1", "101");
        awaitToast("后台数据请求失败");
    }

    @Test
    public void bookmarksShownChapter() throws Exception {
        // With no username stored, bookmarking should be refused with a not-logged-in toast. Once
        // a username is stored, the first add should succeed and a repeat should report that the
        // bookmark already exists.
        open("1", "101").findViewById(R.id.tv_share).performClick();
        awaitToast("你还没登录！");
        app.getSharedPreferences("config", 0).edit().putString("username", "amy").apply();
        ZhanjieDetail01Activity activity = open("1", "101");
        ViewPager pager = activity.findViewById(R.id.zhangjiedetail_viewpager);
        await(() -> pager.getAdapter().getCount() == 3);
        activity.findViewById(R.id.tv_share).performClick();
        awaitToast("添加书签成功");
        activity.findViewById(R.id.tv_share).performClick();
        awaitToast("书签已存在");
    }
}
