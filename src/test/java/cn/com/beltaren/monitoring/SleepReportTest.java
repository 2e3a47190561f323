/*
 * Opens the sleep report from history and checks how local nights and server-synced nights are
 * combined, shown and deleted. The test logs in at the stub, writes one night and its detail rows
 * straight into the local tables, and puts a second night on the server: its summary through Sync
 * and its detail rows through Sleep.nightUploaded. The report first shows the local night, then
 * the sync adds the other one, whose rows are fetched only when it is shown. waitFor polls the
 * report's fields while the main looper is idled, since the sync and fetches finish on posted
 * callbacks.
 */
package cn.com.beltaren.monitoring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.beltaren.AppConfig;
import cn.com.beltaren.util.async.ApiClient;
import cn.com.beltaren.util.dao.ifcImpl.MendaleSleepAllIfcImpl;
import cn.com.beltaren.util.dao.ifcImpl.MendaleSleepIfcImpl;
import cn.com.beltaren.util.data.UserData;
import cn.com.beltaren.util.model.ClearMessagesListener;
import cn.com.beltaren.util.model.TurnRecord;
import server.Sleep;
import server.StubServer;

/** The sleep report opened from the history button: nights in MendaleSleep.db, synced with the server. */
@RunWith(RobolectricTestRunner.class)
public class SleepReportTest {

	private final Context ctx = RuntimeEnvironment.getApplication();

	@Before
	public void startServer() throws Exception {
		AppConfig.serviceUrl = StubServer.start();
	}

	@After
	public void stopServer() {
		StubServer.stop();
	}

	/** Registers and logs in at the stub; stores the account as the login screen does. */
	private int logIn() throws Exception {
		HashMap<String, Object> register = new HashMap<String, Object>();
		register.put("dataJson", new JSONObject().put("type", 3).put("email", "sleeper@example.com").put("password", "pw").toString());
		ApiClient.request("Register", register);
		HashMap<String, Object> login = new HashMap<String, Object>();
		login.put("username", "sleeper@example.com");
		login.put("password", "pw");
		JSONObject data = new JSONObject(ApiClient.call("Login", login)).getJSONObject("data");
		UserData.setUserId(ctx, data.getInt("id"));
		UserData.setClientKey(ctx, data.getString("clientKey"));
		return data.getInt("id");
	}

	private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
		// Polls at most 50 times, 100 ms apart, and stops once done is true; it never fails by
		// itself, so the assertion after each call checks the result.
		for (int i = 0; i < 50 && !done.call(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void historyShowsLocalNightSyncsAndLoadsAnotherDevicesNightFromTheServer() throws Exception {
		final int id = logIn();
		// a night monitored on this phone, as the snore monitor writes it
		ClearMessagesListener here = new ClearMessagesListener();
		here.setAccountId(id);
		here.setSleepDate("2026-12-13 23:00:00");
		here.setRemark("Coffee");
		here.setOperatorId("phone");
		here.setDeviceId("phone");
		here.setModel("phone");
		new MendaleSleepAllIfcImpl(ctx).insert(here);
		for (String time : new String[] { "2026-12-13 23:02:00", "2026-12-13 23:04:00" }) {
			TurnRecord row = new TurnRecord();
			row.setAccountId(id);
			row.setSleepDate("2026-12-13 23:00:00");
			row.setTurnCount(3);
			row.setTime(time);
			new MendaleSleepIfcImpl(ctx).insert(row);
		}
		// a night from another of the member's devices: its summary synced, its rows uploaded
		JSONObject other = new JSONObject().put("sleep_id", "pillow-1").put("in_bed_time", 480).put("sleep_time", 450)
				.put("deep_sleep_time", 120).put("turn_count", 9).put("sleep_score", 88).put("remark", "Tea")
				.put("wakeup_state", 1).put("start_date", "2026-12-12 23:00:00").put("end_date", "2026-12-13 07:00:00")
				.put("is_deleted", false).put("qq_health", false).put("device_name", "pillow").put("source_type", 3)
				.put("snroe_duration", 0).put("snore_count", 0).put("breath_rate", 0);
		HashMap<String, Object> sync = new HashMap<String, Object>();
		sync.put("memberId", String.valueOf(id));
		sync.put("clientKey", UserData.getClientKey(ctx));
		// Sync's data holds this one night under "sleep" and an empty mix_audio array.
		sync.put("data", new JSONObject().put("sleep", new JSONArray().put(other)).put("mix_audio", new JSONArray()).toString());
		ApiClient.request("Sync", sync);
		Sleep.nightUploaded(id, "pillow-1", new JSONArray().put(new JSONObject().put("sleep_detail_id", "d1")
				.put("sample_count", 1).put("act_count", 2).put("turn_count", 5).put("sleep_quality", 0.5)
				.put("record_date", "2026-12-12 23:30:00")), new JSONArray());

		// the history button opens the report with wakeup=false: the newest night here first
		Intent intent = new Intent(ctx, MonitorResultReportActivity.class).putExtra("wakeup", false);
		final MonitorResultReportActivity report = Robolectric.buildActivity(MonitorResultReportActivity.class, intent).setup().get();
		// Right after setup only the local night is on screen, before any sync result has arrived.
		assertTrue(report.summaryText.getText().toString().contains("Coffee"));
		// The chart lists each detail row's time with its turn count; the later local row shows 3.
		assertTrue(report.chartText.getText().toString().contains("2026-12-13 23:04:00 3"));

		// the sync brings the other night in; its rows come from the server when it is shown
		waitFor(() -> report.dateCount == 2);
		assertEquals(2, report.dateCount);
		report.prevButton.performClick();
		// Waits for the turn count 5 of the uploaded row, which appears only after the fetch for
		// the older night returns.
		waitFor(() -> report.chartText.getText().toString().contains("5"));
		assertTrue(report.summaryText.getText().toString().contains("Tea"));
		assertTrue(report.chartText.getText().toString().contains("2026-12-12 23:30:00 5"));

		// deleting the oldest night shows the next one; the sync that follows keeps it deleted
		report.deleteButton.performClick();
		((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
				.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming the dialog deletes the shown night; the idle runs the refresh it posts.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, report.dateCount);
		assertTrue(report.summaryText.getText().toString().contains("Coffee"));
		// The current list object is kept so the wait below can tell when the sync's end replaces
		// it.
		final Object listed = report.dateItems;
		waitFor(() -> report.dateItems != listed); // the sync's end reloads the list
		assertEquals(1, report.dateCount);
		// One record is left in the database, so the sync did not bring the deleted night back.
		assertEquals(1, new MendaleSleepAllIfcImpl(ctx).getSleepRecords(id).size());
	}
}
