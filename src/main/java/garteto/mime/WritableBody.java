/*
 * Abstract body that records its owning entity through setParent and leaves subclasses to stream
 * their content through writeTo.
 */
package garteto.mime;

import java.io.OutputStream;

public abstract class WritableBody implements Body {
    
    private MimeEntity parent = null;

    protected WritableBody() {
    }

    @Override
    public void setParent(MimeEntity value) {
        parent = value;
    }

    public abstract void writeTo(OutputStream outstream);
    
}
