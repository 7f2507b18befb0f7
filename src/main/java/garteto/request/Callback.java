/*
 * A single-method hook that a caller runs once some work has completed.
 */
package garteto.request;

public interface Callback
{

    public abstract void onComplete();
}
