/*
 * JavaScript bridge for a FacebookFriendsFragment page. onClick records the tapped friend on the
 * fragment and then either hands the friend back to the target fragment or opens that friend's
 * albums. sendJson pushes the fragment's feedItems into the page.
 */
package garteto.facebook;

import android.webkit.JavascriptInterface;

import android.content.Intent;

import com.taldetor.android.NoProGuard;

class FriendSelectionBridge
  implements NoProGuard
{
  FriendSelectionBridge(FacebookFriendsFragment fragmnet)
  {
    this.fragment = fragmnet;
  }

  /**
   * Does nothing when the fragment has no activity. In friendWall mode it sets result code 130
   * with "friendId" and "friendName" extras, and the target fragment must be a MainFragment or the
   * cast throws ClassCastException.
   */
  @JavascriptInterface
  public void onClick(String id, String name) {
    if (this.fragment.activity == null) return;
    this.fragment.selectedFriendId = id;
    this.fragment.selectedFriendName = name;
    this.fragment.selectedFriendImageUrl = ("http://graph.facebook.com/" + this.fragment.selectedFriendId + "/picture?type=square");
    if (this.fragment.friendWall) {
      Intent intent = new Intent();
      intent.putExtra("friendId", this.fragment.selectedFriendId);
      intent.putExtra("friendName", this.fragment.selectedFriendName);
      this.fragment.activity.setResult(130, intent);
      MainFragment listener = (MainFragment) this.fragment.getTargetFragment();
      listener.onFriendSelected(this.fragment.selectedFriendId, this.fragment.selectedFriendName);
    } else {
      this.fragment.openFriendAlbums();
    }
  }

  @JavascriptInterface
  public void sendJson()
  {
    // Hands feedItems to the page's getJson function as a JSON literal inside a javascript: URL,
    // from the UI thread, as the page calls in on its bridge thread.
    final String script = "javascript:getJson(" + this.fragment.feedItems.toString() + ");";
    this.fragment.webView.post(new Runnable() { public void run() { fragment.webView.loadUrl(script); } });
  }

  /**
   * The fragment whose fields every bridge call reads and writes.
   */
  final FacebookFriendsFragment fragment;
}
