package com.roupeta.mot;

import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host: Android (Robolectric) launches MainActivity, then one call goes to
 * each channel as the Dart side would send it, and the answers are printed.
 * Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        Robolectric.buildActivity(MainActivity.class).setup();
        call("plugin.voiceauth/speech", "recognize", Map.of());
        call("plugin.voiceauth/biometric", "canAuthenticate", null);
        call("plugin.voiceauth/version", "getInstalledVersionCode", null);
        call("plugin.voiceauth/installer", "installApk", Map.of("path", "/sdcard/update.apk"));
        call("plugin.voiceauth/device", "getAndroidId", null);
    }

    private static void call(String channel, String method, Map<String, ?> arguments) {
        final Reply reply = new Reply();
        new MethodChannel(channel).callFromDart(method, arguments, reply);
        System.out.println(channel + " " + method + " -> " + reply.answers);
    }
}
