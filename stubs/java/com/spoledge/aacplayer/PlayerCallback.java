/* Stand-in for the AAC decoder library: what the player reports to its caller. */
package com.spoledge.aacplayer;

public interface PlayerCallback {

	void playerStarted();

	void playerPCMFeedBuffer(boolean isPlaying, int audioBufferSizeMs, int audioBufferCapacityMs);

	void playerStopped(int perf);

	void playerException(Throwable t);
}
