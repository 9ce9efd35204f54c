/*
 * Tests the speech channel's recognize and stop methods under Robolectric. Each test registers
 * recognition services on the shadow package manager, sends recognize, and then drives the latest
 * ShadowSpeechRecognizer with results or errors to see what answer reaches the Reply. Recognize
 * answers later, and the activity's speechResult and speechRecognizer hold the pending call until
 * a result, an error or stop ends it. Other tests check which service component is picked from the
 * installed ones and the voice_recognition_service setting.
 */
package com.roupeta.mot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import io.flutter.plugin.common.MethodChannel;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.speech.SpeechRecognizer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SpeechChannelTest {
    private static final String SEARCH = "com.google.android.googlequicksearchbox";
    private static final String TTS = "com.google.android.tts";
    private final MethodChannel speech = new MethodChannel("plugin.voiceauth/speech");
    private MainActivity activity;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void install(String packageName, String className) {
        final ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = packageName;
        info.serviceInfo.name = className;
        // Each call adds one more service that answers the RecognitionService intent, so several
        // calls give several candidates.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent("android.speech.RecognitionService"), info);
    }

    private Reply recognize(Map<String, ?> arguments) {
        final Reply reply = new Reply();
        speech.callFromDart("recognize", arguments, reply);
        return reply;
    }

    private static ShadowSpeechRecognizer recognizer() {
        return shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
    }

    private static ComponentName chosen() {
        // The component that the recognizer is bound to, behind the platform's proxy.
        final Object recognizer = ReflectionHelpers.getField(ShadowSpeechRecognizer.getLatestSpeechRecognizer(), "mDelegate");
        return ReflectionHelpers.getField(recognizer, "mServiceComponent");
    }

    private static Bundle results(String... hypotheses) {
        final Bundle bundle = new Bundle();
        // The hypotheses go under RESULTS_RECOGNITION in the order given, and only the first one
        // is expected in the answer.
        bundle.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(hypotheses)));
        return bundle;
    }

    @Test
    public void recognizeAnswersTheTrimmedFirstHypothesis() {
        install(SEARCH, "search.Recognizer");
        final Reply reply = recognize(Map.of("locale", "en-US"));
        // Recognize answers nothing at first, because the answer waits for the recognizer's
        // callback.
        assertTrue(reply.answers.isEmpty());
        final Intent intent = recognizer().getLastRecognizerIntent();
        assertEquals("en-US", intent.getStringExtra("android.speech.extra.LANGUAGE"));
        // The intent asks for a single result and carries the locale argument as its language.
        assertEquals(1, intent.getIntExtra("android.speech.extra.MAX_RESULTS", 0));

        // The first hypothesis is wrapped in a no-break space and a newline, and both are dropped,
        // so trimming covers more than ASCII spaces; the second hypothesis is ignored.
        recognizer().triggerOnResults(results("\u00a0 abrir porta \n", "abrir portas"));
        assertEquals(List.of("abrir porta"), reply.answers);
        // Both activity fields end up cleared, as finishRecognition leaves them, so a new call is
        // allowed.
        assertNull(activity.speechResult);
        assertNull(activity.speechRecognizer);
    }

    @Test
    public void stopEndsThePendingRecognition() {
        install(SEARCH, "search.Recognizer");
        final Reply pending = recognize(Map.of());
        final ShadowSpeechRecognizer recognizer = recognizer();
        final Reply stop = new Reply();
        speech.callFromDart("stop", null, stop);
        // stop ends the pending call with null, the same answer finishRecognition(null) gives, and
        // it also answers null to itself.
        assertEquals(Arrays.asList((Object) null), pending.answers);
        assertEquals(Arrays.asList((Object) null), stop.answers);
        // The recognizer captured before stop must be destroyed, since stop clears the field that
        // held it.
        assertTrue(recognizer.isDestroyed());
        // The next call is not turned away as BUSY.
        assertTrue(recognize(Map.of()).answers.isEmpty());
    }

    @Test
    public void theLocaleDefaultsToPortuguese() {
        install(SEARCH, "search.Recognizer");
        recognize(Map.of());
        // With no locale argument, the language falls back to pt-PT.
        assertEquals("pt-PT", recognizer().getLastRecognizerIntent().getStringExtra("android.speech.extra.LANGUAGE"));
    }

    @Test
    public void aSecondCallWhilePendingIsBusy() {
        install(SEARCH, "search.Recognizer");
        final Reply first = recognize(Map.of());
        // While the first call is pending, a second one is refused with BUSY and the first stays
        // unanswered.
        assertEquals(List.of("error BUSY"), recognize(Map.of()).answers);
        assertTrue(first.answers.isEmpty());
    }

    @Test
    public void withoutAGoogleServiceRecognitionIsUnavailable() {
        // No service at all, and then only a service from an unaccepted package, both give
        // GOOGLE_SPEECH_UNAVAILABLE.
        assertEquals(List.of("error GOOGLE_SPEECH_UNAVAILABLE"), recognize(Map.of()).answers);
        install("org.other.speech", "other.Recognizer");
        assertEquals(List.of("error GOOGLE_SPEECH_UNAVAILABLE"), recognize(Map.of()).answers);
    }

    @Test
    public void theConfiguredGoogleServiceIsKept() {
        install(SEARCH, "search.Recognizer");
        install(TTS, "tts.Recognizer");
        // The setting holds package/class; because it names an installed accepted service, that
        // component is used even though SEARCH was installed first.
        Settings.Secure.putString(activity.getContentResolver(), "voice_recognition_service", TTS + "/tts.Recognizer");
        recognize(Map.of());
        assertEquals(new ComponentName(TTS, "tts.Recognizer"), chosen());
    }

    @Test
    public void otherwiseTheFirstGooglePackageInOrderIsChosen() {
        install("org.other.speech", "other.Recognizer");
        install(TTS, "tts.Recognizer");
        install(SEARCH, "search.Recognizer");
        // Configured, but not a Google service.
        Settings.Secure.putString(activity.getContentResolver(), "voice_recognition_service", "org.other.speech/other.Recognizer");
        recognize(Map.of());
        // With the setting ignored, SEARCH wins over TTS even though TTS was installed earlier, so
        // the choice follows a fixed package order, not install order.
        assertEquals(new ComponentName(SEARCH, "search.Recognizer"), chosen());

        // A Google package whose configured class is not installed.
        activity.finishRecognition(null);
        Settings.Secure.putString(activity.getContentResolver(), "voice_recognition_service", TTS + "/tts.Missing");
        recognize(Map.of());
        // The setting names TTS with a class that no installed service has, so the choice falls
        // back to SEARCH again.
        assertEquals(new ComponentName(SEARCH, "search.Recognizer"), chosen());
    }

    @Test
    public void recognizerErrorsAnswerTheirCodesAndNoMatchAnswersNull() {
        install(SEARCH, "search.Recognizer");
        // Network and network timeout share one code, and an error with no name of its own is
        // reported by its number, as ERROR_CLIENT gives error_google_speech_5.
        final Map<Integer, Object> expected = Map.of(
                SpeechRecognizer.ERROR_NETWORK, "error error_network",
                SpeechRecognizer.ERROR_NETWORK_TIMEOUT, "error error_network",
                SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS, "error error_permission",
                SpeechRecognizer.ERROR_LANGUAGE_NOT_SUPPORTED, "error error_language_not_supported",
                SpeechRecognizer.ERROR_LANGUAGE_UNAVAILABLE, "error error_language_unavailable",
                SpeechRecognizer.ERROR_CLIENT, "error error_google_speech_5");
        for (Map.Entry<Integer, Object> entry : expected.entrySet()) {
            final Reply reply = recognize(Map.of());
            recognizer().triggerOnError(entry.getKey());
            assertEquals(List.of(entry.getValue()), reply.answers);
            // Each error also destroys the recognizer and frees the pending slot, so the next pass
            // can start a fresh call.
            assertTrue(recognizer().isDestroyed());
        }
        // No match and speech timeout are not errors to the caller: both answer null, as stop
        // does.
        for (int error : new int[] { SpeechRecognizer.ERROR_NO_MATCH, SpeechRecognizer.ERROR_SPEECH_TIMEOUT }) {
            final Reply reply = recognize(Map.of());
            recognizer().triggerOnError(error);
            assertEquals(Arrays.asList((Object) null), reply.answers);
        }
    }
}
