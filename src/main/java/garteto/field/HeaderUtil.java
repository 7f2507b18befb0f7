package garteto.field;

import garteto.header.ShareItem;

/**
 * The Content-Transfer-Encoding header field.
 */
public class HeaderUtil extends ShareItem {

    public HeaderUtil(String body) {
        super("Content-Transfer-Encoding", body);
    }

    /**
     * The encoding the field names, trimmed and in lower case; "7bit", the default of RFC 2045,
     * when the entity has no such field.
     */
    public static String decode(HeaderUtil field) {
        return field != null ? field.getBody().trim().toLowerCase() : "7bit";
    }
}
