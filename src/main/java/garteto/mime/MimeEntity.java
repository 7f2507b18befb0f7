/*
 * Base for MIME entities holding a header list, a body and a parent link. setBody allows one
 * assignment and links the body back to this entity; getEncoding reads Content-Transfer-Encoding
 * through the headers.
 */
package garteto.mime;

import garteto.field.HeaderUtil;

public abstract class MimeEntity {

    private HeaderList headers = null;
    private Body body = null;
    private MimeEntity parent = null;

    protected MimeEntity() {
    }

    public void setParent(MimeEntity parent2) {
        parent = parent2;
    }

    public HeaderList getHeaders() {
        return headers;
    }

    public void setHeaders(HeaderList headerList) {
        headers = headerList;
    }

    public Body getBody() {
        return body;
    }

    public void setBody(Body body2) {
        // A second call throws before replacing, so the first body keeps its parent link.
        if (body != null) throw new IllegalStateException("body already set");
        body = body2;
        body2.setParent(this);
    }

    public String getEncoding() {
        // Headers stay null until setHeaders is called, so calling this earlier throws
        // NullPointerException.
        return HeaderUtil.decode((HeaderUtil) getHeaders().getFirstByName("Content-Transfer-Encoding"));
    }

}
