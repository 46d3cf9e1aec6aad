/* Stand-in for the AAC decoder library: the player over an ArrayDecoder. */
package com.spoledge.aacplayer;

public class ArrayAACPlayer extends AACPlayer {

	public ArrayAACPlayer(ArrayDecoder decoder) {
	}
}
