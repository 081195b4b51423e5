/*
 * A keyed, named group whose registry maps integer ids to labels; toString adds the registry size,
 * or nothing when the registry is null.
 */
package com.lanteria.models;

import java.util.Map;

public class LifestyleGroup {
	public String key;
	public String name;
	public Map<Integer, String> registry;
	
	@Override public String toString() { return "key: "+ key + " value: " + name + " registry: " + registry 
			+ " " + (registry == null ? "" : Integer.toString(registry.keySet().size()));}
}
