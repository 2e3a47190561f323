/*
 * Runs the community screens end to end against StubServer. Each test logs in a user, seeds
 * threads through the stub's Bbs helper, then opens the main screen as a returning user and
 * follows the started intents screen by screen. Server calls finish in real time, so the tests
 * sleep and then idle the main looper.
 */
package cn.com.beltaren.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.beltaren.AppConfig;
import cn.com.beltaren.R;
import cn.com.beltaren.community.entity.ForumEntity;
import cn.com.beltaren.community.entity.PostEntity;
import cn.com.beltaren.main.MainStart;
import cn.com.beltaren.main.NewMainActivity;
import cn.com.beltaren.main.model.Member;
import cn.com.beltaren.util.async.ApiClient;
import cn.com.beltaren.util.data.UserData;
import cn.com.beltaren.util.omeview.viewflow.ViewFlow;
import cn.com.beltaren.util.omeview.xlist.BaseListView;
import server.Bbs;
import server.Home;
import server.StubServer;

/** The community: home, a forum's threads, a thread with its reviews, likes, reviews, posting, reports. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {

	private Context context;

	@Before
	public void startServer() throws Exception {
		context = RuntimeEnvironment.getApplication();
		// Each test gets a fresh stub server, and its address becomes the app's service URL before
		// any screen is built.
		AppConfig.serviceUrl = StubServer.start();
	}

	@After
	public void stopServer() throws Exception {
		// Lets the main screen's own background work (sync, list loads) end inside this test.
		waitAndIdle(3000);
		UserData.logout(context);
		StubServer.stop();
	}

	static void waitAndIdle(long millis) throws InterruptedException {
		Thread.sleep(millis);
		// The real sleep lets server answers arrive on other threads; idleFor then moves the main
		// looper's clock on by half a second, so their callbacks and any short delays they posted
		// run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/** Registers and adds a family at the stub, then logs in on the login screen (Member.logIn). */
	static int logIn(Context context, String email, String name) throws Exception {
		return Member.logIn(context, email, name).id;
	}

	/** The app's start, then the drawer's community entry. */
	static CommunityActivity openHome() throws Exception {
		MainStart.asReturningUser(RuntimeEnvironment.getApplication());
		NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// Consumes the intent the main screen started on its own, so that the next read returns
		// the community intent.
		shadowOf(main).getNextStartedActivity();
		main.findViewById(R.id.setting_ll_community).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(CommunityActivity.class.getName(), next.getComponent().getClassName());
		CommunityActivity home = Robolectric.buildActivity(CommunityActivity.class, next).setup().get();
		// The two waits give the home screen's server loads time to answer and render.
		waitAndIdle(2000);
		waitAndIdle(500);
		return home;
	}

	@Test
	public void drawerOpensHomeWithBannersForumsAndThreads() throws Exception {
		int me = logIn(context, "ann@example.com", "Ann");
		Bbs.addThread(me, 3, "First night", "Slept well");
		Bbs.addThread(me, 1, "Rain mix", "Try it");
		// Joins forum 3 for this user through an AddMyForum request, so the my-forums list has a
		// row.
		HashMap<String, Object> join = new HashMap<String, Object>();
		join.put("dataJson", new JSONObject().put("member_id", me)
				.put("client_key", UserData.getClientKey(context)).put("forum_id", 3).toString());
		ApiClient.request("AddMyForum", join);
		// Queues a message for this user at the stub; the message button is checked against it
		// below.
		Home.messageArrived(me);
		CommunityActivity home = openHome();
		// a message waits: the title bar's message button says so
		assertTrue(home.findViewById(R.id.title_ib_right).isSelected());
		ViewFlow banners = (ViewFlow) home.findViewById(R.id.counter_attack_viewflow);
		// The banner adapter is endless; its getItem answers the number of ads.
		assertEquals(2, banners.getAdapter().getItem(0));
		ListView recommended = (ListView) home.findViewById(R.id.recommend_forums);
		assertEquals(2, recommended.getAdapter().getCount());
		ListView threads = (ListView) home.findViewById(R.id.communtiy_listview);
		int headers = threads.getHeaderViewsCount();
		// Rows after the headers are threads, newest first: the thread added second comes before
		// the one added first.
		assertEquals("Rain mix", ((PostEntity) threads.getAdapter().getItem(headers)).getTitle());
		assertEquals("First night", ((PostEntity) threads.getAdapter().getItem(headers + 1)).getTitle());

		// A forum row of "my forums" and of the recommended ones opens that forum.
		ListView mine = (ListView) home.findViewById(R.id.my_forums);
		// performItemClick needs a row view, so one is made straight from the adapter; the click
		// starts the forum screen whose title forumTitle then reads.
		mine.performItemClick(mine.getAdapter().getView(0, null, mine), 0, 0);
		assertEquals("Chat", forumTitle(home));
		recommended.performItemClick(recommended.getAdapter().getView(0, null, recommended), 0, 0);
		assertEquals("Mixes", forumTitle(home));
	}

	/** The title the forum screen shows, opened from the screen's last started intent. */
	private static String forumTitle(CommunityActivity home) throws Exception {
		// Builds the forum screen from the intent that the preceding click started; the 1.5 s wait
		// lets its list load.
		Intent next = shadowOf(home).getNextStartedActivity();
		PostListActivity forum = Robolectric.buildActivity(PostListActivity.class, next).setup().get();
		waitAndIdle(1500);
		return ((TextView) forum.findViewById(R.id.title)).getText().toString();
	}

	@Test
	public void findMoreOpensForumWithThreadsPagedByTwenty() throws Exception {
		int me = logIn(context, "bob@example.com", "Bob");
		// 45 threads in forum 3 at twenty per page load as 20, then 40, then all 45 after two
		// load-mores.
		for (int i = 1; i <= 45; i++) {
			Bbs.addThread(me, 3, "T" + i, "text " + i);
		}
		CommunityActivity home = openHome();
		home.findViewById(R.id.find_more).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(FindMoreActivity.class.getName(), next.getComponent().getClassName());
		FindMoreActivity find = Robolectric.buildActivity(FindMoreActivity.class, next).setup().get();
		waitAndIdle(1500);
		ListView forums = (ListView) find.findViewById(R.id.listview);
		// The list has header views, so the third forum row sits at headers + 2; it is Chat, the
		// forum the threads went into.
		int row = forums.getHeaderViewsCount() + 2;
		assertEquals("Chat", ((ForumEntity) forums.getAdapter().getItem(row)).getTitle());
		forums.performItemClick(forums.getAdapter().getView(row, null, forums), row, row);
		next = shadowOf(find).getNextStartedActivity();
		assertEquals(PostListActivity.class.getName(), next.getComponent().getClassName());

		PostListActivity forum = Robolectric.buildActivity(PostListActivity.class, next).setup().get();
		waitAndIdle(1500);
		assertEquals("Chat", ((TextView) forum.findViewById(R.id.title)).getText().toString());
		BaseListView<?> threads = (BaseListView<?>) forum.findViewById(R.id.listview);
		int headers = threads.getHeaderViewsCount();
		// Newest first: T45, the last thread added, heads the list, and only twenty rows are
		// loaded so far.
		assertEquals("T45", ((PostEntity) threads.getAdapter().getItem(headers)).getTitle());
		// Only thread rows are counted, by taking the header and footer views away from the
		// adapter's total.
		assertEquals(20, threads.getAdapter().getCount() - headers - threads.getFooterViewsCount());
		// Each onLoadMore appends the next page; after two, T1, the oldest thread, sits in the
		// last row at headers + 44.
		threads.onLoadMore();
		waitAndIdle(1500);
		threads.onLoadMore();
		waitAndIdle(1500);
		assertEquals(45, threads.getAdapter().getCount() - headers - threads.getFooterViewsCount());
		assertEquals("T1", ((PostEntity) threads.getAdapter().getItem(headers + 44)).getTitle());

		// A thread row opens the thread.
		threads.performItemClick(threads.getAdapter().getView(headers, null, threads), headers, headers);
		next = shadowOf(forum).getNextStartedActivity();
		DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, next).setup().get();
		waitAndIdle(1500);
		assertEquals("T45", ((TextView) details.findViewById(R.id.title)).getText().toString());

		// The post button: the new thread, once the server has it, heads the forum's list.
		forum.findViewById(R.id.title_ib_right).performClick();
		next = shadowOf(forum).getNextStartedActivity();
		SendPostActivity post = Robolectric.buildActivity(SendPostActivity.class, next).setup().get();
		((TextView) post.findViewById(R.id.et_send_post_title)).setText("Night owl");
		((TextView) post.findViewById(R.id.et_send_post_content)).setText("Up till three");
		// The title bar's right button sends the post to the stub.
		post.findViewById(R.id.title_btn_right2).performClick();
		waitAndIdle(1000);
		// the screen shows its success for 1.5 s, then closes with the new thread
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// Hands the send screen's result code and intent to the forum screen, matched to the
		// intent that started the send screen; this is how the forum learns of the new thread.
		shadowOf(forum).receiveResult(next, shadowOf(post).getResultCode(), shadowOf(post).getResultIntent());
		assertEquals("Night owl", ((PostEntity) threads.getAdapter().getItem(headers)).getTitle());
		assertEquals("Bob", ((PostEntity) threads.getAdapter().getItem(headers)).getShowName()); // its author
	}
}
