package com.tallevel.voicechanger;

//NO TOCAR EL ORDEN
public enum RecorderState
{
	/**
	 * prepare moves INITIALIZING to READY, start moves READY to RECORDING, and stop moves
	 * RECORDING to STOPPED. Any failure gives ERROR.
	 */
	INITIALIZING, READY, RECORDING, ERROR, STOPPED  
}
