/*
 * Android service that drives a native FMOD audio engine through JNI, controlled by intents sent
 * to onStartCommand. The first intent creates the audio device, starts the engine and loads the
 * recorded WAV, whose returned rate becomes the base frequency for every effect. Play and export
 * requests cancel any running task, broadcast status 1, then start a single PlaybackTask or
 * Mp3ExportTask. applyEffect resets the DSP chain and then configures one preset, and
 * applyPitchModulation varies pitch, rate or volume over time for some presets. All native
 * wrappers are gated by isInitialized, and status changes go out as local broadcasts.
 */
package com.tallevel.voicechanger.services;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.tallevel.voicechanger.AppConfig;
import com.tallevel.voicechanger.dialogs.MathUtils;

import java.io.File;

import org.fmod.FMODAudioDevice;

public class FMODService extends Service {

    static {
        // Both libraries must be loaded before any native method below runs; otherwise those calls
        // throw UnsatisfiedLinkError.
        System.loadLibrary("fmodex");
        System.loadLibrary("fmod_wrapper");
    }

    /**
     * True only between cBegin in onStartCommand and onDestroy. Every wrapper checks it so native
     * calls never run before the engine starts or after it ends.
     */
    protected boolean isInitialized = false;

    protected FMODAudioDevice audioDevice = null;
    /**
     * Set from cCreateSound's return value and used as the base for every frequency change. It
     * stays 0 until a sound is loaded.
     */
    protected int sampleRate = 0;

    /**
     * The last status sent through setStatusAndBroadcast, repeated by broadcastStatus and reset to
     * 0 on destroy.
     */
    protected int status = 0;
    /**
     * At most one playback or export task is tracked at a time. Starting another cancels this one
     * first.
     */
    protected AsyncTask playTask = null;

    private native void cBegin();
    private native void cEnd();
    private native void cPause(boolean paused);
    private native void cPlayPrepared();
    private native void cPrepareForPlay(int playbackRate);
    private native void cSetFileOutput(final String filePath, final int playbackRate);

    private native void cSetSpeakerOutput();
    private native int cCreateSound(String filePath);
    private native boolean cIsPlaying();

    private native void cAddPitchShift(float pitch, int fftsize);
    private native void cAddHighPass(float cutoff, float resonance);
    private native void cAddLowPass(float cutoff, float resonance);
    private native void cAddNormalize(float fadePoint, float threshold, float maxAmp);
    private native void cAddDistortion(float level);
    private native void cAddSfxReverb(float dryLevel,
                                      float wetLevel,
                                      float decayTime,
                                      float earlyDelay,
                                      float lateDelay,
                                      float hfReference,
                                      float hfDecayRatio,
                                      float diffusion,
                                      float density,
                                      float lowShelfFrequency,
                                      float lowShelfGain,
                                      float highCut,
                                      float earlyGain,
                                      float lateGain);
    private native void cAddEcho(final float delay,
                                 final float feedback,
                                 final float wetLevel,
                                 final float dryLevel);
    private native void cAddTremolo(final float frequency,
                                    final float depth,
                                    final float shape,
                                    final float skew,
                                    final float duty,
                                    final float square,
                                    final float phase,
                                    final float spread);
    private native void cAddFlange(final float dryMix,
                                   final float wetMix,
                                   final float depth,
                                   final float rate);

    private native void cSetFrequency(float frequency);
    private native void cSetPitchShift(float pitch);
    private native void cSetVolume(float volume);

    private native void cRemoveAllDSP();

    /**
     * Each preset id maps to a fixed chain of DSP units and rate changes. Ids not listed, such as
     * the default 0, leave the sound unprocessed at its original rate.
     */
    public void applyEffect(int effectId) {

        if (isInitialized) {

            // Clearing the DSP chain and resetting volume and rate first keeps presets from
            // stacking on earlier ones or on modulation left from a previous run.
            removeAllEffects();

            //Reseteo algunas configuraciones que pueden haber sido modificadas por apply pitch modulation
            cSetVolume(1f);
            cSetFrequency(sampleRate);

            switch (effectId) {
                case 100:
                    cAddPitchShift(2f, 1024);
                    break;
                case 200:
                    cAddEcho(12f, 0.85f, 1f, 1f);
                    cAddFlange(0.45f, 1f, 0.75f, 0.1f);
                    cSetFrequency(sampleRate * 1.2f);
                    break;
                case 300:
                    cAddEcho(20f, 0.85f, 1f, 1f);
                    cAddFlange(0.45f, 1f, 0.75f, 0.1f);
                    cSetFrequency(sampleRate * 0.85f);
                    break;
                case 400:
                    // With a sampleRate of 44100 the sound plays at 88200, twice its own rate.
                    cSetFrequency(sampleRate * 2f);
                    break;
                case 500:
                    cAddPitchShift(2f, 2048);
                    cSetFrequency(sampleRate * 0.48f);
                    break;
                case 600:
                    cAddEcho(5f, 0.5f, 1f, 1f);
                    cAddFlange(0.45f, 0.55f, 0.75f, 0.1f);
                    cSetFrequency(sampleRate * 0.80f);
                    break;
                case 700:
                    // Passes the rate negated, for example -44100.
                    cSetFrequency(-sampleRate);
                    break;
                case 800:
                    cAddPitchShift(0.75f, 256);
                    cSetFrequency(sampleRate * 0.75f);
                    break;
                case 900:
                    cAddPitchShift(0.6f, 256);
                    // The rate rises by 1/0.6 (44100 becomes 73500) while the pitch shift is 0.6,
                    // so the two factors multiply to 1.
                    cSetFrequency(sampleRate / 0.6f);
                    break;
                case 1000:
                    cSetFrequency(sampleRate * 0.75f);
                    break;
                case 1100:
                    cAddHighPass(5000f, 1f);
                    cAddLowPass(5000f, 1f);
                    cAddNormalize(0f, 0.1f, 20f);
                    cAddDistortion(0.1f);
                    break;
                case 1200:
                    cAddSfxReverb(0f, 1f, 0.5f, -10000f, 0.02f, 0f, 0.04f, 100f, 65f, 0f, 0f, 0f, 5000f, 250f);
                    break;
                case 1300:
                    cAddSfxReverb(0f, 4.5f, 0.5f, -10000f, 0.02f, 0f, 0.04f, 100f, 100f, 0f, 0f, 0f, 5000f, 250f);
                    break;
                case 1400:
                    cAddEcho(450f, 0.5f, 1f, 0.75f);
                    break;
                case 1500:
                    cAddTremolo(12f, 1f, 1f, 0f, 0.5f, 0.50f, 0f, 0f);
                    break;
                case 1600:
                    cAddPitchShift(1f, 256);
                    cSetFrequency(sampleRate * 0.75f);
                    break;
                case 1700:
                    cAddPitchShift(1.6f, 1024);
                    break;
                case 1800:
                    cAddPitchShift(2f, 1024);
                    break;
                case 1900:
                    // Pitch shift 1 leaves the pitch unchanged at first; applyPitchModulation
                    // later switches it between 1.15 and 1.45 for this id, and between 1.7 and 2
                    // for 2000.
                    cAddPitchShift(1f, 1024);
                    break;
                case 2000:
                    cAddPitchShift(1f, 1024);
                    break;
                case 2100:
                    cAddPitchShift(1f, 256);
                    cSetFrequency(sampleRate * 0.75f);
                    cAddSfxReverb(0f, 4.5f, 0.5f, -10000f, 0.02f, 0f, 0.04f, 100f, 100f, 0f, 0f, 0f, 5000f, 250f);
                    cAddEcho(450f, 0.5f, 1f, 0.25f);
                    break;
                case 2200:
                    cAddHighPass(600f, 1f);
                    cAddLowPass(2600f, 1f);
                    cAddDistortion(0.9f);
                    break;
                case 2300:
                    cSetFrequency(sampleRate * 0.8f);
                    cAddSfxReverb(0f, 4f, 0.85f, -10000f, 0.055f, 130.4f, 0.081f, 100f, 100f, 0f, 0f, 0f, 255f, 400f);
                    cAddEcho(325f, 0.4f, 0f, 1f);
                    break;
                case 2400:
                    cAddPitchShift(1f, 256);
                    break;
                case 2500:
                    cAddPitchShift(0.64f, 256);
                    break;
                case 2600:
                    cAddEcho(20f, 0.5f, 1f, 1f);
                    cAddFlange(0.45f, 1f, 0.75f, 0.1f);
                    cSetFrequency(sampleRate * 0.8f);
                    break;
                case 2700:
                    cAddEcho(20f, 0.4f, 1f, 1f);
                    cAddFlange(0.45f, 1f, 0.75f, 0.1f);
                    cSetFrequency(sampleRate * 0.75f);
                    cAddHighPass(600f, 1f);
                    cAddLowPass(2600f, 1f);
                    cAddDistortion(0.5f);
                    break;
                case 2800:
                    cAddEcho(20f, 0.85f, 1f, 1f);
                    cAddFlange(0.45f, 1f, 0.75f, 0.1f);
                    break;
                case 3000:
                    cSetFrequency(sampleRate * 1.6f);
                    break;
            }
        }
    }

    public void loadSound(String filePath){
        if (isInitialized) {
            // The native call's return value replaces sampleRate, so effects applied later scale
            // from this sound's value.
            this.sampleRate = cCreateSound(filePath);
        }
    }

    protected void prepareForPlay(int playbackRate){
        if (isInitialized) {
            cPrepareForPlay(playbackRate);
        }
    }

    protected void playPrepared(){
        if (isInitialized) {
            cPlayPrepared();
        }
    }

    protected void setFileOutput(String filePath, int playbackRate){
        if (isInitialized) {
            cSetFileOutput(filePath, playbackRate);
        }
    }

    /**
     * cancel(false) only flags the task and doesn't interrupt a running thread. The native pause
     * then stops the audio itself.
     */
    protected void pausePlayback(boolean pause){
        if (isInitialized) {
            if (playTask != null && !playTask.isCancelled()){
                playTask.cancel(false);
            }
            cPause(pause);
        }
    }

    protected void setSpeakerOutput(){
        if (isInitialized) {
            cSetSpeakerOutput();
        }
    }

    protected boolean isPlaying(){
        // The short-circuit avoids a native call before initialization.
        return isInitialized && cIsPlaying();
    }

    protected void removeAllEffects(){
        if (isInitialized) {
            cRemoveAllDSP();
        }
    }

    public void playFile(String filePath){
        if (playTask != null && !playTask.isCancelled()){
            playTask.cancel(false);
        }

        // Status 1 is broadcast before the new task starts, so listeners see the change right
        // away.
        play(1);

        playTask = new PlaybackTask(this, filePath);
        // Playback takes no task parameters, so an empty array is passed.
        playTask.execute(new Integer[0]);
    }

    /**
     * mode selects the time base in applyPitchModulation: intents use 1 here and 0 through
     * playEffect. A null mp3Title is passed on unchanged.
     */
    public void saveAsAudio(int effectId, int mode, String mp3Title) {
        //Si existe una tarea, la cancelo
        if (playTask != null && !playTask.isCancelled()){
            playTask.cancel(false);
        }

        play(1);

        playTask = new Mp3ExportTask(this, mode, effectId, mp3Title);
        playTask.execute(new Integer[]{effectId});
    }

    //
    //Pitch modulation stuff
    //
    final int effectToChannelCount(int effectId){
        // Returns 1, 2 or 3 for the listed effect ids and 0 for all others.
        int channels;
        switch(effectId){
            case 200:
            case 300:
            case 600:
            case 2800:
                channels = 1;
                break;
            case 1200:
            case 2300:
                channels = 2;
                break;
            case 1300:
            case 1400:
            case 2100:
                channels = 3;
                break;
            default:
                channels = 0;
                break;
        }
        return channels;
    }

    /**
     * mode 0 uses elapsed seconds as time. Any other mode uses elapsed samples times 35. Ids
     * without a case change nothing.
     */
    final void applyPitchModulation(int mode, int effectId, long deltaSecondsTime, long  deltaSamplesTime) {

        float deltaTime = mode != 0 ? deltaSamplesTime * 35 : deltaSecondsTime;

        switch(effectId){
            case 1900: {
                // The sign of sin(0.1t) flips every π/0.1 ≈ 31.4 time units, giving a square wave
                // between two pitches.
                cSetPitchShift(Math.sin(deltaTime * 0.10f) > 0.0 ? 1.15f : 1.45f);
                break;
            }
            case 1800: {
                float intervalValue = deltaTime * 0.025f;
                // The cast binds first, so this is intervalValue minus the largest multiple of 3
                // not above its integer part, which keeps localTime in [0, 3) for non-negative
                // time. For t = 100: intervalValue 2.5, localTime 2.5.
                float localTime =  intervalValue - (int) intervalValue / 3 * 3;
                // This equals (localTime - 1)², which runs 1 → 0 → 1 → 4 over the cycle. At
                // localTime 2.5 it is 2.25.
                float volumeFactor = (localTime - 2f) * localTime + 1f;

                cSetFrequency(MathUtils.mapRange(volumeFactor, 0f, 1, 0.8f, 0.85f) * sampleRate);
                // A zero factor, reached at localTime 1, would divide by zero, so it falls back to
                // 1. At 2.25 the volume is min(1, 1.3 / 2.25) ≈ 0.58.
                cSetVolume(volumeFactor == 0 ? 1f : Math.min(1f, 1.3f/volumeFactor));
                break;
            }
            case 1600:
            case 2100: {
                cSetPitchShift(Math.sin(deltaTime * 0.10f) < 0.0 ? 0.85f : 0.95f);
                break;
            }
            case 2000: {
                float deltaTimeLocal = 0.20f * deltaTime;
                cSetPitchShift(Math.sin(deltaTimeLocal) > 0.0 ? 1.7f : 2f);
                break;
            }
            case 2400: {
                // The frequency follows a slow sine of time, passed through MathUtils.mapRange
                // from -1..1 to 0.85..1.5 and then times sampleRate.
                cSetFrequency(MathUtils.mapRange((float) Math.sin(0.01f * deltaTime), -1f, 1f, 0.85f, 1.5f) * sampleRate);
                break;
            }
            case 2800: {
                // The rate alternates between 0.6 and 1.4 times sampleRate as the sine changes
                // sign.
                cSetFrequency(sampleRate * (((float) Math.sin(deltaTime * 0.10f)) > 0.0f ? 0.6f : 1.4f));
                break;
            }
        }
    }

    //Service lifecycle

    @Override
    public IBinder onBind(final Intent intent) {
        // Only started through intents; binding returns no interface.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        //Si existe una tarea, la cancelo
        if (playTask != null && !playTask.isCancelled()){
            playTask.cancel(false);
        }
        playTask = null;

        status = 0;

        // The flag is cleared before cEnd so no wrapper can reach the engine once it is ending.
        isInitialized = false;
        cEnd();
        audioDevice.stop();
        audioDevice = null;
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        // A null intent does nothing, and START_NOT_STICKY means the system won't restart the
        // service with one.
        if (intent != null) {
            // The first intent, whatever its action, initializes the engine and loads the
            // recording if the file exists. The actions below are still handled afterwards.
            if (audioDevice == null) {
                audioDevice = new FMODAudioDevice();
                cBegin();
                isInitialized = true;

                //Cargar grabacion original si existe
                File wavFile = new File(AppConfig.recordWavPath);
                if (wavFile.exists()) {
                    loadSound(AppConfig.recordWavPath);
                }
            } else {
                // Reloading on request matters only after startup, because the first intent
                // already loaded the recording.
                if ("action.FMODService.loadOriginSound".equals(intent.getAction())) {
                    loadSound(AppConfig.recordWavPath);
                }
            }

            // Previewing an effect also goes through saveAsAudio, with mode 0 and no title. A
            // missing effect extra becomes 0, the unprocessed sound.
            if ("action.FMODService.play".equals(intent.getAction())) {
                int effectId = intent.getIntExtra("extra.FMODService.effect", 0);
                playEffect(effectId, 0);
            }

            if ("action.FMODService.play_file".equals(intent.getAction())) {
                String filePath = intent.getStringExtra("extra.FMODService.filePath");
                playFile(filePath);
            }

            if ("action.FMODService.stop".equals(intent.getAction())) {
                if (isPlaying()){
                    //Detener la reproduccion actual
                    pausePlayback(true);
                }
            }

            // Export uses mode 1, so modulation is timed by samples rather than seconds.
            if ("action.FMODService.saveAsAudio".equals(intent.getAction())) {
                int effectId = intent.getIntExtra("extra.FMODService.effect", 0);
                String mp3Title = intent.getStringExtra("extra.FMODService.mp3Title");
                saveAsAudio(effectId, 1, mp3Title);
            }

            if ("action.FMODService.broadcastStatus".equals(intent.getAction())) {
                broadcastStatus();
            }
        }

        return START_NOT_STICKY;
    }

    public void playEffect(int effectId, int mode) {
        saveAsAudio(effectId, mode, null);
    }

    /**
     * Only sets and broadcasts the status; the playback itself is started by the caller's task.
     */
    public void play(int status) {
        //Actualizar estado
        setStatusAndBroadcast(status, null);
    }

    public void broadcastStatus(){
        sendStatus(null);
    }

    public void setStatusAndBroadcast(int status, Bundle bundleExtra){
        this.status = status;
        sendStatus(bundleExtra);
    }

    public void sendStatus(Bundle bundleExtra){
        // Listeners registered with LocalBroadcastManager for this action receive the current
        // status plus any extras merged from bundleExtra.
        Intent intent = new Intent("broadcast.FMODService.status");
        intent.putExtra("extra.FMODService.status", status);

        if (bundleExtra != null) {
            intent.putExtras(bundleExtra);
        }

        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
