// Stand-in for the task part of the app's SOAP web service, kept in memory: the daily tasks
// (sign in, share a mix, like a thread, review a thread), each member's progress today, and the
// gold and experience a finished task pays.
package server;

import java.time.LocalDate;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A task pays its gold the first gold_times times a day and its experience the first exp_times
 * times; finished_times counts today's finishes. Signing in is paid by Home (TaskForSignIn) and
 * only counted here.
 */
public final class Tasks {

	public static final int SIGN_IN = 1;
	public static final int SHARE_MIX = 2;
	static final int LIKE_THREAD = 3;
	static final int REVIEW_THREAD = 4;

	/** id, name, gold, gold_times, exp, exp_times. */
	private static final Object[][] TASKS = {
			{ SIGN_IN, "Sign in", Home.SIGN_IN_GOLD, 1, Home.SIGN_IN_EXP, 1 },
			{ SHARE_MIX, "Share a mix", 2, 3, 5, 3 },
			{ LIKE_THREAD, "Like a thread", 1, 5, 2, 5 },
			{ REVIEW_THREAD, "Review a thread", 2, 5, 5, 5 } };

	/** "memberId:taskId" → "yyyy-MM-dd:count" of the last day the task was finished. */
	private static final Map<String, String> DONE = new ConcurrentHashMap<String, String>();

	private Tasks() {
	}

	static void reset() {
		DONE.clear();
	}

	/** How many times today the member finished the task (the stub's own call, for tests). */
	public static int finishedToday(int memberId, int taskId) {
		String done = DONE.get(memberId + ":" + taskId);
		String today = LocalDate.now() + ":";
		return done != null && done.startsWith(today) ? Integer.parseInt(done.substring(today.length())) : 0;
	}

	/** Counts one finish of the task today; returns the count before it. */
	static synchronized int finish(int memberId, int taskId) {
		int before = finishedToday(memberId, taskId);
		DONE.put(memberId + ":" + taskId, LocalDate.now() + ":" + (before + 1));
		return before;
	}

	static void register() {
		StubServer.register("GetTasksAndProgress", p -> {
			Accounts.Member m = Accounts.member(p);
			if (m == null) {
				return Accounts.answer(Accounts.NOT_SIGNED_IN, "not signed in");
			}
			JSONArray tasks = new JSONArray();
			for (Object[] t : TASKS) {
				tasks.put(new JSONObject().put("id", t[0]).put("name", t[1]).put("gold", t[2]).put("gold_times", t[3])
						.put("exp", t[4]).put("exp_times", t[5]).put("finished_times", finishedToday(m.id, (Integer) t[0])));
			}
			return Accounts.answer(Accounts.OK, "ok").put("data", new JSONObject().put("tasks", tasks));
		});
		StubServer.register("TaskForShareMixAudio", p -> pay(p, SHARE_MIX));
		StubServer.register("TaskLikeThread", p -> pay(p, LIKE_THREAD));
		StubServer.register("TaskReviewThread", p -> pay(p, REVIEW_THREAD));
	}

	/** Counts the finish and pays what the task still pays today. */
	private static JSONObject pay(Map<String, String> p, int taskId) throws Exception {
		Accounts.Member m = Accounts.member(p);
		if (m == null) {
			return Accounts.answer(Accounts.NOT_SIGNED_IN, "not signed in");
		}
		Object[] t = TASKS[taskId - 1];
		int gold = 0;
		int exp = 0;
		synchronized (m) {
			int before = finish(m.id, taskId);
			if (before < (Integer) t[3]) {
				gold = (Integer) t[2];
			}
			if (before < (Integer) t[5]) {
				exp = (Integer) t[4];
			}
			m.gold += gold;
			m.exp += exp;
		}
		return Accounts.answer(Accounts.OK, "ok").put("data", new JSONObject().put("gold", gold).put("exp", exp));
	}

}
