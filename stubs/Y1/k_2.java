// Stand-in for the Flutter method channel's result (the Flutter engine is a host we lack):
// the Dart side hands it in with each call, and the handler answers through it once.
package Y1;

public interface k_2 {
    /** Success, with the value for the Dart side. */
    void a(Object value);

    /** The method is not implemented on this channel. */
    void b();

    /** An error, with its code, message and details. */
    void c(String code, String message, Object details);
}
