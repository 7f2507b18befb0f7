/*
 * Lets the user pick a username. A typed name or a tapped suggestion goes through searchUsername,
 * which checks it against the pattern and sends a lowercased request whose reply reaches
 * SearchCallback. That callback reads activity, progressDialog, adapter, listener and
 * searchRequest from this fragment, so onAttach, onCreate and onCreateView must have run first. A
 * 202 reply refills the adapter with suggestions, and a 200 reply reports to the host.
 */
package garteto.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import garteto.request.LoginManager;
import garteto.request.SessionManager;
import garteto.util.DialogUtils;
import garteto.util.FragmentActionsListener;
import garteto.util.ToastUtils;

public class UsernameSearchFragment extends Fragment
{

    Activity activity;
    View rootView;
    FragmentActionsListener listener;
    ProgressDialog progressDialog;
    LoginManager searchRequest;
    /**
     * Allows 3 to 20 characters of lowercase letters, digits, underscore and hyphen.
     */
    private Pattern usernamePattern;
    /**
     * Reassigned on every matchesUsername call.
     */
    private Matcher matcher;
    private ListView listView;
    ArrayAdapter adapter;

    public UsernameSearchFragment()
    {
        searchRequest = new LoginManager(new SearchCallback(this));
        listView = null;
        // Both stay null until onCreateView builds the list.
        adapter = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        usernamePattern = Pattern.compile("^[a-z0-9_-]{3,20}$");
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(true);
        setup();
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(0x7f03008f, container, false);
        listView = (ListView)rootView.findViewById(0x7f0c0332);
        // Starts with an empty list that SearchCallback fills from the reply.
        adapter = new SuggestionAdapter(this, activity, 0, new ArrayList());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new SuggestionClickListener(this));
        String username = SessionManager.getInstance().getUser().getUsername();
        // A name starting with "player_" is not offered as a starting value, so the box starts
        // empty for such users.
        if(username != null && username.startsWith("player_"))
            username = "";
        ((EditText)rootView.findViewById(0x7f0c0330)).setText((CharSequence)username);
        rootView.findViewById(0x7f0c0331).setOnClickListener(new SearchClickListener(this));
        return rootView;
    }

    private void setup()
    {
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu)
    {
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Otherwise one toast explains the failure. "" gets the empty-name toast, "player_" plus 14
     * digits (21 characters) gets the "player_" toast, and "ab" gets the general one.
     */
    final void searchUsername(String username)
    {
        // For example, "Ann-99" lowercases to "ann-99", six allowed characters, so the dialog
        // opens and "ann-99" is requested.
        if(!"".equals(username) && matchesUsername(username.toLowerCase()))
        {
            DialogUtils.showDialog(activity, progressDialog);
            searchRequest.requestSuggestedLogins(username.toLowerCase());
        } else
        if("".equals(username))
            ToastUtils.showToast(activity, getString(0x7f0801ed));
        else
        if(matchesUsername(username))
            ToastUtils.showToast(activity, getString(0x7f0801ee));
        else
        if(username.startsWith("player_"))
            ToastUtils.showToast(activity, getString(0x7f0801ef));
        else
        ToastUtils.showToast(activity, getString(0x7f0801ee));
    }

    public boolean matchesUsername(String username)
    {
        // The pattern is anchored, so the whole string must fit, not a substring; usernamePattern
        // is null before onCreate.
        matcher = usernamePattern.matcher(username);
        return matcher.matches();
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        try
        {
            // Stored for SearchCallback, which reports result 115 through it.
            listener = (FragmentActionsListener)activity;
        }
        catch(ClassCastException classcastexception)
        {
            throw new ClassCastException((new StringBuilder()).append(activity.toString()).append(" must implement OnImageSelectedListener").toString());
        }
    }
}
