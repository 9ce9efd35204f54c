/*
 * Checks the version and device channels, and that every channel in MainActivity.CHANNELS answers
 * notImplemented for an unknown method; each call sends null arguments and returns what the Reply
 * recorded.
 */
package com.roupeta.mot;

import static org.junit.Assert.assertEquals;

import io.flutter.plugin.common.MethodChannel;

import android.provider.Settings;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChannelTest {
    private static List<Object> call(String channel, String method) {
        final Reply reply = new Reply();
        new MethodChannel(channel).callFromDart(method, null, reply);
        return reply.answers;
    }

    @Test
    public void getInstalledVersionCodeAnswersTheManifestsVersionCodeAsALong() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // The version code comes back boxed as a Long, so an Integer 7 would not equal it.
        assertEquals(List.of(7L), call("plugin.voiceauth/version", "getInstalledVersionCode"));
    }

    @Test
    public void getAndroidIdPassesTheSettingThrough() {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The setting is written through the activity's resolver, and the channel is expected to
        // answer the same string unchanged.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        assertEquals(List.of("9774d56d682e549c"), call("plugin.voiceauth/device", "getAndroidId"));
    }

    @Test
    public void otherMethodsAreNotImplementedOnEveryChannel() {
        Robolectric.buildActivity(MainActivity.class).setup();
        for (String channel : MainActivity.CHANNELS) {
            assertEquals(List.of(Reply.NOT_IMPLEMENTED), call(channel, "unknown"));
        }
    }
}
