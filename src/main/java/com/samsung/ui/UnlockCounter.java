package com.samsung.ui;

/**
 * Above 0 while the effects are not unlocked (locked, or the unlock server not asked yet), else 0.
 */
public class UnlockCounter {
	public static int getCount() {
		return UnlockConfig.state == 0 ? 0 : 1;
	}
}
