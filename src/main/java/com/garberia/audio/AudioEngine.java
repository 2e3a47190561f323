/*
 * A static registry that every AudioPlayer joins when it is constructed and leaves when it is
 * released. setVolume clamps the master value and pushes it to each live player, and each player
 * multiplies it by its own volume. Players sit in a weak-keyed set, so a player dropped without
 * release falls out once it is collected. Both loops run over a copied list, so a player that
 * unregisters mid-loop, as release does, cannot disturb the iteration.
 */
package com.garberia.audio;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Audio engine shared by every AudioPlayer: holds the application context (for asset sources)
 * and a master volume that scales each player's own volume.
 */
public class AudioEngine {

	private static Context appContext;
	private static float masterVolume = 1.0f;
	private static final Set<AudioPlayer> players = Collections
			.newSetFromMap(new WeakHashMap<AudioPlayer, Boolean>());

	private AudioEngine() {
	}

	public static synchronized void init(Context context) {
		// Keeps the application context whenever there is one, so a short-lived Activity that is
		// passed in is not held in a static field.
		appContext = context.getApplicationContext() != null ? context
				.getApplicationContext() : context;
	}

	/**
	 * Sets the master volume (0..1) and applies it to every live player.
	 */
	public static void setVolume(float volume) {
		masterVolume = Math.max(0f, Math.min(1f, volume));
		for (AudioPlayer player : snapshot()) {
			player.applyVolume();
		}
	}

	public static float getVolume() {
		return masterVolume;
	}

	/**
	 * Releases every player still alive and forgets the context.
	 */
	public static void release() {
		for (AudioPlayer player : snapshot()) {
			player.release();
		}
		synchronized (AudioEngine.class) {
			appContext = null;
		}
	}

	static synchronized Context getContext() {
		return appContext;
	}

	static void register(AudioPlayer player) {
		synchronized (players) {
			players.add(player);
		}
	}

	static void unregister(AudioPlayer player) {
		synchronized (players) {
			players.remove(player);
		}
	}

	private static List<AudioPlayer> snapshot() {
		synchronized (players) {
			return new ArrayList<AudioPlayer>(players);
		}
	}
}
