/*
 * Stand-in for the AAC decoder library (com.spoledge.aacplayer), which no registry serves. It reads
 * the stream at the address it is given on its own thread and reports through PlayerCallback as the
 * decoder would, but decodes and sounds nothing.
 */
package com.spoledge.aacplayer;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class AACPlayer {

	private PlayerCallback playerCallback;
	private volatile boolean stopped;

	public void setPlayerCallback(PlayerCallback playerCallback) {
		this.playerCallback = playerCallback;
	}

	public void playAsync(final String url) {
		new Thread(new Runnable() {
			public void run() {
				try {
					InputStream in = new URL(url).openStream();
					try {
						byte[] buffer = new byte[4096];
						if (in.read(buffer) > 0) {
							playerCallback.playerStarted();
						}
						while (!stopped && in.read(buffer) > 0) {
						}
					} finally {
						in.close();
					}
					playerCallback.playerStopped(0);
				} catch (IOException e) {
					playerCallback.playerException(e);
				}
			}
		}).start();
	}

	public void stop() {
		stopped = true;
	}
}
