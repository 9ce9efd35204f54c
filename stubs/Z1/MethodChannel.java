// Stand-in for the Flutter method channel and the engine's messenger behind it (the Flutter
// engine and the Dart UI are a host we lack). The app registers a handler under the channel's
// name; invokeMethod carries a call from the Dart side to that handler.
package Z1;

import B.c_2;

import Y1.k_2;

import java.util.HashMap;
import java.util.Map;

public final class MethodChannel {
    private static final Map<String, m_2> handlers = new HashMap<>();
    public final String name;

    public MethodChannel(String name) {
        this.name = name;
    }

    public void setMethodCallHandler(m_2 handler) {
        handlers.put(name, handler);
    }

    /** Sends a call as the Dart side does; the answer comes back through result. */
    public void invokeMethod(String method, Map<String, ?> arguments, k_2 result) {
        final m_2 handler = handlers.get(name);
        if (handler == null) {
            result.b();
            return;
        }
        try {
            handler.d(new c_2(method, arguments), result);
        }
        catch (Exception e) {
            result.c("error", e.getMessage(), null);
        }
    }
}
