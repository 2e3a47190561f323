/*
 * ServiceConnection that publishes the bound download service in the static
 * AppMusicState.downService and clears it when the connection drops, so code reading that field
 * must allow for null.
 */
package cn.com.beltaren.main;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import cn.com.beltaren.main.util.AppMusicState;
import cn.com.beltaren.main.util.downMusic.MyAudioDownService;

/**
 * Binding to the download service: once connected the service is reachable as
 * AppMusicState.downService (PlaylistAdapter, DownloadTipPopup queue downloads through it).
 */
class DownServiceConnection implements ServiceConnection {

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// only the service's own in-process binder carries it (a test host may hand over none)
		if (service instanceof MyAudioDownService.LocalBinder) {
			AppMusicState.downService = ((MyAudioDownService.LocalBinder) service).getService();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// Android calls this when the connection is lost; a normal unbind does not call it.
		AppMusicState.downService = null;
	}
}
