/*
 * Concrete entity with no behaviour beyond MimeEntity; it is the part type Multipart holds.
 */
package garteto.mime;

public class MimePart extends MimeEntity {
}
