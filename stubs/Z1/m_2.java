// Stand-in for the Flutter method-call handler (the Flutter engine is a host we lack).
package Z1;

import B.c_2;

import Y1.k_2;

public interface m_2 {
    /** Handles one call from the Dart side and answers through result. */
    void d(c_2 call, k_2 result) throws Exception;
}
