package com.tallevel.voicechanger;

import android.media.AudioRecord;

class RecordPositionListener implements AudioRecord.OnRecordPositionUpdateListener {
	
	final ExtAudioRecorder recorder;
	
    RecordPositionListener(ExtAudioRecorder recorder) {
    	this.recorder = recorder;
    }
    
    @Override
    public void onPeriodicNotification(AudioRecord recorder) {
    	// Notifications that arrive after stop has set STOPPED are ignored, so only stop's final
    	// write follows.
    	if (this.recorder.state == RecorderState.RECORDING) {
            this.recorder.writeBufferToDisk();
    	}
    }

    @Override
    public void onMarkerReached(AudioRecord recorder) {
    	// NO USADO
    }
}
