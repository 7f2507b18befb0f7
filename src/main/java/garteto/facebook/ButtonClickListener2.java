package garteto.facebook;

import android.view.View;

class ButtonClickListener2 implements android.view.View.OnClickListener {

    final MainFragment owner;
    private final StatusOwner target;

    ButtonClickListener2(final MainFragment mainfragment, final StatusOwner statusowner) {
        super();
        owner = mainfragment;
        target = statusowner;
    }

    public void onClick(View view) {
        target.load();
    }
}
