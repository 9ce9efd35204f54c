/*
 * Exercises installApk on the installer channel. Each test builds an argument map with a path and
 * an optional requestPermission flag, sends it, and checks the single answer and any activity the
 * app started, as recorded by Robolectric's shadow activity. A TemporaryFolder supplies a real
 * file, so the existence check can pass. Answers are the strings launched or permission_required,
 * or an error code.
 */
package com.roupeta.mot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import io.flutter.plugin.common.MethodChannel;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class InstallerChannelTest {
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();
    private final MethodChannel installer = new MethodChannel("plugin.voiceauth/installer");
    private MainActivity activity;
    private File apk;

    @Before
    public void launch() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        apk = folder.newFile("update.apk");
    }

    private List<Object> install(String path, Boolean requestPermission) {
        // A HashMap is used because Map.of refuses null values, and these tests pass null for a
        // missing path or flag.
        final Map<String, Object> arguments = new HashMap<>();
        arguments.put("path", path);
        arguments.put("requestPermission", requestPermission);
        final Reply reply = new Reply();
        installer.callFromDart("installApk", arguments, reply);
        return reply.answers;
    }

    @Test
    public void installApkLaunchesTheInstallerWithAContentUri() throws Exception {
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        assertEquals(List.of("launched"), install(apk.getPath(), null));
        final Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The expected URI uses the canonical path, because FileProvider builds content URIs from
        // canonical file paths.
        assertEquals(Uri.parse("content://com.roupeta.mot.fileprovider/root" + apk.getCanonicalPath()), intent.getData());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        // The mask keeps only the read-grant bit, so other flags on the intent don't affect the
        // check.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    @Test
    public void withoutPermissionItOpensTheUnknownSourcesSettingsUnlessToldNot() {
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(false);
        // With requestPermission false nothing is started; with it null, the unknown-sources
        // settings screen for this package opens.
        assertEquals(List.of("permission_required"), install(apk.getPath(), false));
        assertNull(shadowOf(activity).getNextStartedActivity());

        assertEquals(List.of("permission_required"), install(apk.getPath(), null));
        final Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", intent.getAction());
        assertEquals(Uri.parse("package:com.roupeta.mot"), intent.getData());
    }

    @Test
    public void aMissingOrBlankPathOrFileIsRefused() {
        assertEquals(List.of("error INVALID_PATH"), install(null, null));
        // A path of only spaces and a tab counts as missing, while a path to a file that doesn't
        // exist gets its own code.
        assertEquals(List.of("error INVALID_PATH"), install(" \t", null));
        assertEquals(List.of("error FILE_NOT_FOUND"), install(apk.getPath() + ".missing", null));
    }

    @Test
    public void failuresToOpenAnActivityOrMakeTheUriAreReported() {
        // checkActivities makes startActivity throw when no activity resolves the intent, so
        // opening either the settings screen or the installer fails and is reported.
        shadowOf(activity.getApplication()).checkActivities(true);
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(false);
        assertEquals(List.of("error PERMISSION_FAILED"), install(apk.getPath(), true));
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        assertEquals(List.of("error NO_INSTALLER"), install(apk.getPath(), true));

        // FileProvider keeps each authority's paths once read, so it must read them again here
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // Without the provider the content URI can't be built, and that failure is reported as
        // INSTALL_FAILED.
        shadowOf(activity.getPackageManager()).removeProvider(
                new ComponentName(activity.getPackageName(), "androidx.core.content.FileProvider"));
        assertEquals(List.of("error INSTALL_FAILED"), install(apk.getPath(), true));
    }
}
