/*
 * Plays one radio stream in the background as a foreground service with an ongoing notification.
 * Callers store the context, station and caller kind through the static initialize and then start
 * the service. onStartCommand runs ProgressTask, which shows a loading dialog, tries MediaPlayer
 * first and then the AAC decoder. On success it takes a Wi-Fi lock, tells the calling screen to
 * show its bar and posts the notification. The MediaPlayer, station, context and dialog are
 * static, so every instance shares them, including the one getInstance returns. onDestroy releases
 * both players and reports a dead link.
 */
package com.calteto.GangstaRapMusicRadio;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.example.item.RadioItem;
import com.example.util.ParserM3UToURL;
import com.example.util.Utils;
import com.spoledge.aacplayer.AACFileChunkPlayer;
import com.spoledge.aacplayer.AACPlayer;
import com.spoledge.aacplayer.ArrayAACPlayer;
import com.spoledge.aacplayer.ArrayDecoder;
import com.spoledge.aacplayer.PlayerCallback;

import java.io.IOException;

public class RadiophonyService extends Service  {
	
	/**
	 * Sent to MainActivity under the "list" extra when the notification is tapped.
	 */
	public static int list; 
	
	private AACPlayer aacPlayer;
	private AACFileChunkPlayer aacFileChunkPlayer;
	/**
	 * staleLink is set when the AAC player reports an error and cleared at each AAC start.
	 * onDestroy reads it to choose between the network toast and the offline toast.
	 */
	public static boolean staleLink,aacPlaying;
	private static RadiophonyService service = null;
	static ProgressTask task;	
	static ProgressDialog dialog;
	private static final int NOTIFICATION_ID = 1;
	private static Context context;
	private WifiManager.WifiLock wifiLock;
	private static RadioItem station;
	/**
	 * A value of 2 means the context is a RadioCatItem. Any other value means a MainActivity.
	 */
	private static int inwhich;
	/**
	 * Must be called before the service starts, because ProgressTask's constructor and
	 * onPreExecute read the context and station stored here.
	 */
	public static void initialize(Context context, RadioItem station, int inwhich) {
		RadiophonyService.context = context;
		RadiophonyService.station = station;
		RadiophonyService.inwhich = inwhich;
		Log.e("inwhich",inwhich+"");
	}
	/**
	 * Creates an instance on the first call and returns the same one afterwards. Because
	 * mediaPlayer and station are static, isPlaying and getPlayingRadioStation on this object
	 * report on the running service.
	 */
	public static RadiophonyService getInstance() {
		if (service == null) {
			service = new RadiophonyService();
		}
		return service;
	}

	public enum PlayType { AAC, DEFAULT, ERROR }
	
	private static MediaPlayer mediaPlayer;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public void onCreate() {
		mediaPlayer = new MediaPlayer();
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		task = new ProgressTask();
		task.execute();
		// With START_NOT_STICKY, the system does not restart the service after killing it.
		return START_NOT_STICKY;
	}
	@Override
	public void onDestroy() {
		stop();
		stopAac();
		Log.e("Destroyed", "Called");
		if (staleLink){
			if (!Utils.isNetworkConnected(getBaseContext())) {
				Toast.makeText(context,
					context.getString(R.string.exception_network), Toast.LENGTH_SHORT)
					.show();
			} else {
				Toast.makeText(context,
					"The radio is offline now. Please select another station",
					Toast.LENGTH_SHORT).show();
			}
		try {
			// Hides the main screen's player bar. Any failure is only logged.
			MainActivity.bar.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
	private class ProgressTask extends AsyncTask<String, Void, PlayType> {
		/**
		 * The dialog is built on the stored context, so initialize must have supplied a context
		 * that can show dialogs.
		 */
		public ProgressTask() { dialog = new ProgressDialog(context); }
		protected void onPreExecute() {
			dialog.setMessage(context.getString(R.string.mp_loading) + " " + station.getRadioName() + "...");
			dialog.show();
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					// Cancelling the dialog stops the task and the service, and onDestroy then
					// releases both players.
					ProgressTask.this.cancel(true);
					stopSelf();
				}
			});
		}
		@Override
		protected PlayType doInBackground(String... args) {
			try {
				// Releases any station already playing on either player before the new MediaPlayer
				// is created.
				stop();
				stopAac();
				mediaPlayer = new MediaPlayer();
				// A ".m3u" playlist is first resolved to a stream address by ParserM3UToURL.
				if( station.getRadiourl().endsWith(".m3u") ) {
					mediaPlayer.setDataSource(ParserM3UToURL.parse(station.getRadiourl()));
				} else {
					mediaPlayer.setDataSource(station.getRadiourl());
				}
				Log.e("ME",station.getRadiourl());
				// prepare blocks until the stream is ready, which is why it runs on the background
				// thread.
				mediaPlayer.prepare();
				return PlayType.DEFAULT;
			} catch (IllegalArgumentException e) {   Log.e("ME", e.getMessage());
			} catch (SecurityException e) {          Log.e("ME", e.getMessage());
			} catch (IllegalStateException e) {      Log.e("ME", e.getMessage());
			} catch (IOException e) {                Log.e("ME", e.getMessage());
			}
			// MediaPlayer could not handle the stream, fall back to the AAC decoder
			try {
				// Releases the MediaPlayer that failed before the AAC path starts.
				stop();
				startAac(4, station.getRadiourl().endsWith(".m3u")
						? ParserM3UToURL.parse(station.getRadiourl()) : station.getRadiourl());
				return PlayType.AAC;
			} catch (Exception e) { e.printStackTrace(); }
			return PlayType.ERROR;
		}
		@Override
		protected void onPostExecute(PlayType playType) {
			dialog.dismiss();
			// ERROR is returned only when both the MediaPlayer path and the AAC path threw.
			if( !playType.equals(PlayType.ERROR) ) {
				WifiManager mgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);  
				wifiLock = mgr.createWifiLock(WifiManager.WIFI_MODE_FULL, "RadiophonyLock");
				wifiLock.acquire();
				// Only the MediaPlayer needs start here, because playAsync has already begun AAC
				// playback.
				if( playType.equals(PlayType.DEFAULT) ) {
					mediaPlayer.start();
				}
				// The cast target follows inwhich, so the stored context must be of that screen's
				// type.
				if( inwhich == 2 ) {
					((RadioCatItem) context).notifyShowBar();
					
				}else{
					((MainActivity) context).notifyShowBar();
					
				}
				aacPlaying = playType.equals(PlayType.AAC);
				createNotification();
			} else {
				if( !Utils.isNetworkConnected(getBaseContext()) ) {
					Toast.makeText(context, context.getString(R.string.exception_network), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, "The radio is offline now. Please select another station", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	/**
	 * Cancels the task only while the loading dialog is still showing, that is, during loading.
	 */
	public void onStop() {
		if( dialog != null && dialog.isShowing() ) {
			task.cancel(true);
		}
	}
	public void stop() {
		// A playing MediaPlayer is stopped and any MediaPlayer released; the Wi-Fi lock and
		// foreground state go whichever player held them.
		if( mediaPlayer != null ) {
			if( mediaPlayer.isPlaying() ) {
				mediaPlayer.stop();
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}
		if( wifiLock != null && wifiLock.isHeld() ) {
			wifiLock.release();
			stopForeground(true);
		}
	}
	public boolean isPlaying() {
		// Checks only the MediaPlayer, so AAC playback returns false here. isPlayingAac covers
		// that case.
		return mediaPlayer != null && mediaPlayer.isPlaying();
	}
	public boolean isPlayingAac() {
		return aacPlaying;
	}
	
	@SuppressWarnings("deprecation")
	private void createNotification() {
		Bundle b = new Bundle();
		b.putInt("list", list);
		// FLAG_UPDATE_CURRENT refreshes the extras of an existing PendingIntent, so a tap delivers
		// the current "list" value.
		PendingIntent pi = PendingIntent.getActivity(
	    	getApplicationContext(), 0, 
	    	new Intent(getApplicationContext(), MainActivity.class).putExtras(b), 
	    	PendingIntent.FLAG_UPDATE_CURRENT
	    );
		Notification notification;
	    // Before Honeycomb the old Notification fields are used, and newer versions use
	    // NotificationCompat.Builder.
	    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
		    notification = new Notification();
		    notification.tickerText = station.getRadioName();
		    notification.icon = R.drawable.appicon;
		    notification.flags |= Notification.FLAG_ONGOING_EVENT;
			notification.setLatestEventInfo(getApplicationContext(), station.getRadioName(), null, pi);
	    } else {
		    notification = new NotificationCompat.Builder(context)
	        .setContentTitle(station.getRadioName())
	        .setSmallIcon(R.drawable.ic_launcher)
	        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),R.drawable.appicon))
	        .setOngoing(true)
	        .setContentIntent(pi)
	        .build();
	    }
		// The fixed NOTIFICATION_ID means each new station's notification replaces the previous
		// one.
		startForeground(NOTIFICATION_ID, notification);
	}
	public RadioItem getPlayingRadioStation() {
		return station;
	}
	private void startAac(int decoder, String path) throws Exception {
		// Set before playback actually begins, so isPlayingAac is true while the stream is still
		// connecting.
		aacPlaying = true;
		staleLink = false;
		aacPlayer = new ArrayAACPlayer( ArrayDecoder.create(decoder) );
		aacPlayer.setPlayerCallback(new PlayerCallback(){
			@Override
			public void playerStarted() {
				aacPlaying = true;
				Log.i("MAA", "started player");
			}
			@Override
			public void playerPCMFeedBuffer(boolean isPlaying, int audioBufferSizeMs, int audioBufferCapacityMs) {
				Log.i("Some", "player buffered");
			}

			@Override
			public void playerStopped(int perf) {
				Log.i("Some", "stopped");
			}
			@Override
			public void playerException(Throwable t) {
				Log.i("Some", "exception - " + t.getMessage());
				staleLink = true;
				// Stopping the service triggers onDestroy, which shows the offline or network
				// toast because staleLink is now true.
				stopSelf();
			}
		});
		// Returns at once. Errors found later arrive through playerException and are not thrown to
		// doInBackground.
		aacPlayer.playAsync(path);
	}
	private void stopAac() {
		// Each player is stopped and dropped separately, and aacPlaying is cleared if either one
		// existed.
		if( aacFileChunkPlayer != null ) {
			aacFileChunkPlayer.stop();
			aacFileChunkPlayer = null;
			aacPlaying = false;
		}
		if( aacPlayer != null ) {
			aacPlayer.stop();
			aacPlayer = null;
			aacPlaying = false;
		}
	}
}
