// Stand-in for the Flutter method channel and the engine's messenger behind it (the Flutter
// engine and the Dart UI are a host we lack). The app registers a handler under the channel's
// name; callFromDart carries a call from the Dart side to that handler.
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

public final class MethodChannel {
    private static final Map<String, MethodCallHandler> handlers = new HashMap<>();
    public final String name;

    /** The answer to one call: the Dart side hands it in, and the handler answers through it once. */
    public interface Result {
        /** Success, with the value for the Dart side. */
        void success(Object value);

        /** The method is not implemented on this channel. */
        void notImplemented();

        /** An error, with its code, message and details. */
        void error(String code, String message, Object details);
    }

    public interface MethodCallHandler {
        /** Handles one call from the Dart side and answers through result. */
        void onMethodCall(MethodCall call, Result result) throws Exception;
    }

    public MethodChannel(String name) {
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        handlers.put(name, handler);
    }

    /** Sends a call as the Dart side does; the answer comes back through result. */
    public void callFromDart(String method, Map<String, ?> arguments, Result result) {
        final MethodCallHandler handler = handlers.get(name);
        if (handler == null) {
            result.notImplemented();
            return;
        }
        try {
            handler.onMethodCall(new MethodCall(method, arguments), result);
        }
        catch (Exception e) {
            result.error("error", e.getMessage(), null);
        }
    }
}
