/*
 * Exposes SaveVideoTask's cancellation state as a CancelCheck, so video creation can ask whether
 * the task was cancelled.
 */
package com.tallevel.voicechanger.activities;

class SaveVideoCancelCheck implements com.tallevel.voicechanger.CancelCheck {
	final SaveVideoTask task;

	SaveVideoCancelCheck(SaveVideoTask task) {
		this.task = task;
	}

	@Override
	public boolean isCancelled() {
		return task.isCancelled();
	}
}
