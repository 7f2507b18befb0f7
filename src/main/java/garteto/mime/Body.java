/*
 * Contract for anything usable as an entity body: it must accept a link back to its owning entity.
 */
package garteto.mime;

public interface Body {

    void setParent(MimeEntity parent);

}
