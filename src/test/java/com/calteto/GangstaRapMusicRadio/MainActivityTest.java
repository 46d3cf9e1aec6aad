package com.calteto.GangstaRapMusicRadio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.internal.view.menu.MenuWrapper;
import com.actionbarsherlock.widget.SearchView;
import com.example.db.DatabaseHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import stubhosts.StubHosts;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	static final String OFFLINE = "The radio is offline now. Please select another station";
	MainActivity activity;
	ServiceController<RadiophonyService> service;

	@Before
	public void setUp() {
		// The URL handler factory can be set once per JVM, so later installs keep the first.
		// stubs.hosts still switches the folder.
		StubHosts.install();
		// Runs AsyncTasks on the calling thread at once, so the lists are loaded when setup
		// returns. Some tests swap in a paused executor.
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
	}

	@After
	public void tearDown() {
		// Otherwise a missing-hosts folder set by one test would stay in place for the next.
		System.clearProperty("stubs.hosts");
		if (service != null) {
			// Destroying also releases any Wi-Fi lock the AAC path holds.
			service.destroy();
		}
	}

	@Test
	public void start() {
		assertEquals(3, activity.getSupportActionBar().getTabCount());
		assertEquals(0, activity.getSupportActionBar().getSelectedNavigationIndex());
		assertRows(list(0), "West Coast Gangsta", "Dirty South Rap", "East Coast Classics");
	}

	@Test
	public void tapPlaysTheStation() {
		// ShadowMediaPlayer plays only addresses registered through addMediaInfo.
		// streamMediaPlayerCantTakeGoesToTheAacPlayer relies on row 2 having none.
		playable("http://streams.example/westcoast.mp3");
		RadiophonyService playing = tap(0);
		assertTrue(playing.isPlaying());
		assertEquals(View.VISIBLE, MainActivity.bar.getVisibility());
		Notification notification = shadowOf(playing).getLastForegroundNotification();
		assertEquals("West Coast Gangsta", shadowOf(notification).getContentTitle());
		assertEquals(MainActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void secondTapStopsOrSwitches() {
		playable("http://streams.example/westcoast.mp3");
		playable("http://streams.example/dirtysouth.mp3");
		RadiophonyService first = tap(0);
		// A second tap on the playing row stops it.
		tap(0);
		assertEquals(View.GONE, MainActivity.bar.getVisibility());
		assertFalse(first.isPlaying());

		first = tap(0);
		RadiophonyService second = tap(1);
		assertTrue(shadowOf(first).isForegroundStopped());
		assertTrue(second.isPlaying());
		assertEquals("Dirty South Rap", second.getPlayingRadioStation().getRadioName());
	}

	@Test
	public void m3uStationPlaysTheAddressInItsPlaylist() {
		// Only the address that the playlist names is registered, so playing shows the playlist
		// was resolved.
		playable("http://streams.example/dirtysouth.mp3");
		assertTrue(tap(1).isPlaying());
	}

	@Test
	public void streamMediaPlayerCantTakeGoesToTheAacPlayer() {
		RadiophonyService playing = tap(2);
		assertFalse(playing.isPlaying());
		assertTrue(playing.isPlayingAac());
		assertEquals(View.VISIBLE, MainActivity.bar.getVisibility());
		assertEquals("East Coast Classics",
				shadowOf(shadowOf(playing).getLastForegroundNotification()).getContentTitle());
		WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
		assertEquals(1, shadowOf(wifi).getActiveLockCount());
		service.destroy();
		service = null;
		assertEquals(0, shadowOf(wifi).getActiveLockCount());
	}

	@Test
	public void aacStreamErrorStopsWithAToast() throws InterruptedException {
		// A folder that does not exist makes every address read fail.
		System.setProperty("stubs.hosts", "target/no-hosts");
		failingAac(OFFLINE);
		ConnectivityManager connectivity =
				(ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the same failure must give the network message instead.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		failingAac(activity.getString(R.string.exception_network));
	}

	@Test
	public void cancellingTheLoadingDialogStopsTheService() {
		// Keeps the station load pending, so the progress dialog stays up to be cancelled.
		ShadowPausedAsyncTask.overrideExecutor(new PausedExecutorService());
		RadiophonyService loading = tap(0);
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.cancel();
		idle();
		assertTrue(shadowOf(loading).isStoppedBySelf());
	}

	@Test
	public void searchNarrowsTheListAndTapsPlayTheShownStation() {
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		SearchView search = (SearchView) new MenuWrapper(menu).findItem(R.id.search).getActionView();
		// Upper case on purpose: the filter is expected to ignore case.
		search.setQuery("SOUTH", false);
		assertRows(list(0), "Dirty South Rap");
		// This is row 0 of the narrowed list, not of the full one.
		click(list(0), 0);
		assertEquals("Dirty South Rap",
				RadiophonyService.getInstance().getPlayingRadioStation().getRadioName());
		search.setQuery("", false);
		assertEquals(3, list(0).getCount());
	}

	@Test
	public void longPressSetsAndUnsetsAFavourite() {
		// Visits the favourites tab first so its view and receiver exist. Its list is then checked
		// while that tab is hidden.
		selectTab(2);
		selectTab(0);
		assertEquals("Set favourite", toggleFavourite(1));
		assertRows(list(2), "Dirty South Rap");
		selectTab(2);
		assertRows(list(2), "Dirty South Rap");

		selectTab(0);
		assertEquals("Unset favourite", toggleFavourite(1));
		assertTrue(new DatabaseHandler(activity).getFavRow("2").isEmpty());
		assertEquals(0, list(2).getCount());
	}

	@Test
	public void newsChannelsOpenTheirPage() {
		selectTab(1);
		assertRows(list(1), "Rap News Daily", "Hip Hop Wire", "Street Beats");
		click(list(1), 1);
		assertEquals("Hip Hop Wire : Hip Hop Wire", ShadowToast.getTextOfLatestToast());
		WebView web = (WebView) activity.findViewById(R.id.webview);
		String page = "https://news.example/hiphop-wire.html";
		assertEquals(page, shadowOf(web).getLastLoadedUrl());
		View spinner = activity.findViewById(R.id.progressBar);
		assertEquals(View.VISIBLE, spinner.getVisibility());
		// The shadow WebView never calls its client, so the end of the page is signalled by hand.
		shadowOf(web).getWebViewClient().onPageFinished(web, page);
		assertEquals(View.INVISIBLE, spinner.getVisibility());
		activity.onBackPressed();
		idle();
		assertEquals(3, list(1).getCount());
	}

	@Test
	public void unreadableNewsFeedLeavesTheListEmpty() {
		System.setProperty("stubs.hosts", "target/no-hosts");
		selectTab(1);
		assertEquals(0, list(1).getCount());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void leavingBeforeTheListsLoadDoesNotCrash() {
		PausedExecutorService loading = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(loading);
		ActivityController<MainActivity> leaving = Robolectric.buildActivity(MainActivity.class).setup();
		// The news tab's load is left pending too.
		leaving.get().getSupportActionBar().setSelectedNavigationItem(1);
		idle();
		leaving.pause().stop().destroy();
		// Completes the loads after destroy; the test passes if nothing throws.
		loading.runAll();
		idle();
	}

	/**
	 * Taps a station row, then does the host's part of stopping and starting the service as
	 * MainActivity asked; returns the running service.
	 */
	RadiophonyService tap(int row) {
		click(list(0), row);
		// Robolectric only records start and stop calls, so the test builds and destroys the
		// service itself. The stop is handled first, so the old service goes before the field
		// holds a new one.
		if (shadowOf(activity.getApplication()).getNextStoppedService() != null) {
			service.destroy();
			service = null;
		}
		Intent intent = shadowOf(activity.getApplication()).getNextStartedService();
		if (intent != null) {
			service = Robolectric.buildService(RadiophonyService.class, intent).create().startCommand(0, 1);
			idle();
		}
		return service == null ? null : service.get();
	}

	void failingAac(String toast) throws InterruptedException {
		RadiophonyService playing = tap(2);
		// The AAC player reports from its own thread. This waits up to 500 × 10 ms, 5 s, for the
		// service to stop itself.
		for (int i = 0; i < 500 && !shadowOf(playing).isStoppedBySelf(); i++) {
			Thread.sleep(10);
		}
		service.destroy();
		service = null;
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, MainActivity.bar.getVisibility());
	}

	/** Long-presses a station row and chooses the favourite item; returns that item's title. */
	String toggleFavourite(int row) {
		ListView list = list(0);
		// getChildAt counts laid-out rows, so row equals the position only while the list is
		// unscrolled.
		list.getChildAt(row).performLongClick();
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		String title = shadowOf(menu).getAdapter().getItem(0).toString();
		shadowOf(menu).clickOnItem(0);
		idle();
		return title;
	}

	void playable(String address) {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(address), new ShadowMediaPlayer.MediaInfo());
	}

	void selectTab(int tab) {
		activity.getSupportActionBar().setSelectedNavigationItem(tab);
		idle();
	}

	ListView list(int tab) {
		Fragment fragment = (Fragment) activity.getSupportActionBar().getTabAt(tab).getTag();
		return (ListView) fragment.getView().findViewById(R.id.list_radio);
	}

	void click(ListView list, int row) {
		// Passes row as the id, matching ArrayAdapter, whose item id is its position.
		list.performItemClick(list.getChildAt(row), row, row);
		idle();
	}

	void assertRows(ListView list, String... names) {
		assertEquals(names.length, list.getCount());
		for (int i = 0; i < names.length; i++) {
			// A null convertView makes a fresh row, so the text is the adapter's, not a recycled
			// view's.
			assertEquals(names[i], ((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
		}
	}

	static void idle() {
		// Runs queued main-thread work, such as fragment transactions and task results, before the
		// next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
