/*
 * Resets the photo web view to the placeholder tile grid held in gridHtml and refreshes the tag
 * adapter, so its highlight follows the new selectedIndex; ItemClickListener posts it to the UI
 * thread.
 */
package garteto.flickr;

class ClearWebViewTask implements Runnable
{
	final ItemClickListener clickListener;

	ClearWebViewTask(ItemClickListener itemClickListener) {
		
		clickListener = itemClickListener;		
	}


	@Override
	public void run() 
	{
		clickListener.fragment.webView.clearView();
		clickListener.fragment.webView.removeAllViews();
		clickListener.fragment.webView.loadUrl("about:blank");
		clickListener.fragment.webView.loadData(clickListener.fragment.gridHtml, "text/html", "utf-8");
		clickListener.fragment.adapter.notifyDataSetChanged();
		
	}
	

}
