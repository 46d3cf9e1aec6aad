package com.example.item;

/**
 * One news channel: its name and the address of its page.
 */
public class NewsItem {

	private String channelName, channelUrl;

	public NewsItem(String channelName, String channelUrl) {
		this.channelName = channelName;
		this.channelUrl = channelUrl;
	}

	public String getChannelName() {
		return channelName;
	}

	public String getChannelUrl() {
		return channelUrl;
	}
}
