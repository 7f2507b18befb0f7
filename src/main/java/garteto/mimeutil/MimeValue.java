package garteto.mimeutil;

/**
 * A value of a MIME header as the model keeps it; MimeNames gives its text.
 */
public final class MimeValue {

    /** The value not yet given: its text is empty. */
    public static final MimeValue DEFAULT = new MimeValue("");

    final String name;

    private MimeValue(String name) {
        this.name = name;
    }
}
