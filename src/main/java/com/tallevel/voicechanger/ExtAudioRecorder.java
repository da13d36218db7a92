package com.tallevel.voicechanger;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * ExtAudioRecorder utiliza el AudioRecorder con parámetros obtenidos según el dispositivo para tener una calidad uniforme en el sonido grabado de diferentes dispositivos o establecer el MediaRecorder como recorder.
 * 
 */
public class ExtAudioRecorder {
		
	/**
	 * getInstance tries these in this order for the AudioRecord path. The MediaRecorder path
	 * passes the last entry.
	 */
	private static final int[]  SAMPLE_RATES = {16000, 22050, 44100, 48000};
	
	RecorderState state;
		
	/** Instancia del AudioRecorder */
	private AudioRecord audioRecord = null;
	
	/** Instancia del MediaRecorder */
	private MediaRecorder mediaRecorder = null;
	
	/** Flag para utilizar AudioRecord o MediaRecorder */
	private boolean useAudioRecord;
	
	/** Fuente del sonido, micrófono por lo general */
	private int audioSource;
	
	/** Frecuencia de muestreo */
	private int sampleRate;
	
	/** Número de bits por muestra: 8 o 16 */
    private short bitsPerSample;
    
    /** Formato del audio: 8bits, 16bits */
    private int audioFormat;
    
    /** Número de canales: 1 mono, 2 stereo */
    private short channels;
    
    /** Cantidad de cuadros entre cada notificación de grabación */
    private int framePeriod;
    
    /** Máxima amplitud grabada */
    private int maxAmplitude;
    
    /** buffer para guardar la grabación hasta volcarla al archivo */
    private byte[] buffer;
    
    /** Tamaño de buffer de grabación */
    private int bufferSize;
    
    /** Guarda la cantidad de bytes grabados */
    private int bytesWritten;
    
    /** Archivo path usado como output */
    private String filePath;
    
    /** Arhivo */
    private RandomAccessFile wavFile;
    
    /**
     * Obtiene un recorder para comenzar a grabar en formato wav.
     * 
     * @param useMediaRecorder
     * @return
     */
    public static ExtAudioRecorder getInstance(Boolean useMediaRecorder) {
    	if (AppConfig.debugEnabled) Log.v("VOICE_CHANGER","ExtAudioRecorder -> getInstance");
        
        ExtAudioRecorder result = null;
        int i = 0;
        
        // useMediaRecorder is a Boolean, so a null value throws NullPointerException when it is
        // unboxed here.
        if (!useMediaRecorder) {
	        // Buscar resolución de muestra que funcione
	        do
	        {
	            result = new ExtAudioRecorder(true, MediaRecorder.AudioSource.MIC, SAMPLE_RATES[i], AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
	        } while((++i < SAMPLE_RATES.length) & !(result.getState() == RecorderState.INITIALIZING));
        }
        else {	// Crear el recorder con MediaRecorder.
        	// Only the AudioRecord branch of the constructor stores rate, channel and format, so
        	// these arguments have no effect for MediaRecorder. MediaRecorder records AMR-NB into
        	// a 3GP container.
        	result = new ExtAudioRecorder(
        									false, 
        									MediaRecorder.AudioSource.MIC, 
        									SAMPLE_RATES[SAMPLE_RATES.length - 1], 
        									AudioFormat.CHANNEL_IN_MONO, 
        									AudioFormat.ENCODING_PCM_16BIT
        	);
        }
        
        // Callers must check getState(). A failed construction returns an object in ERROR instead
        // of throwing.
        return result;
    }
    
	public ExtAudioRecorder(boolean auxRecorder, int source, int sampleRate, int channelConfig, int format)
    {
        // Any failure is logged and leaves the state at ERROR. This includes AudioRecord not
        // reaching STATE_INITIALIZED.
        try {
        	useAudioRecord = auxRecorder;
        	
	        if (useAudioRecord) {
	            if (format == AudioFormat.ENCODING_PCM_16BIT) {
	                bitsPerSample = 16;
	            } else {
	                bitsPerSample = 8;
	            }
	
	            if (channelConfig == AudioFormat.CHANNEL_IN_MONO) {
	                channels = 1;
	            } else {
	                channels = 2;
	            }
	
	            audioSource = source;
	            this.sampleRate = sampleRate;
	            audioFormat = format;
	
	            // One period is 60 ms of frames. At 16000 Hz that is 960 frames.
	            framePeriod = sampleRate * 60 / 1000;
	            // The record buffer holds two periods: 960 × 2 × 16 bits × 1 channel / 8 = 3840
	            // bytes.
	            bufferSize = framePeriod * 2 * bitsPerSample * channels / 8;
	            if (bufferSize < AudioRecord.getMinBufferSize(sampleRate, channelConfig, format)) {
	                // If the platform minimum is larger, the period is recomputed so the buffer
	                // still holds exactly two periods.
	                bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, format);
	                
	                // Ajustar a la cantidad de cuadros que entran en el buffer
	                framePeriod = bufferSize / (2 * bitsPerSample * channels / 8);
	                Log.w(ExtAudioRecorder.class.getName(), "Increasing buffer size to " + Integer.toString(bufferSize));
	            }
	
	            audioRecord = new AudioRecord(audioSource, sampleRate, channelConfig, format, bufferSize);
	            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
	                audioRecord.release();
	                throw new Exception("AudioRecord initialization failed");
	            }
	
	            // Position notifications every framePeriod frames drive writeBufferToDisk while
	            // recording.
	            audioRecord.setRecordPositionUpdateListener(positionListener);
	            audioRecord.setPositionNotificationPeriod(framePeriod);
	        } 
	        else {
	            mediaRecorder = new MediaRecorder();
	            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
	            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
	            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
	        }
	        
	        // Reached only if nothing above threw.
	        maxAmplitude = 0;
	        filePath = null;
	        state = RecorderState.INITIALIZING;
        } 
        catch (Exception e) {
            if (e.getMessage() != null) {
                Log.e(ExtAudioRecorder.class.getName(), e.getMessage(), e);
            } else {
                Log.e(ExtAudioRecorder.class.getName(), "Unknown error occured while initializing recording", e);
            }
            state = RecorderState.ERROR;
        }
    }

    /**
     * Combina dos bytes (little endian) en un short.
     */
    private short bytesToShort(byte bytes0, byte bytes1)
    {
        // Byte 0 is the low byte and byte 1 the high byte, as in little-endian PCM.
        return (short)((bytes1 << 8) | (bytes0 & 0xff));
    }
    
    private AudioRecord.OnRecordPositionUpdateListener positionListener = 
    		new RecordPositionListener(this);
            
    /**
     * Called on each position notification and once more from stop. Reads one buffer, appends it
     * to the WAV file and updates maxAmplitude.
     */
    final void writeBufferToDisk() {
        int bytesRead = audioRecord.read(buffer, 0, buffer.length); // Recibir los bytes
        
        try
        {
            wavFile.write(buffer, 0, bytesRead); // Guardar data grabada
            // bytesWritten feeds the header sizes that stop writes.
            bytesWritten += bytesRead;
            
            if (bitsPerSample == 16)
            {
                for (int i=0; i<buffer.length/2; i++)
                { // Obtener amplitud (16 bits)
                    short curSample = bytesToShort(buffer[i*2], buffer[i*2+1]);
                    // Only positive peaks are tracked. maxAmplitude is reset only in the
                    // constructor, so it keeps the highest value across every recording made by
                    // this object.
                    if (curSample > maxAmplitude)
                    { // Chequear amplitud
                        maxAmplitude = curSample;
                    }
                }
            }
            else
            { // 8 bits
                for (int i=0; i<buffer.length; i++)
                {
                	if (buffer[i] > maxAmplitude)
                    { 
                        maxAmplitude = buffer[i];
                    }
                }
            }
        }
        catch (Exception e)
        {
        	Log.e(ExtAudioRecorder.class.getName(), 
                  "Error occured in writeToDisk(), recording is aborted: ", e);
            // When this runs from stop, the state is already STOPPED, so this call only logs and
            // sets ERROR.
            stop();
        }
    	
    }
    
    /**
     * Returns the state of the recorder as a RecorderState.
     * Useful, as no exceptions are thrown.
     * 
     * @return recorder state
     */
    public RecorderState getState() {
        return state;
    }

    public void setOutputFile(String argPath) {
        try {
            // Outside INITIALIZING, the path is ignored without any error.
            if (state == RecorderState.INITIALIZING) {
                filePath = argPath;
                if (!useAudioRecord) {
                    mediaRecorder.setOutputFile(filePath);
                }
            }
        } catch (Exception e) {
            if (e.getMessage() != null) {
                Log.e(ExtAudioRecorder.class.getName(), e.getMessage(), e);
            } else {
                Log.e(ExtAudioRecorder.class.getName(), "Unknown error occured while setting output path", e);
            }
            state = RecorderState.ERROR;
        }
    }

    public void prepare() {
    	if (AppConfig.debugEnabled) Log.v("VOICE_CHANGER","ExtAudioRecorder -> prepare");
        try {
            if (state == RecorderState.INITIALIZING) {
                if (useAudioRecord) {
                    // A path without a parent directory makes getParentFile() return null. The
                    // resulting exception is caught below and sets ERROR.
                    if ((audioRecord.getState() == AudioRecord.STATE_INITIALIZED) & (filePath != null)) {
                    (new File(filePath)).getParentFile().mkdirs();
                            
                    wavFile = new RandomAccessFile(filePath, "rw");
                    // Truncates any earlier file before a fresh 44-byte header is written.
                    wavFile.setLength(0);
                    wavFile.writeBytes("RIFF");
                    // The RIFF size at offset 4 and the data size at offset 40 are written as zero
                    // here and patched in stop.
                    wavFile.writeInt(0); // Tamaño, se completa en stop()
                    wavFile.writeBytes("WAVE");
                    wavFile.writeBytes("fmt ");
                    // RandomAccessFile writes big-endian, so every numeric field is byte-reversed
                    // to get the little-endian order that WAV uses.
                    wavFile.writeInt(Integer.reverseBytes(16)); // Tamaño del Bloque
                    wavFile.writeShort(Short.reverseBytes((short) 1)); // Formato del Audio (PCM)
                    wavFile.writeShort(Short.reverseBytes(channels)); // Número de canales
                    wavFile.writeInt(Integer.reverseBytes(sampleRate)); // Resolución de sampling
                    // At 16000 Hz, 16-bit mono: 16000 × 16 × 1 / 8 = 32000 bytes per second, and
                    // the block align below is 2.
                    wavFile.writeInt(Integer.reverseBytes(sampleRate * bitsPerSample * channels / 8)); // Bytes/segundo
                    wavFile.writeShort(Short.reverseBytes((short) (bitsPerSample * channels / 8))); // Alineando
                    wavFile.writeShort(Short.reverseBytes(bitsPerSample)); // bits por muestra
                    wavFile.writeBytes("data");
                    wavFile.writeInt(0); // Tamaño de datos, se completa en stop()
                    // Holds one period of audio, half the AudioRecord buffer: 960 × 16 / 8 × 1 =
                    // 1920 bytes at 16000 Hz. It must exist before start reads into it.
                    buffer = new byte[framePeriod * bitsPerSample / 8 * channels];
                    state = RecorderState.READY;
                    } else {
                        Log.e(ExtAudioRecorder.class.getName(), "prepare() method called on uninitialized recorder");
                        state = RecorderState.ERROR;
                    }
                } else {
                    mediaRecorder.prepare();
                    state = RecorderState.READY;
                }
            } else {
                Log.e(ExtAudioRecorder.class.getName(), "prepare() method called on illegal state");
                // Calling prepare outside INITIALIZING releases the native recorder before marking
                // ERROR, so the object cannot be used again.
                release();
                state = RecorderState.ERROR;
            }
        } catch(Exception e) {
            if (e.getMessage() != null) {
                Log.e(ExtAudioRecorder.class.getName(), e.getMessage(), e);
            } else {
                Log.e(ExtAudioRecorder.class.getName(), "Unknown error occured in prepare()", e);
            }
            state = RecorderState.ERROR;
        }
    }

    public void release() {
    	if (AppConfig.debugEnabled) Log.v("VOICE_CHANGER","ExtAudioRecorder -> release");
        // A recording in progress is stopped first so its WAV header gets its sizes.
        if (state == RecorderState.RECORDING) {
            stop();
        } else {
            // A prepared file that was never started holds only the header, so it is deleted.
            if ((state == RecorderState.READY) & (useAudioRecord)) {
                try {
                    wavFile.close();
                } catch (IOException e) {
                    Log.e(ExtAudioRecorder.class.getName(), "I/O exception occured while closing output file", e);
                }
                (new File(filePath)).delete(); // Remove prepared file
            }
        }

        if (useAudioRecord) {
            if (audioRecord != null) {
                audioRecord.release();
            }
        } else {
            if (mediaRecorder != null) {
                mediaRecorder.release();
            }
        }
    }

    public void start() {
    	if (AppConfig.debugEnabled) Log.v("VOICE_CHANGER","ExtAudioRecorder -> start (state " + state + ")");
        if (state == RecorderState.READY) {
            if (useAudioRecord) {
                // The byte count restarts with each recording.
                bytesWritten = 0;
                audioRecord.startRecording();
                // This first buffer is read but is neither written to the file nor counted in
                // bytesWritten.
                audioRecord.read(buffer, 0, buffer.length);
            } else {
                mediaRecorder.start();
            }
            state = RecorderState.RECORDING;
            
        } else {
            Log.e(ExtAudioRecorder.class.getName(), "start() called on illegal state");
            state = RecorderState.ERROR;
        }
    }

    public void stop() {
    	if (AppConfig.debugEnabled) Log.v("VOICE_CHANGER","ExtAudioRecorder -> stop (state " + state + ")");
        if (state == RecorderState.RECORDING) {
            // Set before stopping so periodic notifications no longer write. The final write below
            // then captures the last buffer.
            state = RecorderState.STOPPED;
            if (useAudioRecord) {
                audioRecord.stop();
                writeBufferToDisk();
                
                try {
                    wavFile.seek(4); // Escribir el tamaño total
                    // The RIFF size is the data plus the 36 header bytes after offset 8. For
                    // example, 1920 data bytes give 1956.
                    wavFile.writeInt(Integer.reverseBytes(36 + bytesWritten));
                    wavFile.seek(40); // Escribir el tamaño de datos
                    wavFile.writeInt(Integer.reverseBytes(bytesWritten));
                    wavFile.close();
                } catch (IOException e) {
                    Log.e(ExtAudioRecorder.class.getName(), "I/O exception occured while closing output file", e);
                    state = RecorderState.ERROR;
                }
            } else {
                mediaRecorder.stop();
            }
        } else {
            // Stopping twice, or before start, leaves the recorder in ERROR.
            Log.e(ExtAudioRecorder.class.getName(), "stop() called on illegal state. state = " + state);
            state = RecorderState.ERROR;
        }
    }

}
