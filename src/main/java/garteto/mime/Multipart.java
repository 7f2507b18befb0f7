/*
 * Body holding an ordered list of MimePart children and a boundary string. Its parent entity is
 * passed down to every part, both when the parent is set and when a part is added later, so all
 * parts share the multipart's parent. Content type and encoding names are cached strings derived
 * from MimeValue fields.
 */
package garteto.mime;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import garteto.mimeutil.MimeNames;
import garteto.mimeutil.MimeValue;

public class Multipart implements Body {

    private List parts = new LinkedList();
    private MimeEntity parent = null;
    private MimeValue contentTypeValue;
    private transient String contentType;
    private MimeValue encodingValue;
    private transient String encoding;
    private String boundary;

    {
        // The instance initializer runs before the constructor body, so both values start at
        // DEFAULT and both names start empty.
        contentTypeValue = MimeValue.DEFAULT;
        contentType = "";
        encodingValue = MimeValue.DEFAULT;
        encoding = "";
    }

    public Multipart(String boundary2) {
        boundary = boundary2;
    }

    public MimeEntity getParent() {
        return parent;
    }

    @Override
    public void setParent(MimeEntity parent2) {
        parent = parent2;
        // Re-parenting every existing part keeps them in step when the multipart is attached after
        // parts were added.
        for (MimePart part : (List<MimePart>)parts) {
            part.setParent(parent2);
        }
    }

    public List getParts() {
        return Collections.unmodifiableList(parts);
    }

    public void addPart(MimePart part) {
        // Rejecting null here keeps setParent's loop free of null parts.
        if (part == null)
            throw new IllegalArgumentException();
        parts.add(part);
        // Until the multipart is attached its parent is null, so the part gets null and is updated
        // later by setParent.
        part.setParent(parent);
    }

    MimeValue getContentTypeValue() {
        return contentTypeValue;
    }

    public String getContentType() {
        // The name is computed and cached only while the field is null; the initial empty string
        // is returned as is.
        if (contentType == null)
            contentType = MimeNames.getName(contentTypeValue);
        return contentType;
    }

    MimeValue getEncodingValue() {
        return encodingValue;
    }

    public String getEncoding() {
        if (encoding == null)
            encoding = MimeNames.getName(encodingValue);
        return encoding;
    }
}
