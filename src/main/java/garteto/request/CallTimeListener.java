/*
 * Records when a call last succeeded: on success it writes the current epoch milliseconds to the
 * app_ext_last_calltime preference, and on error it does nothing, so the stored value moves only
 * after successes.
 */
package garteto.request;

import android.content.Context;

class CallTimeListener
    implements ResponseListener
{
	final SessionStartThread manager;
    private final Context context;

    CallTimeListener(SessionStartThread sessionstartthread, Context context1)
    {
        super();
        manager = sessionstartthread;
        context = context1;
    }

    @Override
    public void onSuccess(RequestResult requestresult)
    {
        // Mode 0 opens a private preferences file; commit writes synchronously before returning.
        context.getSharedPreferences("taldetor", 0)
            .edit()
            .putLong("app_ext_last_calltime", System.currentTimeMillis())
            .commit();
    }

    @Override
    public void onError(RequestResult requestresult, Exception exception)
    {
    }
}
