/*
 * Robolectric tests that walk the doctor service screens against a stub server started fresh for
 * each test. Each test signs a member in and, where needed, seeds server state with atServer. It
 * then opens the doctor screen through the main screen's right button and reaches each child
 * screen by taking the next started intent and building that activity. Background work is waited
 * on with await, which alternates real sleeps with advancing the main looper's clock. The doctor
 * field keeps the controller so tests can pause and resume the screen and make it reread UserData.
 */
package cn.com.beltaren.main.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.beltaren.AppConfig;
import cn.com.beltaren.R;
import cn.com.beltaren.community.pictures.util.PhotoItem;
import cn.com.beltaren.community.pictures.util.SelectedPhotos;
import cn.com.beltaren.main.MainStart;
import cn.com.beltaren.main.NewMainActivity;
import cn.com.beltaren.main.model.Member;
import cn.com.beltaren.monitoring.MonitorActivatePillow;
import cn.com.beltaren.util.async.ApiClient;
import cn.com.beltaren.util.data.UserData;
import server.Featured;
import server.StubServer;

/** The doctor service from the main screen: state, phone binding, activation, service pages, questions. */
@RunWith(RobolectricTestRunner.class)
public class DoctorTest {

	/**
	 * The application context, shared by the tests for UserData reads and writes and for
	 * resources.
	 */
	private final Context ctx = RuntimeEnvironment.getApplication();
	/**
	 * Set by doctorScreen; a later call replaces it, so pause and resume always reach the newest
	 * doctor screen.
	 */
	private ActivityController<DocMainAcitivity> doctor;

	@Before
	public void start() throws Exception {
		// The stub's address must be set before any activity is built so that every request goes
		// to it.
		AppConfig.serviceUrl = StubServer.start();
	}

	@After
	public void stop() throws Exception {
		// SelectedPhotos.photos is static, so a photo added by one test would otherwise still be
		// selected in the next.
		SelectedPhotos.photos.clear();
		UserData.logout(ctx);
		StubServer.stop();
	}

	private static void idle() {
		// Runs only the tasks already due on the main looper and does not move its clock forward.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Polls (short sleeps, then the main looper) until the condition holds, at most 10 s. */
	private static void await(BooleanSupplier done) throws InterruptedException {
		// At most 200 rounds of a 50 ms sleep, 10 s of real time. Each round also advances the
		// looper clock by 100 ms so delayed posts run. The loop stops as soon as the condition
		// holds.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		}
		// Checks once more after the loop, so a condition that never held fails the test here.
		assertTrue(done.getAsBoolean());
	}

	private static <T extends Activity> T open(Activity from, Class<T> type) {
		// Takes the intent off the started-activity queue, so each started screen can be opened
		// only once.
		Intent next = shadowOf(from).getNextStartedActivity();
		// If nothing was started, next is null and the test fails on this line.
		assertEquals(type.getName(), next.getComponent().getClassName());
		// setup() takes the new activity through create, start and resume with the intent it was
		// started with.
		return Robolectric.buildActivity(type, next).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Clicks the button with this text in the dialog last shown. */
	private static void clickDialog(String label) {
		// Searches the dialog's whole view tree and fails if no button with exactly this label
		// handled the click. idle then lets handlers posted by the click run.
		assertTrue(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label));
		idle();
	}

	private static boolean find(View v, String label) {
		// performClick is true only when a click listener ran, so a matching button without a
		// listener lets the search go on.
		if (v instanceof Button && label.equals(((Button) v).getText().toString())) {
			return v.performClick();
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				// Depth-first, stopping at the first button that took the click.
				if (find(((ViewGroup) v).getChildAt(i), label)) {
					return true;
				}
			}
		}
		return false;
	}

	/** The doctor screen as the main screen's right button opens it. */
	private DocMainAcitivity doctorScreen() {
		MainStart.asReturningUser(RuntimeEnvironment.getApplication());
		NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		idle();
		// The main screen starts the splash first. Taking it off the queue leaves the doctor
		// screen's intent as the next one.
		shadowOf(main).getNextStartedActivity(); // the splash
		main.findViewById(R.id.id_iv_right).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(DocMainAcitivity.class.getName(), next.getComponent().getClassName());
		doctor = Robolectric.buildActivity(DocMainAcitivity.class, next).setup();
		return doctor.get();
	}

	/** The server side of an earlier binding (the family's phone) and, with an expiry, a VIP grant. */
	private void atServer(int memberId, String phone, String expiry) throws Exception {
		// SetFamily stores the phone in infoJson as {"phone": phone} for the signed-in member's
		// client key and family.
		HashMap<String, Object> p = new HashMap<String, Object>();
		p.put("memberId", memberId);
		p.put("clientKey", UserData.getClientKey(ctx));
		p.put("familyId", UserData.getFamilyId(ctx));
		p.put("infoJson", new JSONObject().put("phone", phone).toString());
		ApiClient.request("SetFamily", p);
		// With a null expiry the member stays bound but not VIP.
		if (expiry != null) {
			Featured.grantVip(memberId, expiry);
		}
	}

	/** The doctor screen once the main screen's sync has brought the bound phone. */
	private DocMainAcitivity doctorScreenWithPhone(String phone) throws InterruptedException {
		DocMainAcitivity doc = doctorScreen();
		// Waits until the main screen's background sync has stored the bound phone in UserData.
		await(() -> phone.equals(UserData.getDoctorBindPhone(ctx)));
		// The doctor screen was already showing when the phone arrived. Pausing and resuming it
		// makes it redraw its labels.
		doctor.pause().resume();
		return doc;
	}

	@Test
	public void bindPhoneFromTheMainScreen() throws Exception {
		Member.logIn(ctx, "bind@example.com", "Bind");
		DocMainAcitivity doc = doctorScreen();
		// A new member with no bound phone sees the unbound labels.
		assertEquals("Not a VIP member", text(doc, R.id.doc_iv_type));
		assertEquals("Bind phone", text(doc, R.id.doc_iv_activice));

		doc.findViewById(R.id.doc_iv_activice).performClick();
		DocBindPhoneAcitivity bind = open(doc, DocBindPhoneAcitivity.class);
		String phone = "13800001111";
		((EditText) bind.findViewById(R.id.bindphone_phone)).setText(phone);
		bind.findViewById(R.id.bindphone_get_indentify).performClick();
		// String.valueOf turns a missing toast into "null", so the check is just false until the
		// toast appears.
		await(() -> "Code sent".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		((EditText) bind.findViewById(R.id.bindphone_identify)).setText(Featured.smsCodeFor(phone));
		assertTrue(bind.findViewById(R.id.doctor_bindphone_next).isEnabled());
		bind.findViewById(R.id.doctor_bindphone_next).performClick();
		// The bind screen finishes only after the server accepts the code.
		await(bind::isFinishing);
		assertEquals(phone, UserData.getDoctorBindPhone(ctx));

		// Back on the doctor screen: bound, not yet activated.
		doctor.pause().resume();
		assertEquals("VIP not activated", text(doc, R.id.doc_iv_type));
		assertEquals("Activate", text(doc, R.id.doc_iv_activice));
	}

	@Test
	public void activationWithACardIsRefused() throws Exception {
		Member m = Member.logIn(ctx, "card@example.com", "Card");
		// The phone is bound at the server without an expiry, so activation is still offered.
		atServer(m.id, "13800002222", null);
		DocMainAcitivity doc = doctorScreenWithPhone("13800002222");
		assertEquals("VIP not activated", text(doc, R.id.doc_iv_type));
		doc.findViewById(R.id.doc_iv_activice).performClick();
		DocActivationTipAcitivity tip = open(doc, DocActivationTipAcitivity.class);
		tip.findViewById(R.id.doctor_step_next).performClick();
		Intent next = shadowOf(tip).getNextStartedActivity();
		assertEquals(4, next.getIntExtra("type", -1));
		MonitorActivatePillow pillow = Robolectric.buildActivity(MonitorActivatePillow.class, next).setup().get();
		((EditText) pillow.findViewById(R.id.monitor_activate_pillow_edittext_card)).setText("12345678");
		((EditText) pillow.findViewById(R.id.monitor_activate_pillow_edittext_psw)).setText("8765");
		// Clears earlier toasts so the await below only sees the one from this click.
		ShadowToast.reset();
		pillow.findViewById(R.id.monitor_activate_pillow_button).performClick();
		await(() -> ShadowToast.getLatestToast() != null);
		// A refused card keeps the activation screen open and leaves the VIP flag false.
		assertFalse(pillow.isFinishing());
		assertFalse(UserData.isDoctorVipActivated(ctx));
	}

	@Test
	public void servicePagesLoadTheirAssets() throws Exception {
		Member.logIn(ctx, "pages@example.com", "Pages");
		DocMainAcitivity doc = doctorScreen();
		doc.findViewById(R.id.doc_rl_vip).performClick();
		DocVipAcitivity vip = open(doc, DocVipAcitivity.class);
		int[] rows = { R.id.doc_rl_24hr, R.id.doc_rl_consult, R.id.doc_rl_sp, R.id.doc_rl_sos };
		DocViewActivity first = null;
		for (int row : rows) {
			vip.findViewById(row).performClick();
			// Peek leaves the intent queued, so open() below can still take it.
			Intent page = shadowOf(vip).peekNextStartedActivity();
			// Fails the test with an IOException if the page's asset file is missing.
			ctx.getAssets().open("doc/" + page.getStringExtra("path")).close();
			DocViewActivity view = open(vip, DocViewActivity.class);
			// Keeps the first page for the hotline check after the loop.
			first = first == null ? view : first;
			assertEquals("file:///android_asset/doc/" + page.getStringExtra("path"),
					shadowOf((WebView) view.findViewById(R.id.wb)).getLastLoadedUrl());
		}
		// A hotline link in the page asks first (the page calls from its own thread); cancelling places no call.
		DocViewActivity.JsBridge bridge = (DocViewActivity.JsBridge) shadowOf((WebView) first.findViewById(R.id.wb))
				.getJavascriptInterface("linklistner");
		// Runs openLink on its own thread, as the page's script would. Joining and then idling
		// lets the dialog it posts show on the main looper.
		Thread page = new Thread(() -> bridge.openLink("file:///android_asset/doc/Services_1_CN.htm#a1"));
		page.start();
		page.join();
		idle();
		clickDialog(ctx.getString(android.R.string.cancel));
		// No started activity after cancel means no call was placed.
		assertNull(shadowOf(first).getNextStartedActivity());
	}

	@Test
	public void askADoctorNeedsVip() throws Exception {
		Member m = Member.logIn(ctx, "ask@example.com", "Ask");
		atServer(m.id, "13800003333", null);
		DocMainAcitivity doc = doctorScreenWithPhone("13800003333");
		// Bound but not activated: the screen offers activation instead of the question form.
		doc.findViewById(R.id.doc_rl_consult).performClick();
		// No question form is started; a dialog is shown instead.
		assertNull(shadowOf(doc).getNextStartedActivity());
		clickDialog(ctx.getString(R.string.btn_cancel));

		// Activated (the server's grant, read at the next start).
		atServer(m.id, "13800003333", "2099-12-31");
		// Builds a new main and doctor screen so that the main screen's sync reads the grant just
		// added.
		doc = doctorScreenWithPhone("13800003333");
		await(() -> UserData.isDoctorVipActivated(ctx));
		// Redraws once the activated flag is set, so the expiry label shows.
		doctor.pause().resume();
		assertEquals("2099-12-31 expires", text(doc, R.id.doc_iv_time));
		doc.findViewById(R.id.doc_rl_consult).performClick();
		DoConsultAcitivity ask = open(doc, DoConsultAcitivity.class);
		ask.findViewById(R.id.ed_description).requestFocus();
		((EditText) ask.findViewById(R.id.ed_description)).setText("I wake up at three every night");
		ask.findViewById(R.id.ll_sex).performClick();
		// Item 1, checked later as gender 1 in the stored question.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ask.findViewById(R.id.ll_date).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from zero, so 2 is March and the form shows "1980-03".
		date.updateDate(1980, 2, 1);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("1980-03", text(ask, R.id.tv_consult_date));
		// One photo, as the album leaves it.
		File file = new File(ctx.getCacheDir(), "photo.jpg");
		FileOutputStream out = new FileOutputStream(file);
		// A 40×30 JPEG in the cache directory, added to SelectedPhotos as the album would add it.
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
		out.close();
		PhotoItem photo = new PhotoItem();
		photo.setImagePath(file.getPath());
		SelectedPhotos.photos.add(photo);

		Button send = (Button) ask.findViewById(R.id.title_btn_right2);
		assertTrue(send.isEnabled());
		send.performClick();
		// An empty description means the send went through and the form was reset.
		await(() -> "".equals(text(ask, R.id.ed_description)));
		// the form is back to its prompts: a new question alone cannot be sent
		((EditText) ask.findViewById(R.id.ed_description)).setText("And at four");
		assertFalse(send.isEnabled());
		JSONObject q = questions(m).getJSONObject(0);
		assertEquals("I wake up ", q.getString("title"));
		assertEquals(1, q.getInt("gender"));
		assertEquals("1980-03", q.getString("birthday"));
		// One attachment for the one selected photo.
		assertEquals(1, q.getJSONArray("attachments").length());
	}

	@Test
	public void historyPagesNewestFirst() throws Exception {
		Member m = Member.logIn(ctx, "his@example.com", "His");
		atServer(m.id, "13800004444", "2099-12-31");
		// Submits Question 1 to Question 12 straight to the server, in order, so Question 12 is
		// the newest.
		for (int i = 1; i <= 12; i++) {
			HashMap<String, Object> p = new HashMap<String, Object>();
			p.put("dataJson", new JSONObject().put("member_id", m.id).put("client_key", UserData.getClientKey(ctx))
					.put("title", "Question " + i).put("description", "Question " + i).toString());
			ApiClient.request("SubmitQuestionToDoctor", p);
		}
		DocMainAcitivity doc = doctorScreen();
		doc.findViewById(R.id.doc_rl_history).performClick();
		DoConsultHisAcitivity his = open(doc, DoConsultHisAcitivity.class);
		// Page 1 of 10 is the ten newest; the next page brings the two oldest.
		await(() -> his.consults.size() == 10);
		java.util.Set<String> titles = new java.util.HashSet<String>();
		his.consults.forEach(c -> titles.add(c.getTitle()));
		// Question 2 falls on the second page, with Question 1.
		assertTrue(titles.contains("Question 12") && !titles.contains("Question 2"));
		// Loads the next page; both results are added to consults.
		his.refreshDelayed();
		await(() -> his.consults.size() == 12);
		// The adapter's count includes the list's header and footer views, so they are subtracted
		// to count only the rows.
		assertEquals(12, his.listView.getAdapter().getCount() - his.listView.getHeaderViewsCount() - his.listView.getFooterViewsCount());
	}

	private JSONArray questions(Member m) throws Exception {
		HashMap<String, Object> p = new HashMap<String, Object>();
		p.put("memberId", m.id);
		p.put("clientKey", UserData.getClientKey(ctx));
		p.put("count", 10);
		p.put("page", 1);
		// Reads the first page of up to ten of the member's questions from data.questions. Index 0
		// is the newest.
		return new JSONObject(ApiClient.callService("GetQuestionsByMemberId", p)).getJSONObject("data").getJSONArray("questions");
	}
}
