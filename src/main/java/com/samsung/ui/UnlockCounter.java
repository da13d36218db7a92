package com.samsung.ui;

/**
 * Above 0 while the effects are locked, else 0.
 */
public class UnlockCounter {
	public static int getCount() {
		return UnlockConfig.getPromptMode();
	}
}
