/*
 * Fans messages out to screens: a caller sends to a shared Handler, which copies each message to
 * every registered Handler instead of handling it itself. Registrations are held weakly, so a
 * Handler no longer referenced elsewhere drops out without an unregister call. Handlers added
 * through registerHandler also receive what is sent through getPlayHandler. The main, user and
 * plain getters all return the same fan-out Handler.
 */
package cn.com.beltaren.main.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 界面之间的消息中转: 各界面登记自己的 Handler, 发给中转 Handler 的消息会转发给每个登记的 Handler
 * (各界面的消息码互不相同, 各自只处理自己的).
 * getPlayHandler 只转发给播放界面 (registerHandler 登记的), 因为主界面收到 2025 会再转发给播放界面.
 */
public class MessageCenter {

	private static MessageCenter instance;

	/** 全部登记的 Handler, 界面销毁后自动移除 */
	private final Set<Handler> handlers = Collections.newSetFromMap(new WeakHashMap<Handler, Boolean>());
	/** 播放界面的 Handler */
	private final Set<Handler> playHandlers = Collections.newSetFromMap(new WeakHashMap<Handler, Boolean>());

	private final Handler handler = new FanOutHandler(handlers);
	private final Handler playHandler = new FanOutHandler(playHandlers);

	private MessageCenter() {
	}

	/**
	 * Synchronized so that concurrent first calls still create only one instance.
	 */
	public static synchronized MessageCenter getInstance(Context context) {
		if (instance == null) {
			instance = new MessageCenter();
		}
		return instance;
	}

	public void addHandler(Handler h) {
		synchronized (handlers) {
			handlers.add(h);
		}
	}

	public void addListener(Handler h) {
		addHandler(h);
	}

	/** 播放界面登记 */
	public void registerHandler(Handler h) {
		addHandler(h);
		synchronized (playHandlers) {
			playHandlers.add(h);
		}
	}

	public Handler getHandler() {
		return handler;
	}

	public Handler getMainHandler() {
		return handler;
	}

	public Handler getUserHandler() {
		return handler;
	}

	public Handler getPlayHandler() {
		return playHandler;
	}

	/**
	 * 把发给自己的每条消息复制一份发给每个目标 Handler, 在目标自己的线程上处理.
	 */
	private static class FanOutHandler extends Handler {
		private final Set<Handler> targets;

		FanOutHandler(Set<Handler> targets) {
			super(Looper.getMainLooper());
			this.targets = targets;
		}

		@Override
		public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
			List<Handler> list;
			synchronized (targets) {
				// Copies the targets under the lock, so sending happens without holding it and a
				// registration made during the loop cannot disturb the iteration.
				list = new ArrayList<Handler>(targets);
			}
			boolean sent = false;
			for (Handler target : list) {
				// Each target gets its own copy, because one Message can sit in only one queue.
				// The result is true if any target accepted its copy, and false when none are
				// registered.
				Message copy = Message.obtain(msg);
				sent |= target.sendMessageAtTime(copy, uptimeMillis);
			}
			return sent;
		}
	}
}
