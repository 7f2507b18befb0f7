/*
 * Builds a table from RequestStatus ordinals to small case numbers: COMPLETED maps to 1, FAILED to
 * 2, CANCELLED to 3, and any other status to 0.
 */
package garteto.request;

import garteto.network.RequestStatus;

class StatusSwitchMap
{
	final RequestResult owner;
    int statusOrdinals[];

    StatusSwitchMap(RequestResult statusowner)
    {
        super();
        owner = statusowner;
        statusOrdinals = new int[RequestStatus.values().length];
        // A constant missing from RequestStatus at run time raises NoSuchFieldError, which is
        // swallowed so the remaining entries are still filled.
        try
        {
            statusOrdinals[RequestStatus.COMPLETED.ordinal()] = 1;
        }
        catch (NoSuchFieldError _ex) { }
        try
        {
            statusOrdinals[RequestStatus.FAILED.ordinal()] = 2;
        }
        catch (NoSuchFieldError _ex) { }
        try
        {
            statusOrdinals[RequestStatus.CANCELLED.ordinal()] = 3;
        }
        catch (NoSuchFieldError _ex) { }
    }
}
