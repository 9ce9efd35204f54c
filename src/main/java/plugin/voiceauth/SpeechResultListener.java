/*
 * Receives recognition callbacks for a recognizer started by the channel handler and turns them
 * into the reply for the Result stored on the activity. Final results, and no-match or timeout
 * errors, go through finishRecognition. Other errors are answered here after the recognizer is
 * torn down, and every remaining callback is ignored.
 */
package plugin.voiceauth;

import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;

import com.roupeta.mot.MainActivity;

public final class SpeechResultListener implements RecognitionListener {

    public final MainActivity activity;

    public SpeechResultListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReadyForSpeech(Bundle params) {}

    @Override
    public void onBeginningOfSpeech() {}

    @Override
    public void onRmsChanged(float rmsdB) {}

    @Override
    public void onBufferReceived(byte[] buffer) {}

    @Override
    public void onEndOfSpeech() {}

    @Override
    public void onError(int error) {
        // No match and speech timeout are treated as silence, so finishRecognition gets null
        // instead of an error being reported.
        if (error == SpeechRecognizer.ERROR_NO_MATCH ||
                error == SpeechRecognizer.ERROR_SPEECH_TIMEOUT) {
            activity.finishRecognition(null);
            return;
        }
        // Codes that are not listed fall to the default. Example: an unlisted code of 99 gives
        // error_google_speech_99.
        final String code = switch (error) {
            case SpeechRecognizer.ERROR_NETWORK,
                 SpeechRecognizer.ERROR_NETWORK_TIMEOUT -> "error_network";
            case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS -> "error_permission";
            case SpeechRecognizer.ERROR_LANGUAGE_NOT_SUPPORTED -> "error_language_not_supported";
            case SpeechRecognizer.ERROR_LANGUAGE_UNAVAILABLE -> "error_language_unavailable";
            default -> "error_google_speech_" + error;
        };
        final String message = "Google speech recognition failed: " + error;
        // speechResult is cleared before the reply, so the next recognize call is not refused as
        // BUSY and this Result is answered only once.
        final var result = activity.speechResult;
        activity.speechResult = null;
        // The recognizer is cancelled, destroyed and then dropped from the activity, so a later
        // recognize call creates a fresh one.
        if (activity.speechRecognizer != null) {
            activity.speechRecognizer.cancel();
        }
        if (activity.speechRecognizer != null) {
            activity.speechRecognizer.destroy();
        }
        activity.speechRecognizer = null;
        if (result != null) {
            result.error(code, message, null);
        }
    }

    @Override
    public void onResults(Bundle results) {
        final var matches = results == null
                ? null
                : results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        final String first = matches == null || matches.isEmpty() ? null : matches.get(0);
        String requestedTranscript = null;
        if (first != null) {
            // Trim leading and trailing whitespace, including Unicode space characters
            int start = 0;
            // end starts at the last index. For "  ", start reaches 2 while end stays at 1, so
            // substring(2, 2) gives an empty transcript rather than null.
            int end = first.length() - 1;
            // isSpaceChar also catches characters such as the no-break space U+00A0, which
            // isWhitespace does not count.
            while (start <= end && (Character.isWhitespace(first.charAt(start)) || Character.isSpaceChar(first.charAt(start)))) {
                start++;
            }
            while (end >= start && (Character.isWhitespace(first.charAt(end)) || Character.isSpaceChar(first.charAt(end)))) {
                end--;
            }
            requestedTranscript = first.substring(start, end + 1);
        }
        // The transcript is null when results carried no recognition list or the list was empty.
        activity.finishRecognition(requestedTranscript);
    }

    @Override
    public void onPartialResults(Bundle partialResults) {}

    @Override
    public void onEvent(int eventType, Bundle params) {}
}
