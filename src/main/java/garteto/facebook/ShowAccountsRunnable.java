/*
 * Rebuilds the request dialog's account list. It clears the container, reloads the saved
 * fbAccounts array from the account store into the dialog, and inflates one row per account. Each
 * row gets an AlbumClickListener and its login button a TokenSelectListener, and both carry the
 * account's index as their tag. Each row shows the stored user name and a 32 px square profile
 * picture, drawn as a CSS background inside a small WebView.
 */
package garteto.facebook;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.taldetor.android.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

class ShowAccountsRunnable implements Runnable
{
    final FbRequestDialog fbRequestDialog;

    ShowAccountsRunnable(FbRequestDialog fbRequestDialog)
    {
        this.fbRequestDialog = fbRequestDialog;
    }

    public void run()
    {
        LayoutInflater inflater = null;
        JSONObject account = null;
        View v = null;
        Button loginButton = null;
        ItemViewHolder itemViewHolder = null;
        String profilePhotoUrl = null;
        String htmlString = null;

        // Clearing first keeps repeated runs from stacking duplicate rows.
        fbRequestDialog.listContainer.removeAllViews();

        // Reloaded on every run, so the dialog's accounts array matches the indexes placed in the
        // row tags.
        fbRequestDialog.accounts = fbRequestDialog.accountStore.load(fbRequestDialog.getActivity(), "fbAccounts", new JSONArray());
        Logger.debug(fbRequestDialog.logTag, "showAccounts() -> fbAccounts = " + fbRequestDialog.accounts.toString());

        for (int i = 0; i < fbRequestDialog.accounts.length(); i++)
        {
            try {
                account = fbRequestDialog.accounts.getJSONObject(i);

                inflater = LayoutInflater.from(fbRequestDialog.getActivity());
                v = inflater.inflate(R.layout.facebook_account_item, null);

                v.setClickable(true);
                // Row and button share the same boxed index, the account's position in the
                // accounts array.
                v.setTag(Integer.valueOf(i));
                v.setOnClickListener(new AlbumClickListener(this));

                loginButton = (Button) v.findViewById(R.id.loginButton);
                loginButton.setTag(Integer.valueOf(i));
                loginButton.setOnClickListener(new TokenSelectListener(this));

                itemViewHolder = new ItemViewHolder();
                itemViewHolder.webView = (WebView) v.findViewById(R.id.accItem);
                itemViewHolder.label = (TextView) v.findViewById(R.id.accName);

                // Built from the stored userId. An entry missing userId or userName throws, and
                // the catch skips only that row, so later accounts still appear.
                profilePhotoUrl = "http://graph.facebook.com/"
                        + account.getString("userId")
                        + "/picture?type=square";
                htmlString = "<html><head></head><body "
                        + "style = \"padding:0px\" marginwidth=\"0\" marginheight=\"0\" leftmargin=\"0\" topmargin=\"0\">"
                        + "<div style=\"width:"
                        + 32
                        + "px;height:"
                        + 32
                        + "px;float:left;background-color: #fff;border: 0px;background-repeat:no-repeat;background-position:center center;background-image:url("
                        + profilePhotoUrl + ");\"></div>"
                        + "</body></html>";

                itemViewHolder.webView.getSettings().setJavaScriptEnabled(true);
                // The WebView is cleared and reset to about:blank before the new markup is loaded.
                itemViewHolder.webView.clearView();
                itemViewHolder.webView.removeAllViews();
                itemViewHolder.webView.loadUrl("about:blank");
                itemViewHolder.webView.loadData(htmlString, "text/html", "utf-8");
                itemViewHolder.label.setText(account.getString("userName"));

                fbRequestDialog.listContainer.addView(v);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
}
