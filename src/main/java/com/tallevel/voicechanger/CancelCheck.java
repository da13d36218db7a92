/*
 * Lets a long task ask whether it should stop; VideoCreator.createVideo polls it while it waits
 * for ffmpeg.
 */
package com.tallevel.voicechanger;

public interface CancelCheck {
	public boolean isCancelled();
}
