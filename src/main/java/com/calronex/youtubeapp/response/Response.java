/*
 * Keeps the raw JSON text of a web service answer next to the fields its subclasses parse; the
 * text is null until setResponse is called.
 */
package com.calronex.youtubeapp.response;

/**
 * Base of the web service answers: keeps the raw JSON they were parsed from.
 */
public class Response {

	private String response;

	public String getResponse() {
		return response;
	}

	public void setResponse(String response) {
		this.response = response;
	}
}
