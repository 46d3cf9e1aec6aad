package com.calteto.GangstaRapMusicRadio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubhosts.StubHosts;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void start() {
		StubHosts.install();
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) activity.findViewById(R.id.list_radio);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals(3, activity.getSupportActionBar().getTabCount());
	}
}
