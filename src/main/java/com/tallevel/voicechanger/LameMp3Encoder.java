package com.tallevel.voicechanger;

/**
 * La clase LameMp3Encoder encapsula la librería mp3lame, convirtiendo un
 * archivo wav a un mp3
 */
public class LameMp3Encoder {

	/**
	 * El encoder es único.
	 */
	private static LameMp3Encoder instance = null;
	
	/**
     * Carga la librería
     */
    static {
        // Runs once when the class is first used. If the native library cannot be loaded, this
        // throws UnsatisfiedLinkError and the class cannot be used.
        System.loadLibrary("mp3lame");
    }

    /**
     * Obtiene la instancia del encoder.
     * 
     * @return Instancia del encoder.
     */
	public static LameMp3Encoder getInstance() {
		// Created on the first call and then kept for the life of the process.
		if (instance == null) {
			instance = new LameMp3Encoder();
		}
		
		return instance;
	}
	
	/**
	 * Destruir el encoder.
	 */
    private native void destroyEncoder();
    
    /**
     * Inicializa el encoder.
     * 
     * @param inChannelNum 	Número de canales de entrada. 1 para mono, 2 para estéreo.
     * @param inSampleRate  Frecuencia de muestreo de entrada.
     * @param outBitrate    Tasa de bits de salida.
     * @param outSampleRate Parámetro de salida del encoder.
     * @param quality		Calidad del encodeo.
     */
    private native void initEncoder(int inChannelNum, int inSampleRate, int outBitrate, int outSampleRate, int quality);
    
    /**
     * Obtiene el archivo wav de entrada y lo encodea.
     * 
     * @param wavPath 	Path del archivo wav de entrada.
     * @param skipCount	Número de registro a partir de donde se encodeará.
     * @param mp3Path 	Path del archivo mp3 resultante.
     * @return Resultado del encodeo.
     */
    private native int encodeFile(String wavPath, int skipCount, String mp3Path);
    
    /**
     * Encodea el archivo de audio wav pasado como parámetro.
     */
    public int encode(String wavPath, int skipCount, String mp3Path, int sampleRate) {
    	// Within one call the native steps always run in the same order: init, encode, destroy.
    	// Input is always declared as one channel, so wavPath should hold mono audio, and the
    	// output bitrate is fixed at 64.
    	initEncoder(1, sampleRate, 64, 3, 2);
    	int countOfEncodedBytes = encodeFile(wavPath, skipCount, mp3Path);
    	destroyEncoder();
    	
    	// Returns the count that encodeFile reports, unchanged.
    	return countOfEncodedBytes;
    }
    
}
