package com.tallevel.voicechanger;

import android.os.Environment;

import java.io.File;

/**
 * Every path below is built from the external storage directory once, when this class first loads.
 * Temporary files all sit in tempDir, a dot-named folder inside voiceChangerDir.
 */
public class AppConfig {
	/**
	 * Free = 1
	 * Amazon = 2
	 */
	public static int mode = 1;
	
	public static boolean debugEnabled = false;
		
	public static boolean proEnabled = false;
	
	/**
	 * Evaluated once at class load from the initial mode, like homeUrl. Assigning mode later
	 * changes neither of them.
	 */
	public static boolean isFree = (mode == 1);
	
	/** URL de inicio según el modo. */
	public static final String homeUrl = (mode == 2)
			? "http://www.amazon.com/gp/mas/dl/android?p=com.tallevel.voicechanger"
			: "http://app.example";

	/** Base URL of the app's server API; a setting, so a run can point it at another server. */
	public static String apiBaseUrl = "https://api.example/";

	/** Path del directorio de datos de la app. */
	public static final String appDataDir = new File(Environment.getExternalStorageDirectory(), "com.tallevel.voicechanger").getAbsolutePath();
	
	/** Path del directorio de archivos de voicechanger. */
	public static final String voiceChangerDir = new File(Environment.getExternalStorageDirectory(), "VoiceChangerWE").getAbsolutePath();
	
	/** Path de directorio temporario de archivos de voicechanger. */
	public static final String tempDir = new File(voiceChangerDir, ".tmp").getAbsolutePath();
	
	/** Path del archivo grabación raw. */
	public static final String recordWavPath = new File(tempDir, "record.wav").getAbsolutePath(); 
	
	/** Path del segundo archivo grabación raw. */
	public static final String record2WavPath = new File(tempDir, "record2.wav").getAbsolutePath();
	
	/** Path del archivo voz raw. */
	public static final String voiceWavPath = new File(tempDir, "voice.wav").getAbsolutePath();
	
	/** Path del archivo de voz en formato mp3. */
	public static final String voiceMp3Path = new File(tempDir, "voice.mp3").getAbsolutePath();
	
	/** Path de la imagen de fondo para el video. */
	public static final String frameJpgPath = new File(tempDir, "frame.jpg").getAbsolutePath();
	
	/** Path del archivo temporal del frame. */
	public static final String frameTmpPath = new File(tempDir, "frame.tmp").getAbsolutePath();

	/** Path del directorio de resultado en video. */
	public static final String videoDir = new File(voiceChangerDir, "VoiceChanger Video").getAbsolutePath();
	
	/** Path del directorio de resultado en audio. */
	public static final String audioDir = new File(voiceChangerDir, "VoiceChanger Audio").getAbsolutePath();
	
}
