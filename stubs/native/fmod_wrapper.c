/*
 * Stand-in for FMOD Ex and its JNI wrapper (an audio engine with a sound device behind it, not
 * served and not rebuilt). It implements FMODService's native methods: it loads a 16-bit PCM WAV
 * (or reads an MP3's rate and length), plays it to a WAV file or, with no device here, "plays" it
 * to the speaker for the sound's duration. FMOD's effects are kept as settings only: the samples
 * pass through unchanged.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <math.h>
#include <time.h>

static short *samples;
static long sampleCount;
static int soundRate;
static double soundSeconds;
static int fileOutput;
static char outputPath[4096];
static int outputRate;
static float frequency, pitch = 1, volume = 1;
static int dspCount;
static volatile int playing;
static double playEnd;

#define FN(name) JNICALL Java_com_tallevel_voicechanger_services_FMODService_##name

static double now(void) {
    struct timespec ts;
    clock_gettime(CLOCK_MONOTONIC, &ts);
    return ts.tv_sec + ts.tv_nsec / 1e9;
}

static unsigned le32(const unsigned char *p) { return p[0] | p[1] << 8 | p[2] << 16 | (unsigned) p[3] << 24; }
static unsigned le16(const unsigned char *p) { return p[0] | p[1] << 8; }

static void put32(FILE *f, unsigned v) { unsigned char b[4] = { v, v >> 8, v >> 16, v >> 24 }; fwrite(b, 1, 4, f); }
static void put16(FILE *f, unsigned v) { unsigned char b[2] = { v, v >> 8 }; fwrite(b, 1, 2, f); }

/* Reads a 16-bit PCM WAV, mixing its channels down to mono. Returns the rate, 0 on failure. */
static int loadWav(FILE *f) {
    unsigned char h[12], c[8], fmt[16];
    int channels = 0, bits = 0, rate = 0;
    if (fread(h, 1, 12, f) != 12 || memcmp(h, "RIFF", 4) || memcmp(h + 8, "WAVE", 4)) return 0;
    while (fread(c, 1, 8, f) == 8) {
        unsigned size = le32(c + 4);
        if (!memcmp(c, "fmt ", 4)) {
            if (size < 16 || fread(fmt, 1, 16, f) != 16) return 0;
            if (le16(fmt) != 1) return 0;
            channels = le16(fmt + 2);
            rate = le32(fmt + 4);
            bits = le16(fmt + 14);
            fseek(f, size - 16 + (size & 1), SEEK_CUR);
        } else if (!memcmp(c, "data", 4)) {
            if (bits != 16 || channels < 1 || rate <= 0) return 0;
            long start = ftell(f);
            fseek(f, 0, SEEK_END);
            long left = ftell(f) - start;
            fseek(f, start, SEEK_SET);
            if (size > left) size = left;
            long frames = size / (2 * channels);
            short *raw = malloc(frames * channels * 2 + 2);
            samples = malloc(frames * 2 + 2);
            if (fread(raw, 2 * channels, frames, f) != (size_t) frames) frames = 0;
            for (long i = 0; i < frames; i++) {
                long sum = 0;
                for (int ch = 0; ch < channels; ch++) sum += raw[i * channels + ch];
                samples[i] = (short) (sum / channels);
            }
            free(raw);
            sampleCount = frames;
            soundSeconds = (double) frames / rate;
            return rate;
        } else {
            fseek(f, size + (size & 1), SEEK_CUR);
        }
    }
    return 0;
}

/* Takes an MP3's rate from its first frame header and its length from its size and bitrate. */
static int loadMp3(FILE *f) {
    static const int rates[3][3] = { { 44100, 48000, 32000 }, { 22050, 24000, 16000 }, { 11025, 12000, 8000 } };
    static const int kbps[2][15] = { { 0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320 },
                                     { 0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160 } };
    unsigned char h[10];
    long start = 0;
    if (fread(h, 1, 10, f) == 10 && !memcmp(h, "ID3", 3))
        start = 10 + ((h[6] & 0x7f) << 21 | (h[7] & 0x7f) << 14 | (h[8] & 0x7f) << 7 | (h[9] & 0x7f));
    fseek(f, 0, SEEK_END);
    long end = ftell(f);
    fseek(f, start, SEEK_SET);
    int a = fgetc(f), b;
    while ((b = fgetc(f)) != EOF) {
        if (a == 0xff && (b & 0xe0) == 0xe0 && (b & 0x06) == 0x02) {
            int c = fgetc(f);
            int version = (b >> 3) & 3; /* 3: MPEG-1, 2: MPEG-2, 0: MPEG-2.5 */
            int row = version == 3 ? 0 : version == 2 ? 1 : 2;
            int bitrate = (c >> 4) & 15, rateIndex = (c >> 2) & 3;
            if (version != 1 && bitrate && bitrate != 15 && rateIndex != 3) {
                soundSeconds = (end - ftell(f) + 3) * 8.0 / (kbps[row == 0 ? 0 : 1][bitrate] * 1000.0);
                sampleCount = 0;
                return rates[row][rateIndex];
            }
            fseek(f, -1, SEEK_CUR);
        }
        a = b;
    }
    return 0;
}

JNIEXPORT void FN(cBegin)(JNIEnv *env, jobject self) {
    fileOutput = 0;
    playing = 0;
    dspCount = 0;
}

JNIEXPORT void FN(cEnd)(JNIEnv *env, jobject self) {
    playing = 0;
    free(samples);
    samples = NULL;
    sampleCount = 0;
}

JNIEXPORT jint FN(cCreateSound)(JNIEnv *env, jobject self, jstring path) {
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    FILE *f = fopen(p, "rb");
    (*env)->ReleaseStringUTFChars(env, path, p);
    free(samples);
    samples = NULL;
    sampleCount = 0;
    soundRate = 0;
    if (!f) return 0;
    soundRate = loadWav(f);
    if (!soundRate) {
        free(samples);
        samples = NULL;
        rewind(f);
        soundRate = loadMp3(f);
    }
    fclose(f);
    frequency = soundRate;
    return soundRate;
}

JNIEXPORT void FN(cSetFileOutput)(JNIEnv *env, jobject self, jstring path, jint rate) {
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    snprintf(outputPath, sizeof outputPath, "%s", p);
    (*env)->ReleaseStringUTFChars(env, path, p);
    outputRate = rate;
    fileOutput = 1;
}

JNIEXPORT void FN(cSetSpeakerOutput)(JNIEnv *env, jobject self) {
    fileOutput = 0;
}

JNIEXPORT void FN(cPrepareForPlay)(JNIEnv *env, jobject self, jint rate) {
    playing = 0;
}

JNIEXPORT void FN(cPlayPrepared)(JNIEnv *env, jobject self) {
    if (fileOutput) {
        FILE *f = fopen(outputPath, "wb");
        if (!f) return;
        unsigned bytes = sampleCount * 2;
        fwrite("RIFF", 1, 4, f); put32(f, 36 + bytes); fwrite("WAVEfmt ", 1, 8, f);
        put32(f, 16); put16(f, 1); put16(f, 1); put32(f, outputRate); put32(f, outputRate * 2);
        put16(f, 2); put16(f, 16); fwrite("data", 1, 4, f); put32(f, bytes);
        if (sampleCount) fwrite(samples, 2, sampleCount, f);
        fclose(f);
        playing = 0;
    } else if (soundRate) {
        float speed = frequency != 0 ? fabsf(frequency) / soundRate : 1;
        playEnd = now() + soundSeconds / speed;
        playing = 1;
    }
}

JNIEXPORT jboolean FN(cIsPlaying)(JNIEnv *env, jobject self) {
    if (playing && now() >= playEnd) playing = 0;
    return playing ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT void FN(cPause)(JNIEnv *env, jobject self, jboolean paused) {
    if (paused) playing = 0;
}

JNIEXPORT void FN(cSetFrequency)(JNIEnv *env, jobject self, jfloat value) { frequency = value; }
JNIEXPORT void FN(cSetPitchShift)(JNIEnv *env, jobject self, jfloat value) { pitch = value; }
JNIEXPORT void FN(cSetVolume)(JNIEnv *env, jobject self, jfloat value) { volume = value; }
JNIEXPORT void FN(cRemoveAllDSP)(JNIEnv *env, jobject self) { dspCount = 0; pitch = 1; }

JNIEXPORT void FN(cAddPitchShift)(JNIEnv *env, jobject self, jfloat p, jint fftsize) { pitch = p; dspCount++; }
JNIEXPORT void FN(cAddHighPass)(JNIEnv *env, jobject self, jfloat cutoff, jfloat resonance) { dspCount++; }
JNIEXPORT void FN(cAddLowPass)(JNIEnv *env, jobject self, jfloat cutoff, jfloat resonance) { dspCount++; }
JNIEXPORT void FN(cAddNormalize)(JNIEnv *env, jobject self, jfloat fade, jfloat threshold, jfloat maxAmp) { dspCount++; }
JNIEXPORT void FN(cAddDistortion)(JNIEnv *env, jobject self, jfloat level) { dspCount++; }
JNIEXPORT void FN(cAddSfxReverb)(JNIEnv *env, jobject self, jfloat a, jfloat b, jfloat c, jfloat d, jfloat e, jfloat f,
        jfloat g, jfloat h, jfloat i, jfloat j, jfloat k, jfloat l, jfloat m, jfloat n) { dspCount++; }
JNIEXPORT void FN(cAddEcho)(JNIEnv *env, jobject self, jfloat delay, jfloat feedback, jfloat wet, jfloat dry) { dspCount++; }
JNIEXPORT void FN(cAddTremolo)(JNIEnv *env, jobject self, jfloat a, jfloat b, jfloat c, jfloat d, jfloat e, jfloat f,
        jfloat g, jfloat h) { dspCount++; }
JNIEXPORT void FN(cAddFlange)(JNIEnv *env, jobject self, jfloat dry, jfloat wet, jfloat depth, jfloat rate) { dspCount++; }
