/* Stand-in for the AAC decoder library: the chunked file player, which the service only stops. */
package com.spoledge.aacplayer;

public class AACFileChunkPlayer extends AACPlayer {
}
