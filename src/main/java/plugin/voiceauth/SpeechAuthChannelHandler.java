/*
 * Answers Flutter method-channel calls by reading from and driving a MainActivity. Most calls
 * reply at once through Result with success, error or notImplemented. A started speech recognition
 * instead stores its Result and recognizer on the activity, so SpeechResultListener or
 * finishRecognition can answer later; while that Result is stored, new recognize calls are
 * refused. The biometric prompt hands Result to listener and callback objects that reply when the
 * user acts.
 */
package plugin.voiceauth;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.hardware.biometrics.BiometricPrompt;
import android.net.Uri;
import android.os.Build;
import android.os.CancellationSignal;
import android.provider.Settings;
import android.speech.SpeechRecognizer;

import androidx.core.content.FileProvider;

import com.roupeta.mot.MainActivity;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * handlerKind picks the channel: 0 for speech recognition, 1 for the biometric prompt, 2 for the
 * installed version code, 3 for APK install, and any other value for the Android ID. Method names
 * that are not recognised go to result.notImplemented().
 */
public final class SpeechAuthChannelHandler implements MethodChannel.MethodCallHandler {
    /**
     * Fixed for the life of the handler, so every call to this instance runs the same branch of
     * onMethodCall.
     */
    public final int handlerKind;
    public final MainActivity activity;

    public SpeechAuthChannelHandler(MainActivity mainActivity, int handlerKind) {
        this.handlerKind = handlerKind;
        this.activity = mainActivity;
    }

    @Override
    public final void onMethodCall(MethodCall call, MethodChannel.Result result) throws PackageManager.NameNotFoundException {
        switch (handlerKind) {
            case 0: {
                Intrinsics.checkNotNullParameter(call, "call");
                String method = call.method;
                if (Intrinsics.areEqual(method, "recognize")) {
                    // The locale defaults to pt-PT when the caller omits it, and it is sent below
                    // as both LANGUAGE and LANGUAGE_PREFERENCE.
                    String locale = call.argument("locale");
                    if (locale == null) {
                        locale = "pt-PT";
                    }
                    // A non-null speechResult means an earlier recognition is still waiting for
                    // its reply, so the new one is refused with BUSY rather than replacing it.
                    if (activity.speechResult != null) {
                        result.error("BUSY", "Google speech recognition already active", null);
                    }
                    else {
                        // Finds the installed services that handle the recognition-service action;
                        // MATCH_ALL widens the query beyond default filtering.
                        final Intent intent = new Intent("android.speech.RecognitionService");
                        List<ResolveInfo> services;
                        // Android 13 and later take the ResolveInfoFlags overload, while older
                        // releases take int flags.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            services = activity.getPackageManager().queryIntentServices(intent, PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_ALL));
                        }
                        else {
                            services = activity.getPackageManager().queryIntentServices(intent, PackageManager.MATCH_ALL);
                        }
                        Intrinsics.checkNotNull(services);
                        // The set's iteration order decides the fallback below, so the earliest
                        // package in this list that has a service wins.
                        final Set<String> googlePackages = SetsKt.setOf(new String[] { "com.google.android.googlequicksearchbox", "com.google.android.as", "com.google.android.tts" });
                        // The user's configured recognizer is stored as a flattened component
                        // name; it is null when unset, and unflattenFromString also returns null
                        // when it cannot parse the string.
                        final String configuredService = Settings.Secure.getString(activity.getContentResolver(), "voice_recognition_service");
                        ComponentName componentName;
                        if (configuredService != null) {
                            componentName = ComponentName.unflattenFromString(configuredService);
                        }
                        else {
                            componentName = null;
                        }
                        // Breaking out of this labelled block keeps the configured componentName.
                        // Reaching the end of the block replaces it with a fallback or with null.
                        selectService: {
                            // Keep the configured recognition service if it is a Google one and is installed
                            if (googlePackages.contains(componentName != null ? componentName.getPackageName() : null) && !services.isEmpty()) {
                                // The configured component is kept only when an installed service
                                // matches both its package name and its class name exactly.
                                for (final ResolveInfo resolveInfo : services) {
                                    final ServiceInfo serviceInfo = resolveInfo.serviceInfo;
                                    if (Intrinsics.areEqual(serviceInfo != null ? serviceInfo.packageName : null,
                                            componentName != null ? componentName.getPackageName() : null)) {
                                        if (Intrinsics.areEqual(serviceInfo != null ? serviceInfo.name : null,
                                                componentName != null ? componentName.getClassName() : null)) {
                                            break selectService;
                                        }
                                    }
                                }
                            }
                            // Otherwise use the first Google package that offers a recognition service
                            final Iterator<String> iterator = googlePackages.iterator();
                            // Tries packages in set order and stops at the first one that has a
                            // service. Example: if the configured service belongs to another
                            // package and services contain only a com.google.android.tts entry,
                            // the first two packages find nothing and the third sets fallback.
                            ServiceInfo fallback = null;
                            while (fallback == null && iterator.hasNext()) {
                                final String packageName = iterator.next();
                                ResolveInfo match = null;
                                for (final ResolveInfo candidate : services) {
                                    final ServiceInfo candidateInfo = candidate.serviceInfo;
                                    // Only the package name is compared here, so the first service
                                    // listed for that package is used, whatever its class.
                                    if (Intrinsics.areEqual(candidateInfo != null ? candidateInfo.packageName : null, packageName)) {
                                        match = candidate;
                                        break;
                                    }
                                }
                                if (match != null) {
                                    fallback = match.serviceInfo;
                                }
                                else {
                                    fallback = null;
                                }
                            }
                            // No listed package offers a service, so the null componentName leads
                            // to GOOGLE_SPEECH_UNAVAILABLE below.
                            if (fallback == null) {
                                componentName = null;
                            }
                            else {
                                componentName = new ComponentName(fallback.packageName, fallback.name);
                            }
                        }
                        if (componentName == null) {
                            result.error("GOOGLE_SPEECH_UNAVAILABLE", "Google speech recognition is not installed or enabled.", null);
                        }
                        else {
                            final SpeechRecognizer speechRecognizer = SpeechRecognizer.createSpeechRecognizer(activity, componentName);
                            // The recognizer and Result are stored on the activity before
                            // listening starts, so SpeechResultListener and finishRecognition can
                            // find them and later recognize calls get BUSY.
                            activity.speechRecognizer = speechRecognizer;
                            activity.speechResult = result;
                            speechRecognizer.setRecognitionListener(new SpeechResultListener(activity));
                            final Intent recognizeIntent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
                            // Asks for one final free-form result; partial results are off, which
                            // fits the listener's empty onPartialResults.
                            recognizeIntent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
                            recognizeIntent.putExtra("android.speech.extra.LANGUAGE", locale);
                            recognizeIntent.putExtra("android.speech.extra.LANGUAGE_PREFERENCE", locale);
                            recognizeIntent.putExtra("android.speech.extra.ONLY_RETURN_LANGUAGE_PREFERENCE", false);
                            recognizeIntent.putExtra("android.speech.extra.PARTIAL_RESULTS", false);
                            recognizeIntent.putExtra("android.speech.extra.MAX_RESULTS", 1);
                            recognizeIntent.putExtra("calling_package", activity.getPackageName());
                            speechRecognizer.startListening(recognizeIntent);
                        }
                    }
                }
                else if (Intrinsics.areEqual(method, "stop")) {
                    // stop passes a null transcript to finishRecognition and then always answers
                    // null, without checking whether a recognition was running.
                    activity.finishRecognition(null);
                    result.success(null);
                }
                else {
                    result.notImplemented();
                }
                return;
            }
            case 1: {
                Intrinsics.checkNotNullParameter(call, "call");
                String method = call.method;
                if (Intrinsics.areEqual(method, "canAuthenticate")) {
                    // Replies with the value of activity.canAuthenticate as it is.
                    result.success(activity.canAuthenticate());
                }
                else if (Intrinsics.areEqual(method, "authenticate")) {
                    String title = call.argument("title");
                    // Each omitted argument falls back to a fixed default: a title, an empty
                    // subtitle, and a Portuguese cancel label.
                    if (title == null) {
                        title = "Acme Condutores";
                    }
                    String subtitle = call.argument("subtitle");
                    if (subtitle == null) {
                        subtitle = "";
                    }
                    String cancelText = call.argument("cancelText");
                    if (cancelText == null) {
                        cancelText = "Cancelar";
                    }
                    // BiometricPrompt needs Android 9. When that check or canAuthenticate fails,
                    // the call succeeds with false instead of returning an error.
                    if (activity.canAuthenticate() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        // The negative-button listener and the authentication callback each hold
                        // result, so the reply comes from whichever of them the user triggers.
                        final BiometricPrompt prompt = new BiometricPrompt.Builder(activity).setTitle(title).setSubtitle(subtitle)
                                .setNegativeButton(cancelText, activity.getMainExecutor(), new BiometricCancelListener(2, result)).build();
                        Intrinsics.checkNotNullExpressionValue(prompt, "build(...)");
                        // The CancellationSignal is created here and not kept, so this code never
                        // cancels the prompt itself.
                        prompt.authenticate(new CancellationSignal(), activity.getMainExecutor(), new BiometricAuthCallback(0, result));
                    }
                    else {
                        result.success(Boolean.FALSE);
                    }
                }
                else {
                    result.notImplemented();
                }
                return;
            }
            case 2: {
                Intrinsics.checkNotNullParameter(call, "call");
                if (Intrinsics.areEqual(call.method, "getInstalledVersionCode")) {
                    final int sdk = Build.VERSION.SDK_INT;
                    PackageInfo packageInfo;
                    if (sdk >= Build.VERSION_CODES.TIRAMISU) {
                        packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.PackageInfoFlags.of(0));
                    }
                    else {
                        packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                    }
                    // getLongVersionCode exists only from Android 9, and older releases fall back
                    // to the int versionCode. The reply is therefore a Long or an Integer
                    // depending on the release.
                    result.success(sdk >= Build.VERSION_CODES.P ? packageInfo.getLongVersionCode() : packageInfo.versionCode);
                }
                else {
                    result.notImplemented();
                }
                return;
            }
            case 3: {
                Intrinsics.checkNotNullParameter(call, "call");
                if (!Intrinsics.areEqual(call.method, "installApk")) {
                    result.notImplemented();
                }
                else {
                    final String path = call.argument("path");
                    final Boolean requestPermission = call.argument("requestPermission");
                    // A missing requestPermission counts as true, so by default the settings
                    // screen is opened.
                    final boolean shouldRequest = requestPermission != null ? requestPermission.booleanValue() : true;
                    // A null or blank path is answered with INVALID_PATH.
                    if (path != null && !StringsKt.isBlank(path)) {
                        final File file = new File(path);
                        // The file's existence is checked before the install permission, so a
                        // missing file reports FILE_NOT_FOUND even when installs are not allowed.
                        if (!file.exists()) {
                            result.error("FILE_NOT_FOUND", "Atualiza\u00e7\u00e3o n\u00e3o encontrada.", null);
                        }
                        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !activity.getPackageManager().canRequestPackageInstalls()) {
                            // From Android 8 the app needs the user's grant to install unknown
                            // apps. Without it the reply is permission_required, and when
                            // shouldRequest is set, this package's settings page is opened first.
                            if (!shouldRequest) {
                                result.success("permission_required");
                            }
                            else {
                                try {
                                    activity.startActivity(new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES",
                                            Uri.parse("package:" + activity.getPackageName())));
                                    // The reply comes as soon as the settings screen starts and
                                    // does not wait for the user's choice, so installing after a
                                    // grant takes another installApk call.
                                    result.success("permission_required");
                                }
                                catch (Exception e) {
                                    // Uses the exception's own message, or a fixed Portuguese text
                                    // when it has none.
                                    final String message = e.getMessage();
                                    result.error("PERMISSION_FAILED",
                                            message == null
                                            ? "N\u00e3o foi poss\u00edvel abrir a permiss\u00e3o de instala\u00e7\u00e3o."
                                            : message, null);
                                }
                            }
                        }
                        else {
                            try {
                                // Shares the file through a FileProvider whose authority is the
                                // package name plus .fileprovider. getUriForFile throws
                                // IllegalArgumentException when the path lies outside its
                                // configured roots, and that ends up as INSTALL_FAILED.
                                final Uri uri = FileProvider.getUriForFile(activity,
                                        activity.getApplicationContext().getPackageName() + ".fileprovider", file);
                                final Intent intent = new Intent("android.intent.action.VIEW");
                                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                                // The read grant lets the installer read the content URI.
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                activity.startActivity(intent);
                                // launched only means the installer screen opened, not that the
                                // installation finished.
                                result.success("launched");
                            }
                            catch (ActivityNotFoundException e) {
                                // ActivityNotFoundException is caught before the general Exception
                                // handler because it is the more specific type.
                                result.error("NO_INSTALLER", "O instalador do Android n\u00e3o est\u00e1 dispon\u00edvel.", null);
                            }
                            catch (Exception e) {
                                final String message = e.getMessage();
                                result.error("INSTALL_FAILED",
                                        message == null ? "N\u00e3o foi poss\u00edvel abrir a instala\u00e7\u00e3o."
                                        : message, null);
                            }
                        }
                    }
                    else {
                        result.error("INVALID_PATH", "Caminho da atualiza\u00e7\u00e3o inv\u00e1lido.", null);
                    }
                }
                return;
            }
            default: {
                Intrinsics.checkNotNullParameter(call, "call");
                if (Intrinsics.areEqual(call.method, "getAndroidId")) {
                    // Replies with the ANDROID_ID secure setting as a string, which can be null if
                    // the setting is not found.
                    result.success(Settings.Secure.getString(activity.getApplicationContext().getContentResolver(), "android_id"));
                }
                else {
                    result.notImplemented();
                }
                return;
            }
        }
    }
}
