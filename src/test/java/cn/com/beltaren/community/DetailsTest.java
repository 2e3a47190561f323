/*
 * Drives the thread detail screen from start to finish against the stub server. Each test logs a
 * member in, seeds threads and reviews through Bbs, and opens the first thread row of the
 * community home. It then clicks views and checks two things: what the screen shows, and the
 * server state that Bbs and Featured read back. After each action, CommunityTest.waitAndIdle lets
 * background requests settle before any assertion. The helpers find the reviews list and count
 * only its real rows.
 */
package cn.com.beltaren.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.beltaren.AppConfig;
import cn.com.beltaren.R;
import cn.com.beltaren.community.entity.CommentEntity;
import cn.com.beltaren.message.PersonalHomepageActivity;
import cn.com.beltaren.util.data.UserData;
import cn.com.beltaren.util.omeview.xlist.BaseListView;
import cn.com.beltaren.vip.MyTaskActivity;
import server.Bbs;
import server.Featured;
import server.StubServer;

/** A thread opened from the community home: its reviews, likes, a review, a reply, a report, deleting. */
@RunWith(RobolectricTestRunner.class)
public class DetailsTest {

	/**
	 * The application context, used to log the member in before a test and out after it, and as
	 * the target of the popup lookups.
	 */
	private Context context;

	@Before
	public void startServer() throws Exception {
		// Set before any test builds an activity, so every request the screens make goes to the
		// stub server that start() has just brought up.
		context = RuntimeEnvironment.getApplication();
		AppConfig.serviceUrl = StubServer.start();
	}

	@After
	public void stopServer() throws Exception {
		// Lets requests started by the test's last action finish while the stub still answers.
		// Only then are the member and server torn down.
		CommunityTest.waitAndIdle(2000);
		// Clears the member that UserData holds for this context, so the next test's logIn starts
		// from no member.
		UserData.logout(context);
		StubServer.stop();
	}

	/** The home's first thread row tapped, as ThreadItemClickListener opens it. */
	private static DetailsActivity openFirstThread() throws Exception {
		// Builds the community home with whatever threads the test seeded just before this call.
		// The first thread row is therefore the most recent seed only if the home lists it first.
		CommunityActivity home = CommunityTest.openHome();
		ListView threads = (ListView) home.findViewById(R.id.communtiy_listview);
		// List positions count header views first. With one header, the first thread sits at
		// position 1, and the same number is passed as both position and id.
		int row = threads.getHeaderViewsCount();
		threads.performItemClick(threads.getAdapter().getView(row, null, threads), row, row);
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(DetailsActivity.class.getName(), next.getComponent().getClassName());
		// setup() runs the create, start and resume steps with the home's intent. The following
		// wait lets the thread and its first page of reviews load.
		DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, next).setup().get();
		CommunityTest.waitAndIdle(1500);
		return details;
	}

	/**
	 * Returns the reviews list; the cast fails if the layout's listview is not a BaseListView.
	 */
	private static BaseListView<?> reviews(DetailsActivity details) {
		return (BaseListView<?>) details.findViewById(R.id.listview);
	}

	private static int reviewCount(BaseListView<?> list) {
		// The adapter's count includes header and footer rows, so they are subtracted. For
		// example, 22 items with one header and one footer give 20 reviews.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	@Test
	public void threadShowsItsReviewsPagedByTwenty() throws Exception {
		int me = CommunityTest.logIn(context, "cy@example.com", "Cy");
		// Seeds 25 reviews, so the first page must stop at 20 and a single load-more must bring
		// the other 5.
		int thread = Bbs.addThread(me, 3, "Quiet night", "No noise at all");
		for (int i = 1; i <= 25; i++) {
			Bbs.addReview(me, thread, "review " + i);
		}
		DetailsActivity details = openFirstThread();
		assertEquals("Quiet night", ((TextView) details.findViewById(R.id.title)).getText().toString());
		BaseListView<?> list = reviews(details);
		int headers = list.getHeaderViewsCount();
		assertEquals(20, reviewCount(list));
		// Reviews are listed oldest first: the row right after the headers is the first one added.
		assertEquals("review 1", ((CommentEntity) list.getAdapter().getItem(headers)).getContent());
		// Called directly instead of by scrolling to the list's end. The wait then lets the second
		// page arrive and be appended.
		list.onLoadMore();
		CommunityTest.waitAndIdle(1500);
		assertEquals(25, reviewCount(list));
		// Position headers + 24 is the 25th review, which shows that the second page was appended
		// after the first, not put in its place.
		assertEquals("review 25", ((CommentEntity) list.getAdapter().getItem(headers + 24)).getContent());

		// A reviewer's avatar opens that member's homepage.
		list.getAdapter().getView(headers, null, list).findViewById(R.id.user_avatar).performClick();
		// The avatar click starts the homepage. Its intent is built into a real activity so the
		// header can be checked once the profile loads.
		Intent next = shadowOf(details).getNextStartedActivity();
		PersonalHomepageActivity homepage = Robolectric.buildActivity(PersonalHomepageActivity.class, next).setup().get();
		CommunityTest.waitAndIdle(1500);
		assertEquals("Cy", ((TextView) homepage.findViewById(R.id.headertitle)).getText().toString());
	}

	@Test
	public void likeAndUnlikeTheThreadAndAReview() throws Exception {
		int me = CommunityTest.logIn(context, "di@example.com", "Di");
		int thread = Bbs.addThread(me, 3, "Rain", "Rain helps");
		int review = Bbs.addReview(me, thread, "agreed, rain");
		DetailsActivity details = openFirstThread();
		TextView like = (TextView) details.findViewById(R.id.thread_like);
		like.performClick();
		CommunityTest.waitAndIdle(1000);
		assertEquals(1, Bbs.likesOf(thread));
		// Besides the server count, the like view's selected state is the on-screen sign of the
		// like.
		assertTrue(like.isSelected());
		like.performClick();
		CommunityTest.waitAndIdle(1000);
		assertEquals(0, Bbs.likesOf(thread));

		BaseListView<?> list = reviews(details);
		int row = list.getHeaderViewsCount();
		// The row view comes straight from the adapter and is not attached to the screen. Its
		// click listener still sends the praise request.
		TextView praise = (TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.praise);
		praise.performClick();
		CommunityTest.waitAndIdle(1000);
		assertEquals(1, Bbs.likesOf(review));
		praise.performClick();
		CommunityTest.waitAndIdle(1000);
		assertEquals(0, Bbs.likesOf(review));
	}

	/** The lines of the last toast shown (the gold toast: a title, the gold, the experience). */
	private static String toastLines() {
		// Each child of the toast view is cast to TextView, so a toast with any other kind of
		// child throws ClassCastException.
		LinearLayout lines = (LinearLayout) ShadowToast.getLatestToast().getView();
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < lines.getChildCount(); i++) {
			// Every line is prefixed with '|'. A toast with an empty first line, then "1" and "2",
			// therefore reads "||1|2".
			text.append('|').append(((TextView) lines.getChildAt(i)).getText());
		}
		return text.toString();
	}

	@Test
	public void likeAndReviewEachCountTheirTaskAndPayGold() throws Exception {
		int me = CommunityTest.logIn(context, "hal@example.com", "Hal");
		Bbs.addThread(999, 3, "White noise", "All night long");
		DetailsActivity details = openFirstThread();
		// The gold balance is read after the thread opens and before any action. Like (1) plus
		// review (2) must then raise it by exactly 3.
		int gold = Featured.goldOf(me);
		details.findViewById(R.id.thread_like).performClick();
		CommunityTest.waitAndIdle(1000);
		assertEquals("||1|2", toastLines()); // like a thread: 1 gold, 2 experience
		// Opens the comment input; the text is typed into it and then sent with the send button.
		details.findViewById(R.id.thread_comment).performClick();
		((EditText) details.findViewById(R.id.thread_detail_comment)).setText("Works for me too");
		details.findViewById(R.id.thread_btn_sendComment).performClick();
		CommunityTest.waitAndIdle(1500);
		assertEquals("||2|5", toastLines()); // review a thread: 2 gold, 5 experience
		assertEquals(gold + 3, Featured.goldOf(me));

		// Built without an intent after both actions, so the task list reflects the counts the
		// server now holds.
		MyTaskActivity tasks = Robolectric.buildActivity(MyTaskActivity.class).setup().get();
		CommunityTest.waitAndIdle(1000);
		ListView list = (ListView) tasks.findViewById(R.id.el_my_mission);
		// The rows at adapter positions 2 and 3 carry the like and review tasks. Their texts show
		// the gold per task, 1 and 2, and one use of five today.
		assertEquals("Gold +1, 1 of 5 today", ((TextView) list.getAdapter().getView(2, null, list)
				.findViewById(R.id.tv_normal_mission_glod_times)).getText().toString());
		assertEquals("Gold +2, 1 of 5 today", ((TextView) list.getAdapter().getView(3, null, list)
				.findViewById(R.id.tv_normal_mission_glod_times)).getText().toString());
	}

	@Test
	public void shareSendsTheThreadsLink() throws Exception {
		CommunityTest.logIn(context, "ida@example.com", "Ida");
		int thread = Bbs.addThread(999, 3, "Lullabies", "Which ones?");
		DetailsActivity details = openFirstThread();
		details.findViewById(R.id.thread_share).performClick();
		CommunityTest.waitAndIdle(1000);
		// The share click starts a chooser. The real send intent is wrapped in its EXTRA_INTENT,
		// and the text is read from that inner intent.
		Intent chooser = shadowOf(details).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		// Only the title prefix and the path ending are checked, so the host and port in the link
		// are not tied to a fixed value. The message on failure shows the whole text.
		assertTrue(text, text.startsWith("Lullabies http://") && text.endsWith("/share/thread/" + thread));
	}

	@Test
	public void ownNewReviewOffersDeleteAndDeletesIt() throws Exception {
		CommunityTest.logIn(context, "jo@example.com", "Jo");
		int thread = Bbs.addThread(999, 3, "Cold room", "Better sleep?");
		DetailsActivity details = openFirstThread();
		details.findViewById(R.id.thread_comment).performClick();
		((EditText) details.findViewById(R.id.thread_detail_comment)).setText("Yes, a cool room");
		details.findViewById(R.id.thread_btn_sendComment).performClick();
		CommunityTest.waitAndIdle(1500);
		BaseListView<?> list = reviews(details);
		int row = list.getHeaderViewsCount();
		list.getAdapter().getView(row, null, list).findViewById(R.id.report).performClick();
		// The popup is taken from the application's shadow as the latest one shown. It is the menu
		// the report click just opened.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		TextView entry = (TextView) popup.getContentView().findViewById(R.id.preport_delete);
		// For the member's own review, the entry reads as the to_delete string rather than a
		// report entry.
		assertEquals(details.getString(R.string.to_delete), entry.getText().toString());
		entry.performClick();
		CommunityTest.waitAndIdle(1000);
		assertEquals(Arrays.asList(), Bbs.textsUnder(thread));
		assertEquals(0, reviewCount(list));
	}

	@Test
	public void addAReviewThenReplyToIt() throws Exception {
		int me = CommunityTest.logIn(context, "ed@example.com", "Ed");
		int thread = Bbs.addThread(me, 3, "Fan noise", "Does it help?");
		DetailsActivity details = openFirstThread();
		details.findViewById(R.id.thread_comment).performClick();
		((EditText) details.findViewById(R.id.thread_detail_comment)).setText("It helps me a lot");
		details.findViewById(R.id.thread_btn_sendComment).performClick();
		CommunityTest.waitAndIdle(1500);
		// Bbs.textsUnder(thread) lists the review texts directly under the thread. At this point
		// it holds only the new review.
		assertEquals(Arrays.asList("It helps me a lot"), Bbs.textsUnder(thread));
		BaseListView<?> list = reviews(details);
		int row = list.getHeaderViewsCount();
		assertEquals(1, reviewCount(list));

		// Clicking the review row starts CommentsReplyActivity. Its intent is built into a real
		// activity so the reply can be typed and sent there.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		Intent next = shadowOf(details).getNextStartedActivity();
		assertEquals(CommentsReplyActivity.class.getName(), next.getComponent().getClassName());
		CommentsReplyActivity reply = Robolectric.buildActivity(CommentsReplyActivity.class, next).setup().get();
		CommunityTest.waitAndIdle(1500);
		((EditText) reply.findViewById(R.id.forum_thread_detail_et_comment)).setText("Same for me here");
		reply.findViewById(R.id.forum_thread_detail_btn_sendComment).performClick();
		CommunityTest.waitAndIdle(1500);
		// The review's id is read from the detail list's row, since the screen created the review
		// and the test has no other way to get its id.
		int review = ((CommentEntity) list.getAdapter().getItem(row)).getId();
		assertEquals(Arrays.asList("Same for me here"), Bbs.textsUnder(review));
		BaseListView<?> replies = (BaseListView<?>) reply.findViewById(R.id.list_reply_view);
		// The reply screen's own list counts rows the same way as the reviews list: headers and
		// footers are excluded.
		assertEquals(1, reviewCount(replies));
	}

	@Test
	public void reportSomeoneElsesThread() throws Exception {
		CommunityTest.logIn(context, "fay@example.com", "Fay");
		int thread = Bbs.addThread(999, 3, "Buy pills here", "spam");
		DetailsActivity details = openFirstThread();
		details.findViewById(R.id.title_ib_right).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.preport_delete).performClick();
		CommunityTest.waitAndIdle(1000);
		assertEquals(1, Bbs.reportsOf(thread));
	}

	@Test
	public void deleteOwnReviewThenOwnThread() throws Exception {
		int me = CommunityTest.logIn(context, "gus@example.com", "Gus");
		int thread = Bbs.addThread(me, 3, "Old tip", "Count sheep");
		Bbs.addReview(me, thread, "sheep work");
		DetailsActivity details = openFirstThread();

		// The review row opens the review; its title button (Delete), confirmed, deletes it.
		BaseListView<?> list = reviews(details);
		int row = list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		// Taken as started-for-result, so the request code and intent can be handed back through
		// receiveResult later.
		ShadowActivity.IntentForResult opened = shadowOf(details).getNextStartedActivityForResult();
		CommentsReplyActivity reply = Robolectric.buildActivity(CommentsReplyActivity.class, opened.intent).setup().get();
		CommunityTest.waitAndIdle(1500);
		Button delete = (Button) reply.findViewById(R.id.title_btn_right2);
		assertEquals(reply.getString(R.string.to_delete), delete.getText().toString());
		delete.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The confirm dialog's button is found by its text in the decor view tree. Without it
		// being found, performClick would throw NullPointerException.
		findButton(dialog.getWindow().getDecorView(), reply.getString(R.string.user_register_dialog_btn_sure)).performClick();
		CommunityTest.waitAndIdle(1500);
		assertEquals(Arrays.asList(), Bbs.textsUnder(thread));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the review screen closes a second later
		assertTrue(reply.isFinishing());
		// Robolectric does not return the finished screen's result on its own. It is passed to the
		// detail screen here, and only then does the reviews list drop to 0.
		shadowOf(details).receiveResult(opened.intent, shadowOf(reply).getResultCode(), shadowOf(reply).getResultIntent());
		assertEquals(0, reviewCount(list));

		// The thread's title button, Delete: the thread is gone.
		details.findViewById(R.id.title_ib_right).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		TextView entry = (TextView) popup.getContentView().findViewById(R.id.preport_delete);
		assertEquals(details.getString(R.string.to_delete), entry.getText().toString());
		entry.performClick();
		CommunityTest.waitAndIdle(1000);
		// titlesIn(3) reads the thread titles the thread was seeded under. An empty list means the
		// thread is gone.
		assertEquals(Arrays.asList(), Bbs.titlesIn(3));
		// The report count stays 0, which shows the entry deleted the own thread rather than
		// reporting it.
		assertEquals(0, Bbs.reportsOf(thread));
	}

	/**
	 * A depth-first search that returns the first Button whose text equals the given text, in
	 * child order. It returns null if there is none.
	 */
	private static Button findButton(View v, String text) {
		if (v instanceof Button && text.equals(((Button) v).getText().toString())) {
			return (Button) v;
		}
		// The instanceof test is part of the loop condition, so a plain View never enters the loop
		// and only its own text is checked.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			Button b = findButton(((ViewGroup) v).getChildAt(i), text);
			if (b != null) {
				return b;
			}
		}
		return null;
	}
}
