/*
 * Receives a call from the WebView's JavaScript: myAction(n) copies the owner's photoUrls into two
 * parallel arrays, one with "_s" replaced by "_n" and one as stored, and passes both, with the
 * chosen URL and n, to the owner's listener.
 */
package garteto.facebook;

import android.webkit.JavascriptInterface;

import com.taldetor.android.NoProGuard;

 class FeedsJsInterface implements NoProGuard
 {
     final FacebookFeedsFragment owner;
     
     FeedsJsInterface(final FacebookFeedsFragment owner) {
         this.owner = owner;
     }
     
     @JavascriptInterface
     public void myAction(final int n) {
         final String[] array = new String[this.owner.photoUrls.size()];
         final String[] array2 = new String[this.owner.photoUrls.size()];
         for (int i = 0; i < array.length; ++i) {
             array[i] = this.owner.photoUrls.get(i).replace("_s", "_n");
             array2[i] = this.owner.photoUrls.get(i);
         }
         this.owner.listener.onPhotoSelected(this.owner.photoUrls.get(n).replace("_s", "_n"), true, array, array2, n);
     }
 }
