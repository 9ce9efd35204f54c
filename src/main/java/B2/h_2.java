package B2;

public final class h_2 {
    /** True when text is empty or only white space. */
    public static boolean d0(String text) {
        return text.isBlank();
    }
}
