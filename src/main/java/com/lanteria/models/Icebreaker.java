/*
 * Holds a key and its display value; its string form is the value alone.
 */
package com.lanteria.models;

public class Icebreaker {
	
	public String key;
	public String value;
	
	public Icebreaker(String key, String value) {
		this.key = key;
		this.value = value;
	}
	
	public Icebreaker() {
		
	}
	
	@Override
	public String toString() {
		return value;
	}

}
