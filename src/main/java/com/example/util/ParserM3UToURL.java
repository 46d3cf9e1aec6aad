package com.example.util;

import java.io.IOException;
import java.net.URL;

/**
 * Resolves an .m3u playlist to the stream address that it names first.
 */
public class ParserM3UToURL {

	public static String parse(String url) throws IOException {
		for (String[] fields : Utils.readFields(new URL(url).openStream())) {
			// Lines starting with '#', such as #EXTINF, are skipped. readFields cuts each line at
			// '|', so only the part before it is returned.
			if (!fields[0].startsWith("#")) {
				return fields[0];
			}
		}
		// Reached for an empty playlist or one with only '#' lines.
		throw new IOException("No stream address in " + url);
	}
}
