/*
 * Robolectric tests that walk from a member's homepage to that member's threads, to a private chat
 * with them, and to blocking them, all against a stub server started for each test. The before
 * step starts the server, creates two members and logs Ann in; the after step logs out and stops
 * the server. openHomepage opens Bob's homepage as seen by whoever is logged in. The tests move
 * between screens by taking the intent a click started from shadowOf(...).getNextStartedActivity()
 * and building the next activity from it, so no screen is started on its own.
 */
package cn.com.beltaren.message;

import static cn.com.beltaren.message.MessageCentreTest.waitAndIdle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.com.beltaren.AppConfig;
import cn.com.beltaren.R;
import cn.com.beltaren.community.DetailsActivity;
import cn.com.beltaren.community.SendPostActivity;
import cn.com.beltaren.community.entity.ForumEntity;
import cn.com.beltaren.community.entity.PostEntity;
import cn.com.beltaren.message.model.PrivateMessage;
import cn.com.beltaren.util.async.ApiClient;
import cn.com.beltaren.util.data.UserData;
import cn.com.beltaren.util.model.UserInfo2;
import server.Messages;
import server.StubServer;

/**
 * A member's homepage, its private chat and blocking. The test hands the homepage the member under
 * "dto", as the avatars that open it do; from there the screens are joined as the app joins them.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalHomepageTest {

	private Context context;
	/**
	 * Member ids of the two test members, filled in start from the first element that member
	 * returns.
	 */
	private int ann, bob;
	/**
	 * Client keys from the second element that member returns; bobKey is later sent as Bob's
	 * client_key when the test queries the server as him.
	 */
	private String annKey, bobKey;

	@Before
	public void start() throws Exception {
		context = RuntimeEnvironment.getApplication();
		// The stub server is started and its URL stored before any member is created or logged in.
		AppConfig.serviceUrl = StubServer.start();
		String[] a = MessageCentreTest.member("ann@example.com", "Ann");
		String[] b = MessageCentreTest.member("bob@example.com", "Bob");
		bob = Integer.parseInt(b[0]);
		bobKey = b[1];
		ann = Integer.parseInt(a[0]);
		annKey = a[1];
		// Ann stays the logged-in viewer unless a test switches members.
		MessageCentreTest.logIn(context, ann, a[1], "Ann");
		MessageCentreTest.initImageLoader(context);
	}

	@After
	public void stop() {
		// Undoes start in reverse order: the stored login first, then the server.
		UserData.logout(context);
		StubServer.stop();
	}

	private PersonalHomepageActivity openHomepage() throws Exception {
		UserInfo2 user = new UserInfo2();
		// User id and member id both carry Bob's number.
		user.setUserId(bob);
		user.setMemberId(bob);
		Bundle extras = new Bundle();
		extras.putSerializable("dto", user);
		PersonalHomepageActivity h = Robolectric.buildActivity(PersonalHomepageActivity.class,
				new Intent(context, PersonalHomepageActivity.class).putExtras(extras)).setup().get();
		// Waits 1500 ms so the homepage's loading can finish before any assertion.
		waitAndIdle(1500);
		return h;
	}

	@Test
	public void homepageShowsMemberAndThreads() throws Exception {
		// Bob posts in "Chat" through the post screen, handed the forum as the forum screen hands it.
		MessageCentreTest.logIn(context, bob, bobKey, "Bob");
		ForumEntity chat = new ForumEntity();
		chat.setId(3);
		chat.setTitle("Chat");
		SendPostActivity post = Robolectric.buildActivity(SendPostActivity.class,
				new Intent(context, SendPostActivity.class).putExtra("dto", chat)).setup().get();
		((TextView) post.findViewById(R.id.et_send_post_title)).setText("Sleeping well");
		((TextView) post.findViewById(R.id.et_send_post_content)).setText("ten hours");
		post.findViewById(R.id.title_btn_right2).performClick();
		waitAndIdle(2000);
		// Logs back in as Ann so Bob's homepage is seen by a different member.
		MessageCentreTest.logIn(context, ann, annKey, "Ann");
		PersonalHomepageActivity h = openHomepage();
		assertEquals("Bob", ((TextView) h.findViewById(R.id.headertitle)).getText().toString());
		// After Bob's single post, the thread count label must end in 1.
		assertEquals("全部话题：1", ((TextView) h.findViewById(R.id.all_threads)).getText().toString());
		assertEquals(1, h.adapter.getCount());
		// Child 1 and list position 1 both stand for the adapter's only item, so the list is
		// expected to have one header view ahead of it.
		View row = h.listView.getChildAt(1);
		assertEquals("Sleeping well", ((TextView) row.findViewById(R.id.title)).getText().toString());

		h.listView.performItemClick(row, 1, 0);
		// The click's started intent is read back without running the details screen.
		Intent details = shadowOf(h).getNextStartedActivity();
		assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("Sleeping well", ((PostEntity) details.getSerializableExtra("dto")).getTitle());
	}

	@Test
	public void chatShowsLettersEchoesAndBlocks() throws Exception {
		// One letter in each direction is placed on the stub server before the homepage opens.
		Messages.letter(ann, bob, "hi bob");
		Messages.letter(bob, ann, "hello ann");
		PersonalHomepageActivity h = openHomepage();
		h.findViewById(R.id.private_letter_lin).performClick();
		Intent next = shadowOf(h).getNextStartedActivity();
		// The controller is kept so the chat screen can be recreated later.
		ActivityController<PrivateLetterActivity> screen = Robolectric.buildActivity(PrivateLetterActivity.class, next).setup();
		PrivateLetterActivity chat = screen.get();
		waitAndIdle(1500);
		assertEquals("Bob", ((TextView) chat.findViewById(R.id.title_tv)).getText().toString());
		assertEquals(2, chat.adapter.getCount());
		View mine = row(chat.messageList, 0), other = row(chat.messageList, 1);
		assertEquals(View.VISIBLE, mine.findViewById(R.id.chat_mine_re).getVisibility());
		assertEquals("hi bob", ((TextView) mine.findViewById(R.id.mine_tv)).getText().toString());
		assertEquals(View.VISIBLE, other.findViewById(R.id.chat_other_re).getVisibility());
		assertEquals("hello ann", ((TextView) other.findViewById(R.id.other_tv)).getText().toString());

		// Send: the letter is echoed at once and reaches Bob's side of the conversation; a turn of the
		// screen keeps the typed letter.
		chat.inputEdit.setText("see you");
		// recreate rebuilds the activity as a configuration change would, and the typed text must
		// survive it.
		chat = screen.recreate().get();
		waitAndIdle(1500);
		assertEquals("see you", chat.inputEdit.getText().toString());
		chat.sendButton.performClick();
		waitAndIdle(1000);
		// The sent letter is echoed at index 2, after the two stored letters, and the input box is
		// cleared.
		assertEquals(3, chat.adapter.getCount());
		assertEquals("see you", ((PrivateMessage) chat.adapter.getItem(2)).getContent());
		assertEquals("", chat.inputEdit.getText().toString());
		HashMap<String, Object> p = new HashMap<String, Object>();
		p.put("dataJson", new JSONObject().put("member_id", bob).put("client_key", bobKey)
				.put("target_member_id", ann).toString());
		// The server is queried as Bob with his own key, and index 0 of his list must be the
		// letter just sent.
		JSONObject bobs = new JSONObject(ApiClient.request("GetPrivateLetter", p)).getJSONObject("data");
		assertEquals("see you", bobs.getJSONArray("list").getJSONObject(0).getString("content"));

		// Block: title button, confirm; Bob's letters no longer reach Ann.
		chat.findViewById(R.id.title_btn_right2).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The confirm button is found by its label anywhere in the dialog's view tree.
		Button ok = findButton(dialog.getWindow().getDecorView(), chat.getString(R.string.btn_ok));
		ok.performClick();
		waitAndIdle(1000);
		assertFalse(dialog.isShowing());
		// After blocking, a letter from Bob must be refused, while Ann can still write to Bob.
		assertFalse(Messages.letter(bob, ann, "still there?"));
		assertTrue(Messages.letter(ann, bob, "bye"));

		// Leaving hands the last letter back to the message centre (result 2).
		chat.finish();
		assertEquals(2, shadowOf(chat).getResultCode());
	}

	/** The shown row of an adapter position. */
	private static View row(android.widget.ListView list, int position) {
		// Maps an adapter position to a child index by adding the header count and subtracting the
		// first visible position, e.g. position 0 with one header and nothing scrolled gives child
		// 1.
		return list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
	}

	private static Button findButton(View v, String text) {
		// Searches depth-first in child order and returns the first button whose text equals the
		// label exactly, or null if none matches.
		if (v instanceof Button && text.equals(((Button) v).getText().toString())) {
			return (Button) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				Button b = findButton(((ViewGroup) v).getChildAt(i), text);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}
}
