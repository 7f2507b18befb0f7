package garteto.picasa;

class WebViewClearer implements Runnable {
    final FeedSearchClickListener owner;
    
    WebViewClearer(FeedSearchClickListener owner) {
        this.owner = owner;
    }
    
    public void run() {
        this.owner.owner.webView.clearView();
    }
}
