package com.tallevel.voicechanger;

//NO TOCAR EL ORDEN
public enum RecorderState
{
	/**
	 * prepare2 moves INITIALIZING to READY, start2 moves READY to RECORDING, and stop2 moves
	 * RECORDING to STOPPED. Any failure gives ERROR.
	 */
	INITIALIZING, READY, RECORDING, ERROR, STOPPED  
}
