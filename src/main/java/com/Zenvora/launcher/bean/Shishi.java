package com.Zenvora.launcher.bean;

/** A hot word and the address of its search results. */
public class Shishi {
	private final String word;
	private final String url;

	public Shishi(String word, String url) {
		this.word = word;
		this.url = url;
	}

	public String getWord() {
		return word;
	}

	public String getUrl() {
		return url;
	}
}
