/*
 * Handles the username search reply, dismissing the dialog first. isStatus200 reports result 115
 * to the host, isStatus202 refills the suggestion list, and isStatus201 shows a toast. Errors show
 * the info dialog.
 */
package garteto.login;

import java.util.ArrayList;
import java.util.Iterator;

import garteto.request.RequestResult;
import garteto.request.ResponseListener;
import garteto.sharing.SharingHelper;
import garteto.util.DialogUtils;
import garteto.util.ToastUtils;

class SearchCallback
    implements ResponseListener
{
    final UsernameSearchFragment fragment;

    SearchCallback(UsernameSearchFragment usernamesearchfragment)
    {
        fragment = usernamesearchfragment;
    }

    @Override
    public void onError(RequestResult requestresult, Exception exception)
    {
        DialogUtils.dismissDialog(fragment.activity, fragment.progressDialog);
        SharingHelper.showInfoDialog(fragment.activity);
    }

    @Override
    public void onSuccess(RequestResult requestresult)
    {
        DialogUtils.dismissDialog(fragment.activity, fragment.progressDialog);
        if(fragment.searchRequest.isStatus200())
        {
            fragment.listener.onActionResult(115);
        } else
        if(fragment.searchRequest.isStatus202())
        {
            ToastUtils.showToast(fragment.activity, fragment.getString(0x7f0801ef));
            // Cleared before adding, so the list shows only this reply's suggestions.
            fragment.adapter.clear();
            String suggestion;
            // getSuggestedLogins must return an ArrayList of Strings, or the casts throw
            // ClassCastException.
            for(Iterator iterator = ((ArrayList)fragment.searchRequest.getSuggestedLogins()).iterator(); iterator.hasNext(); fragment.adapter.add(suggestion))
                suggestion = (String)iterator.next();

            fragment.adapter.notifyDataSetChanged();
        } else
        if(fragment.searchRequest.isStatus201())
            ToastUtils.showToast(fragment.activity, fragment.getString(0x7f0801f0));
    }
}
