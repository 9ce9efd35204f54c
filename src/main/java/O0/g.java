package O0;

public final class g {
    /** The text followed by the number. */
    public static String n(String text, int number) {
        return text + number;
    }
}
