package com.roupeta.mot;

import io.flutter.plugin.common.MethodChannel;

import android.app.Activity;
import android.hardware.biometrics.BiometricManager;
import android.os.Build;
import android.os.Bundle;
import android.speech.SpeechRecognizer;

import plugin.voiceauth.SpeechAuthChannelHandler;

/**
 * Registers one SpeechAuthChannelHandler per channel, and holds the pending recognize call and
 * its recognizer.
 */
public class MainActivity extends Activity {
    public static final String[] CHANNELS = { "plugin.voiceauth/speech", "plugin.voiceauth/biometric",
            "plugin.voiceauth/version", "plugin.voiceauth/installer", "plugin.voiceauth/device" };

    /** The pending recognize call's result, null when none. */
    public MethodChannel.Result speechResult;
    public SpeechRecognizer speechRecognizer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The index in CHANNELS is the handler's kind.
        for (int kind = 0; kind < CHANNELS.length; kind++) {
            new MethodChannel(CHANNELS[kind]).setMethodCallHandler(new SpeechAuthChannelHandler(this, kind));
        }
    }

    /** Ends the pending recognition, if any, and answers transcript to its caller. */
    public final void finishRecognition(String transcript) {
        final MethodChannel.Result result = speechResult;
        speechResult = null;
        if (speechRecognizer != null) {
            speechRecognizer.cancel();
            speechRecognizer.destroy();
        }
        speechRecognizer = null;
        if (result != null) {
            result.success(transcript);
        }
    }

    /** Whether a biometric can be used now. */
    public final boolean canAuthenticate() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return false;
        }
        final BiometricManager manager = getSystemService(BiometricManager.class);
        return manager != null && manager.canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS;
    }
}
