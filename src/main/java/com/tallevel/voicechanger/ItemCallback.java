/*
 * Receives the ListItem whose row button was clicked, passed on by the adapter's click listeners.
 */
package com.tallevel.voicechanger;

public interface ItemCallback {
	public void onItemClick(ListItem item);
}
