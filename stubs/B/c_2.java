// Stand-in for the Flutter method call (the Flutter engine is a host we lack): the method's
// name and the argument map that the Dart side sends.
package B;

import java.util.Map;

public final class c_2 {
    /** The method's name. */
    public final String j;
    public final Map<String, ?> arguments;

    public c_2(String method, Map<String, ?> arguments) {
        this.j = method;
        this.arguments = arguments;
    }

    /** The argument under key, or null when the call has none. */
    public Object j(String key) {
        return arguments == null ? null : arguments.get(key);
    }
}
