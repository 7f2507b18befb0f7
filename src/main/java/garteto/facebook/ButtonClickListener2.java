/*
 * Click listener that asks the given FacebookTagsFragment to load. The MainFragment it also keeps
 * plays no part in the click.
 */
package garteto.facebook;

import android.view.View;

class ButtonClickListener2 implements android.view.View.OnClickListener {

    final MainFragment owner;
    private final FacebookTagsFragment target;

    ButtonClickListener2(final MainFragment mainfragment, final FacebookTagsFragment statusowner) {
        super();
        owner = mainfragment;
        target = statusowner;
    }

    public void onClick(View view) {
        target.load();
    }
}
