package com.tallevel.voicechanger;

import android.content.Context;

import cn.qmob.specialeffectvoicemaster.R;

import com.tallevel.voicechanger.dialogs.FileUtils;

import java.io.File;

import org.b.a.a_2;
import org.b.a.d;

/**
 * La clase VideoCreator encapsula las funciones propias a crear un video utilizando ffmpeg sobre un audio grabado con el micrófono.
 * 
 */
public class VideoCreator {
	
	/**
	 * Null until FfmpegCallback reports ffmpeg's exit value. createVideo polls this field.
	 */
	protected volatile Integer resultCode;

	protected d ffmpegCallback = new FfmpegCallback(this);
	
	private VideoCreator() {
		
	}

	/**
	 * Crea una nueva instancia.
	 * 
	 * @return New VideoCreator.
	 */
	public static VideoCreator create() {
		VideoCreator result = new VideoCreator();
		
		// Must start null, because the wait loop ends only when it is set or the check reports
		// cancelled.
		result.resultCode = null;
		
		return result;
	}
	
	/**
	 * Crea un video usando ffmpeg con una imagen de fondo y un sonido.
	 * 
	 * @param ctx				Contexto para extraer el archivo de imagen en caso de ser necesario
	 * @param frameJpgPath		path del archivo de imagen para fondo del video. Default: recurso raw frame
	 * @param soundPath 		path del archivo de sonido para usar como sonido de fondo del video
	 * @param deleteSoundPath 	si se borra el archivo de sonido al terminar
	 * @param videoPath 		path del video a crear
	 * @param plusSeconds 		cantidad de segundos para agregar
	 * @param cc		callback para chequear si el proceso fue cancelado
	 */
	public void createVideo( 
			Context ctx,
			String frameJpgPath,
			String soundPath, 
			boolean deleteSoundPath, 
			String videoPath, 
			int plusSeconds,
			CancelCheck cc
	) {
        try {
        	File frameJpgFile = null;
        	
        	if (frameJpgPath != null && !frameJpgPath.isEmpty()) {
        		frameJpgFile = new File(frameJpgPath);
        	}
        	
        	// With no usable frame path, the raw frame resource is copied to
        	// AppConfig.frameJpgPath.
        	if (frameJpgFile == null || !frameJpgFile.exists()) {
        		frameJpgFile = new File(AppConfig.frameJpgPath);
    			FileUtils.copyRawResource(ctx, R.raw.frame, frameJpgFile);
        	}
        			
        	a_2 ffmpeg = new a_2(ctx, new File(AppConfig.tempDir));
        	ffmpeg.a(ffmpegCallback, frameJpgFile.getAbsolutePath(), soundPath, videoPath, plusSeconds);
            
			// Polls every 100 ms. A null cc means the wait lasts until ffmpeg reports an exit
			// value.
			while (
					(cc == null || !cc.isCancelled())
					&& 
					resultCode == null
			) {
				Thread.sleep(100);
			}
			
        	// Removes the frame when it sits at AppConfig.frameJpgPath. This includes a caller's
        	// own file given at that same path.
        	if (frameJpgFile.getAbsolutePath().equals(AppConfig.frameJpgPath)) {
        		frameJpgFile.delete();
        	}
        	
        	if (deleteSoundPath) {
        		(new File(soundPath)).delete();
        	}

			// Without cancellation, resultCode is non-null here, so unboxing it is safe. A
			// cancelled run skips it by short-circuit.
			if (
					(cc == null || !cc.isCancelled())
					&&
					resultCode != 0
			) {
	        	throw new Exception("Error creating video");
			}
			
			// Only a cancelled run reaches this delete, because a non-zero exit without
			// cancellation has already thrown above.
			if (
					(cc != null && cc.isCancelled())
					||
					resultCode != 0
				) 
			{
				// Borrar el video resultante
				(new File(videoPath)).delete();
			}
        } 
        catch (Throwable e) {
			// Checked exceptions such as InterruptedException are rethrown unwrapped, even though
			// createVideo declares none.
			throw sneakyThrow(e);
		}
 
	}

	/** Relanza la excepción tal cual, sin envolverla. */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
		
}
