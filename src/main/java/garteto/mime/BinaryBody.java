/*
 * Abstract base for binary bodies, adding nothing to WritableBody's parent tracking and writeTo
 * contract.
 */
package garteto.mime;

public abstract class BinaryBody extends WritableBody {

    protected BinaryBody() {
        super();
    }

}
