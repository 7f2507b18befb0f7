/*
 * A background thread that initializes the session manager singleton, then either fetches the app
 * extension or starts a new session; a failed initialization ends the thread with an
 * IllegalStateException.
 */
package garteto.request;

import android.content.Context;

class SessionStartThread extends Thread {
  final ApiBootstrap session;
  private final boolean updateFlag;
  private final Context context;

  SessionStartThread(final ApiBootstrap session, final boolean updateFlag, final Context context) {
    super();

    this.session = session;
    this.updateFlag = updateFlag;
    this.context = context;
  }

  @Override
  public void run() {
    try {
      SessionManager.getInstance().initialize();
    }
    catch (Exception e) {
      throw new IllegalStateException(e);
    }
    
    // A new session is started only when none exists and the flag is set.
    if (SessionManager.getInstance().hasSession() || !updateFlag) {
      new AppExtensionLoader(new CallTimeListener(this, context)).fetchAppExtension();
    } else if (updateFlag) {
      SessionManager.getInstance().startSession();
    }
  }
}
