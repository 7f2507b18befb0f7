/*
 * Click handler on the find-friends screen that starts a user-info lookup. It writes the session
 * user's Facebook token and the method "getUserInfo" into the activity's own intent. It then
 * creates an instance of a class found by name, with the activity's context, registers a
 * FindFriendsCallback as that instance's listener and calls its execute method.
 */
package com.taldetor.android.api.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import garteto.util.SessionListener;
import garteto.request.SessionManager;

class FacebookLoadClickListener
  implements View.OnClickListener
{
  final FindFriendsActivity owner;

  FacebookLoadClickListener(FindFriendsActivity paramFindFriendsActivity)
  {
    this.owner = paramFindFriendsActivity;
  }

  public void onClick(View paramView)
  {
    // getIntent returns the activity's own intent object, so these extras stay on it after the
    // click.
    Intent localIntent = this.owner.getIntent();
    localIntent.putExtra("fbToken", SessionManager.getInstance().getUser().getFacebookToken());
    localIntent.putExtra("method", "getUserInfo");
    // the Facebook session class is loaded by reflection
    try
    {
      Class localClass = Class.forName("com.taldetor.android.facebook.n");
      Object localObject = localClass.getDeclaredConstructor(new Class[] { Context.class }).newInstance(new Object[] { this.owner.context });
      FindFriendsCallback localFindFriendsCallback = new FindFriendsCallback(this);
      localClass.getDeclaredMethod("setFbSessionListener", new Class[] { SessionListener.class }).invoke(localObject, new Object[] { localFindFriendsCallback });
      localClass.getDeclaredMethod("execute", new Class[0]).invoke(localObject, new Object[0]);
    }
    catch (Exception localException)
    {
      // A missing class, constructor or method, or any exception thrown inside execute, ends up
      // here and is only printed.
      localException.printStackTrace();
    }
  }
}
