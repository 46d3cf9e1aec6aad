/* Stand-in for the AAC decoder library: the decoder that ArrayAACPlayer takes; it decodes nothing. */
package com.spoledge.aacplayer;

public class ArrayDecoder {

	public static ArrayDecoder create(int decoder) {
		return new ArrayDecoder();
	}
}
