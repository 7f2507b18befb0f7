/*
 * Entity that can also serve as a body, letting a whole entity nest inside another; MimeEntity's
 * setParent meets the Body contract.
 */
package garteto.mime;

public class NestedPart extends MimeEntity implements Body {
}
