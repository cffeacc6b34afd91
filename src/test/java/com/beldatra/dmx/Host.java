package com.beldatra.dmx;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the game as its host does, and plays from the menu into a laid game.
 */
class Host {
	static MyActivity start() {
		// MediaPlayer.create gives null under Robolectric until a media info provider is set.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(500, 0));
		// The canvas is static and survives the activity, so each test builds its own.
		MyActivity.canvas = null;
		return Robolectric.buildActivity(MyActivity.class).setup().get();
	}

	static void waitForLoading() throws InterruptedException {
		for (int i = 0; i < 200 && Others.loadingFlag; i++) {
			Thread.sleep(50);
		}
	}
}
