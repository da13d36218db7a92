/*
 * Writes canonical 44-byte PCM WAV headers and copies a WAV file while appending whole seconds of
 * silence. copyWithPadding skips the source header, writes a fresh header sized for the copied
 * data plus the padding, then streams the data and the zero-filled seconds. The fixed 16-bit mono
 * format constants are shared by both steps.
 */
package com.tallevel.voicechanger.dialogs;

import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class WavUtils {

    public static int HEADER_SIZE = 44;
    public static short BITS_PER_SAMPLE = 16;
    public static short CHANNELS = 1;
    public static int FMT_CHUNK_SIZE = 16;

    /**
     * DataOutputStream writes big-endian values, so each number is byte-reversed to give the
     * little-endian order WAV requires. The fields add up to exactly HEADER_SIZE bytes, and
     * pcmSize must count data bytes only.
     */
    public static void writeWavHeader(DataOutputStream wavStream, short channels, int sampleRate, int fmtChunkSize, short bitsPerSample, int pcmSize)
            throws IOException {

        wavStream.writeBytes("RIFF");
        // The RIFF size covers everything after its own 8 bytes: the 36 remaining header bytes
        // plus the data.
        wavStream.writeInt(Integer.reverseBytes(36 + pcmSize)); // RIFF chunk size
        wavStream.writeBytes("WAVE");
        wavStream.writeBytes("fmt ");
        wavStream.writeInt(Integer.reverseBytes(fmtChunkSize)); // Sub-chunk size, 16 for PCM
        wavStream.writeShort(Short.reverseBytes((short) 1)); // AudioFormat, 1 for PCM
        wavStream.writeShort(Short.reverseBytes(channels));// Number of channels, 1 for mono, 2 for stereo
        wavStream.writeInt(Integer.reverseBytes(sampleRate)); // Sample rate
        wavStream.writeInt(Integer.reverseBytes(sampleRate*bitsPerSample*channels/8)); // Byte rate, SampleRate*NumberOfChannels*BitsPerSample/8
        wavStream.writeShort(Short.reverseBytes((short)(channels*bitsPerSample/8))); // Block align, NumberOfChannels*BitsPerSample/8
        wavStream.writeShort(Short.reverseBytes(bitsPerSample)); // Bits per sample
        wavStream.writeBytes("data");
        wavStream.writeInt(Integer.reverseBytes(pcmSize)); // Data chunk size
    }

    /**
     * Assumes the source is 16-bit mono PCM with a 44-byte header. I/O errors are only printed, so
     * the caller can't detect failure, and the destination may be left partly written.
     */
    public static void copyWithPadding(String originPath, final int playbackRate, String destinationPath, int paddingSeconds) {
        FileInputStream in = null;
        DataOutputStream wavOut = null;

        try
        {
            // Bytes per second of audio. At 44100 Hz this gives 16 * 44100 * 1 / 8 = 88200.
            final int secondsPlaybackSize = BITS_PER_SAMPLE * playbackRate * CHANNELS / 8; //1 seg * cantidad de muestras por segundo * cantidad de canales * bytes por muestra

            in = new FileInputStream(originPath);
            wavOut = new DataOutputStream(new FileOutputStream(destinationPath, false));

            // Source size minus its header plus the silence. A 100044-byte source padded by 2
            // seconds at 44100 Hz gives 100000 + 2 * 88200 = 276400.
            final int pcmSize = (int) (in.getChannel().size() - HEADER_SIZE) + (secondsPlaybackSize * paddingSeconds);
            WavUtils.writeWavHeader(wavOut, CHANNELS, playbackRate, FMT_CHUNK_SIZE, BITS_PER_SAMPLE, pcmSize); //sin contar headers (el header es 44 bytes)

            int bytesRead;
            byte[] buf = new byte[4096];
            // Skipping past the source header leaves only sample data, so the new header isn't
            // followed by a second one.
            in.skip(WavUtils.HEADER_SIZE); //saltar primeros 44 bytes: header

            while ((bytesRead = in.read(buf)) != -1)
            {
                wavOut.write(buf, 0, bytesRead);
            }

            //ahora agrego padding
            if (paddingSeconds > 0) {

                byte[] padding = new byte[secondsPlaybackSize];
                for (int i = 0; i < padding.length; i++) {
                    padding[i] = 0;
                }

                // Silence is written as whole seconds, so the padding length always matches what
                // the header counted.
                for (int i = 0; i < paddingSeconds; i++) {
                    wavOut.write(padding);
                }
            }

            // References are nulled after a successful close so the finally block doesn't close
            // them again.
            in.close();
            in = null;

            wavOut.flush();
            wavOut.close();
            wavOut = null;
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally {
            if (in != null) {
                try {
                    in.close();
                }
                catch (IOException e2){
                    e2.printStackTrace();
                }
            }
            if (wavOut != null) {
                try{
                    wavOut.close();
                }
                catch (IOException e3){
                    e3.printStackTrace();
                }
            }
        }
    }
}
