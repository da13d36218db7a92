/*
 * JNI glue of LameMp3Encoder: encodes a 16-bit PCM file to MP3 with LAME (libmp3lame).
 */
#include <jni.h>
#include <stdio.h>
#include <lame/lame.h>

static lame_global_flags *lame;
static int channelCount = 1;

JNIEXPORT void JNICALL Java_com_tallevel_voicechanger_LameMp3Encoder_initEncoder(JNIEnv *env, jobject self,
        jint channels, jint inSampleRate, jint bitrate, jint mode, jint quality) {
    lame = lame_init();
    channelCount = channels;
    lame_set_num_channels(lame, channels);
    lame_set_in_samplerate(lame, inSampleRate);
    lame_set_brate(lame, bitrate);
    lame_set_mode(lame, (MPEG_mode) mode);
    lame_set_quality(lame, quality);
    lame_init_params(lame);
}

JNIEXPORT void JNICALL Java_com_tallevel_voicechanger_LameMp3Encoder_destroyEncoder(JNIEnv *env, jobject self) {
    if (lame) lame_close(lame);
    lame = NULL;
}

/* Skips the first skipCount 16-bit samples of wavPath, encodes the rest to mp3Path and returns the
   count of MP3 bytes written, or -1 on failure. */
JNIEXPORT jint JNICALL Java_com_tallevel_voicechanger_LameMp3Encoder_encodeFile(JNIEnv *env, jobject self,
        jstring wavPath, jint skipCount, jstring mp3Path) {
    const char *in = (*env)->GetStringUTFChars(env, wavPath, NULL);
    const char *out = (*env)->GetStringUTFChars(env, mp3Path, NULL);
    FILE *wav = fopen(in, "rb");
    FILE *mp3 = wav ? fopen(out, "wb") : NULL;
    (*env)->ReleaseStringUTFChars(env, wavPath, in);
    (*env)->ReleaseStringUTFChars(env, mp3Path, out);
    if (!lame || !mp3) {
        if (wav) fclose(wav);
        return -1;
    }

    short pcm[8192];
    unsigned char buffer[8192 * 5 / 4 + 7200];
    int total = 0, read, written;
    fseek(wav, skipCount * 2L, SEEK_SET);
    while ((read = fread(pcm, 2, 8192, wav)) > 0) {
        written = channelCount == 1
                ? lame_encode_buffer(lame, pcm, pcm, read, buffer, sizeof buffer)
                : lame_encode_buffer_interleaved(lame, pcm, read / 2, buffer, sizeof buffer);
        if (written < 0) break;
        total += fwrite(buffer, 1, written, mp3);
    }
    written = lame_encode_flush(lame, buffer, sizeof buffer);
    if (written > 0) total += fwrite(buffer, 1, written, mp3);
    fclose(wav);
    fclose(mp3);
    return written < 0 ? -1 : total;
}
