/*
 * Exercises the message centre and the notice, comment and like screens it opens, against a stub
 * server seeded through Messages. Before each test the stub starts, Ann and Bob register there,
 * and Ann's account is stored locally so the screens act as her; after each test she is logged out
 * and the stub stops. The static helpers are shared with PersonalHomepageTest, which calls them in
 * the same order: serviceUrl must be set before member sends anything. Assertions check both the
 * shown rows and the stub's own counters, read back through centre.
 */
package cn.com.beltaren.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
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
import cn.com.beltaren.login.dao.FamilyIfcImpl;
import cn.com.beltaren.util.async.ApiClient;
import cn.com.beltaren.util.data.UserData;
import cn.com.beltaren.util.model.FamilyInfo;
import cn.com.beltaren.util.model.UserInfo2;
import server.Messages;
import server.StubServer;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The message centre as the community's message button opens it (CommunityMessageClickListener's
 * intent): counters, conversations, ignore all, and the notice / comment / like lists.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {

	private Context context;
	/**
	 * Member ids the stub assigned at registration; ann is the signed-in member and bob the other
	 * party.
	 */
	private int ann, bob;

	@Before
	public void start() throws Exception {
		context = RuntimeEnvironment.getApplication();
		// Set before member is called, since ApiClient sends every request to this URL.
		AppConfig.serviceUrl = StubServer.start();
		String[] a = member("ann@example.com", "Ann");
		// Ann registers first and Bob second; only Ann's clientKey is kept, because only she signs
		// in here.
		bob = Integer.parseInt(member("bob@example.com", "Bob")[0]);
		ann = Integer.parseInt(a[0]);
		logIn(context, ann, a[1], "Ann");
		initImageLoader(context);
	}

	@After
	public void stop() {
		UserData.logout(context);
		StubServer.stop();
	}

	/** The image loader the lists use, set up as MainFragment does at the app's start. */
	static void initImageLoader(Context context) {
		// The loader is a process-wide singleton that an earlier test in the same run may already
		// have set up, so init runs only when it has not been.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(context).build());
		}
	}

	static void waitAndIdle(long millis) throws InterruptedException {
		Thread.sleep(millis);
		// The sleep gives background requests real time to answer; idleFor then runs the main
		// looper's tasks, including any scheduled up to 500 ms ahead.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/** Registers (once) and logs in at the stub, adding a family: {id, clientKey}. */
	static String[] member(String email, String name) throws Exception {
		HashMap<String, Object> register = new HashMap<String, Object>();
		register.put("dataJson", new JSONObject().put("type", 3).put("email", email).put("password", "pw").toString());
		// Register's reply is not read; the id and clientKey come from the Login reply below.
		ApiClient.request("Register", register);
		HashMap<String, Object> login = new HashMap<String, Object>();
		login.put("username", email);
		login.put("password", "pw");
		// getJSONObject throws if the Login reply has no data object, so a failed login stops the
		// test here.
		JSONObject data = new JSONObject(ApiClient.call("Login", login)).getJSONObject("data");
		HashMap<String, Object> family = new HashMap<String, Object>();
		family.put("memberId", data.getInt("id"));
		family.put("clientKey", data.getString("clientKey"));
		// The name given here is the one the lists show, for example "Bob" as a conversation
		// title.
		family.put("infoJson", new JSONObject().put("name", name).put("avatar", "").toString());
		ApiClient.request("AddFamily", family);
		// Index 0 holds the id as text and index 1 the clientKey; callers parse index 0 back into
		// an int.
		return new String[] { String.valueOf(data.getInt("id")), data.getString("clientKey") };
	}

	/** Stores the account as LoginRequestTask does. */
	static void logIn(Context context, int id, String clientKey, String name) {
		UserData.setClientKey(context, clientKey);
		UserData.setUserId(context, id);
		FamilyInfo info = new FamilyInfo();
		info.setUserId(id);
		// The saved family and the current family both use id 1, so the stored account points at
		// the family saved here.
		info.setFamilyId(1);
		info.setAvatar("");
		info.setName(name);
		new FamilyIfcImpl(context).saveFamily(info);
		UserData.setFamilyId(context, 1);
	}

	/** The signed-in member's message centre at the stub, as the app asks for it. */
	private JSONObject centre() throws Exception {
		HashMap<String, Object> p = new HashMap<String, Object>();
		// member_id is always Ann, while the key is whichever one logIn stored last.
		p.put("dataJson", new JSONObject().put("member_id", ann).put("client_key", UserData.getClientKey(context)).toString());
		return new JSONObject(ApiClient.request("GetMessageCenterInfo", p)).getJSONObject("data");
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private MessageActivity openCentre() throws Exception {
		MessageActivity m = Robolectric.buildActivity(MessageActivity.class,
				new Intent(context, MessageActivity.class)).setup().get();
		// setup takes the activity through create, start and resume, which starts its load; the
		// wait lets the stub answer and the list fill.
		waitAndIdle(1500);
		// Clears any activity started while opening, so later getNextStartedActivity calls return
		// only what the test's clicks start.
		shadowOf(m).getNextStartedActivity();
		return m;
	}

	@Test
	public void centreShowsCountersAndLettersThenIgnoresAll() throws Exception {
		Messages.letter(bob, ann, "hello ann");
		Messages.notice(ann, 1, 5, "your thread is essence");
		Messages.review(bob, ann, 5, 0, "My thread", "nice thread");
		MessageActivity m = openCentre();

		// List children are shifted one place from adapter positions: child 1 is the first row,
		// the three kind rows come first, and child 4 is Bob's conversation.
		assertEquals(4, m.adapter.getCount());
		assertEquals("1", text(m.listView.getChildAt(1), R.id.message_num));
		assertEquals("1", text(m.listView.getChildAt(2), R.id.message_num));
		// No like was seeded, so the third row's badge is hidden rather than showing 0.
		assertEquals(View.INVISIBLE, m.listView.getChildAt(3).findViewById(R.id.message_num).getVisibility());
		View letter = m.listView.getChildAt(4);
		assertEquals("Bob", text(letter, R.id.title));
		assertEquals("hello ann", text(letter, R.id.describe));
		assertEquals("1", text(letter, R.id.message_num));

		// A conversation row opens the chat with Bob under "dto", by the id the chat sends to.
		m.listView.performItemClick(letter, 4, 0);
		Intent chat = shadowOf(m).getNextStartedActivity();
		assertEquals(PrivateLetterActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(bob, ((UserInfo2) chat.getSerializableExtra("dto")).getUserId());

		// Ignore all: badges and button go, and the stub has nothing unread.
		assertEquals(View.VISIBLE, m.ignoreButton.getVisibility());
		m.ignoreButton.performClick();
		waitAndIdle(1000);
		assertEquals(View.GONE, m.ignoreButton.getVisibility());
		// getView builds the row again from the adapter's data, so this checks the data and not
		// only the view the click touched.
		assertEquals(View.INVISIBLE, m.adapter.getView(3, null, m.listView).findViewById(R.id.message_num).getVisibility());
		JSONObject c = centre();
		// Adding the two counters checks that both are zero at once; the list's first entry is the
		// only conversation, Bob's, with its unread number cleared.
		assertEquals(0, c.getInt("notification_count") + c.getInt("review_count"));
		assertEquals(0, c.getJSONArray("list").getJSONObject(0).getInt("number"));
	}

	@Test
	public void rowsOpenNoticesCommentsAndLikes() throws Exception {
		Messages.notice(ann, 1, 5, "your thread is essence");
		Messages.review(bob, ann, 5, 0, "My thread", "nice thread");
		Messages.like(bob, ann, 5, 0, "My thread");
		MessageActivity m = openCentre();
		ListView list = m.listView;
		String[] titles = { "Notices", "Comments", "Likes" };
		SystemActivity[] screens = new SystemActivity[3];
		// Rows 1 to 3 each start a SystemActivity whose intent carries code row - 1, that is 0, 1
		// and 2; each screen is built from exactly that intent.
		for (int row = 1; row <= 3; row++) {
			list.performItemClick(list.getChildAt(row), row, 0);
			Intent next = shadowOf(m).getNextStartedActivity();
			assertEquals(row - 1, next.getIntExtra("code", -1));
			screens[row - 1] = Robolectric.buildActivity(SystemActivity.class, next).setup().get();
			waitAndIdle(1500);
			// The title shows that the code picked the right kind: Notices, Comments or Likes.
			assertEquals(titles[row - 1], ((TextView) screens[row - 1].findViewById(R.id.title_tv)).getText().toString());
		}
		assertEquals("your thread is essence", text(screens[0].listView.getChildAt(1), R.id.describe));
		View review = screens[1].listView.getChildAt(1);
		assertEquals("Bob", text(review, R.id.title));
		assertEquals("nice thread", text(review, R.id.describe));
		assertEquals("Your thread: My thread", text(review, R.id.my_post));
		// Opening a list marks its kind read at the stub (SetMessageReadByType).
		JSONObject c = centre();
		// Checked only after all three screens have opened, because each one marks only its own
		// kind read.
		assertEquals(0, c.getInt("notification_count") + c.getInt("review_count") + c.getInt("like_count"));
		assertEquals("Bob", text(screens[2].listView.getChildAt(1), R.id.title));
	}
}
