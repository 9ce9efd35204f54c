/*
 * Drives the biometric channel under Robolectric as the Dart side would. Each test launches
 * MainActivity so that its handlers are registered, sets whether the shadow BiometricManager
 * allows authentication, sends a call and reads the answers recorded in a Reply. Authenticate
 * answers later through the prompt's callbacks. The tests therefore check that nothing is answered
 * until the shadow prompt succeeds, reports an error, or has its cancel button clicked.
 */
package com.roupeta.mot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import io.flutter.plugin.common.MethodChannel;

import android.content.DialogInterface;
import android.hardware.biometrics.BiometricManager;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Looper;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BiometricChannelTest {
    private final MethodChannel biometric = new MethodChannel("plugin.voiceauth/biometric");
    private MainActivity activity;

    @Before
    public void launch() {
        // setup runs onCreate, which registers a handler for each name in MainActivity.CHANNELS,
        // so the biometric field reaches a handler only after this.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void biometricsAvailable(boolean available) {
        Shadow.<ShadowBiometricManager>extract(activity.getSystemService(BiometricManager.class)).setCanAuthenticate(available);
    }

    private Reply call(String method, Map<String, ?> arguments) {
        final Reply reply = new Reply();
        biometric.callFromDart(method, arguments, reply);
        // Running the main looper's queued tasks lets any work posted there finish before the test
        // reads the answers.
        shadowOf(Looper.getMainLooper()).idle();
        return reply;
    }

    @Test
    public void canAuthenticateFollowsThePlatform() {
        biometricsAvailable(true);
        // The answer follows the shadow manager's setting on each call, so switching the setting
        // between calls flips the answer.
        assertEquals(List.of(true), call("canAuthenticate", null).answers);
        biometricsAvailable(false);
        assertEquals(List.of(false), call("canAuthenticate", null).answers);
    }

    @Test
    public void authenticateShowsThePromptAndAnswersTrueOnSuccess() {
        biometricsAvailable(true);
        final Reply reply = call("authenticate", Map.of("title", "Entrar", "subtitle", "Confirme", "cancelText", "Voltar"));
        final BiometricPrompt prompt = ShadowBiometricPrompt.getCurrentPrompt();
        assertEquals("Entrar", prompt.getTitle());
        assertEquals("Confirme", prompt.getSubtitle());
        assertEquals("Voltar", prompt.getNegativeButtonText());
        // Showing the prompt answers nothing yet; the Reply stays empty until a callback fires.
        assertTrue(reply.answers.isEmpty());

        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(true), reply.answers);
    }

    @Test
    public void thePromptTextsHaveDefaults() {
        biometricsAvailable(true);
        call("authenticate", Map.of());
        final BiometricPrompt prompt = ShadowBiometricPrompt.getCurrentPrompt();
        assertEquals("Acme Condutores", prompt.getTitle());
        // With no arguments, the title, subtitle and cancel text take their defaults, and the
        // subtitle default is empty.
        assertEquals("", prompt.getSubtitle());
        assertEquals("Cancelar", prompt.getNegativeButtonText());
    }

    @Test
    public void anErrorOrTheCancelButtonAnswersFalse() {
        biometricsAvailable(true);
        final Reply failed = call("authenticate", Map.of());
        // A lockout error reaches onAuthenticationError, which answers false.
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT, "locked");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(false), failed.answers);

        final Reply cancelled = call("authenticate", Map.of());
        // The negative button's listener is read from the prompt's private fields and clicked
        // directly, so the cancel listener answers false without a dialog.
        final Object button = ReflectionHelpers.getField(ShadowBiometricPrompt.getCurrentPrompt(), "mNegativeButtonInfo");
        ReflectionHelpers.<DialogInterface.OnClickListener>getField(button, "listener").onClick(null, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(List.of(false), cancelled.answers);
    }

    @Test
    public void withoutBiometricsAuthenticateAnswersFalseWithoutAPrompt() {
        biometricsAvailable(false);
        // With biometrics unavailable, authenticate answers false at once and no prompt is
        // created.
        assertEquals(List.of(false), call("authenticate", Map.of()).answers);
        assertNull(ShadowBiometricPrompt.getCurrentPrompt());
    }
}
