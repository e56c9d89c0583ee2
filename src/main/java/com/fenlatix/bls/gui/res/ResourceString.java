/*
 * Pairs a resource key with the default text used when the language file lacks it.
 */
package com.fenlatix.bls.gui.res;

public class ResourceString {

	public ResourceString( String key, String defaultValue ) {
		this.key = key;
		this.defaultValue = defaultValue;
	}
	
	public String key = "";

	public String defaultValue = "";
	
}
