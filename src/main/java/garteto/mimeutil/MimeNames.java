package garteto.mimeutil;

/**
 * Gives the text of MimeValues.
 */
public final class MimeNames {

    private MimeNames() {
    }

    public static String getName(MimeValue value) {
        return value.name;
    }
}
