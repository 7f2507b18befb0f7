package garteto.picasa;

import android.graphics.Bitmap;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import garteto.util.FragmentActionsListener;

class OAuthWebViewClient extends WebViewClient {
    final OAuthFragment fragment;
    OAuthWebViewClient(OAuthFragment fragment){
        this.fragment = fragment;
    }

    public boolean shouldOverrideUrlLoading(WebView webview, String url)
    {
        // Only the app's callback scheme is consumed by returning true; any other URL returns
        // false, so the WebView loads it normally.
        if (url.startsWith("picasa-android:///")) {
            // Saves the full callback URL on the activity's intent under the key url before the
            // mode check, so it is stored even if the handling below fails.
            fragment.getActivity().getIntent().putExtra("url", url);
            try {
                PicasaUserFragment f = (PicasaUserFragment)fragment.getTargetFragment();
                
                if (f.mode.equals("post")){
                    final String callback = url;
                    final PicasaUserFragment target = f;
                    // The token exchange goes to the network, so it runs off the UI thread, and a
                    // failure is reported back on it.
                    new Thread() {
                        public void run() {
                            try {
                                PicasaUserFragment.exchange(fragment.getActivity(), callback);
                                // After a successful exchange the sign-in fragment removes itself,
                                // and the target is told it is authorized and then refreshed.
                                FragmentManager fm = fragment.getFragmentManager();
                                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                                fragmentTransaction.remove(fragment);
                                fragmentTransaction.commit();
                                target.onAuthorized();
                                target.onRefresh();
                            } catch (Exception e) {
                                fragment.getActivity().runOnUiThread(new Runnable() { public void run() { ((FragmentActionsListener) fragment.getActivity()).onActionResult(3); } });
                            }
                        }
                    }.start();
                } else if (f.mode.equals("get")){
                    ((FragmentActionsListener)this.fragment.getActivity()).onActionResult(3);
                }
            } catch (Exception e) {
                ((FragmentActionsListener)this.fragment.getActivity()).onActionResult(3);
            }
            return true;
        }else{
            return false;
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }
}
