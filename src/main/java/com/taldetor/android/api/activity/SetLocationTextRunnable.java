/*
 * UI-thread runnable that writes two strings into the location screen's edit fields. text1 goes
 * into the field that SaveLocationClickListener reads as the city, and text2 into the one it reads
 * as the country.
 */
package com.taldetor.android.api.activity;

import android.widget.EditText;

class SetLocationTextRunnable
  implements Runnable
{
  private final String text1;
  private final String text2;
  final UserLocationChangeActivity owner;

  SetLocationTextRunnable(UserLocationChangeActivity paramUserLocationChangeActivity, String paramString1, String paramString2)
  {
    this.owner = paramUserLocationChangeActivity;
    this.text1 = paramString1;
    this.text2 = paramString2;
  }

  public void run()
  {
      ((EditText)this.owner.findViewById(2131493674)).setText(this.text1);
    ((EditText)this.owner.findViewById(2131493675)).setText(this.text2);
  }
}
