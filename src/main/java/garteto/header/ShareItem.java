package garteto.header;

/**
 * One header field of a MIME entity: its name and its body, the text after the colon.
 */
public class ShareItem {

    private final String name;
    private final String body;

    public ShareItem(String name, String body) {
        this.name = name;
        this.body = body;
    }

    public String getName() {
        return name;
    }

    public String getBody() {
        return body;
    }

    @Override
    public String toString() {
        return name + ": " + body;
    }
}
