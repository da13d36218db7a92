/*
 * Holds a name with a changeable string value and an enabled flag that starts false; the name
 * cannot be changed after construction.
 */
package com.tallevel.voicechanger;

/**
 * Par nombre/valor.
 * 
 */
public class NamedValue {

	protected String name;
	protected String value;
	protected boolean enabled;
	
	public NamedValue(String name, String value) {
		super();
		
		this.name = name;
		this.value = value;
		
		enabled = false;
	}
	
	public String getName() {
		return name;
	}
	
	public void setValue(String value) {
		this.value = value;
	}
	
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	public String getValue() {
		return value;
	}
	
	public boolean isEnabled() {
		return enabled;
	}
	
}
