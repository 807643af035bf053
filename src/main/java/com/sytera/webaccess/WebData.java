package com.sytera.webaccess;

/**
 * One name and value pair of a form.
 */
public class WebData {

	public final String name;
	public final String value;

	public WebData(String name, String value) {
		this.name = name;
		this.value = value;
	}
}
