package com.taldetor.android;

/**
 * Specialization of the {@link TaskListener} instance when you only wish to
 * listen for the {@link #onTaskFinished()} event.<br/>
 * <br/>
 * Use only the necessary callbacks.
 */
public class TaskListenerStub implements com.taldetor.android.TaskListener {

	/**
	 * Does nothing; subclasses override it only if they need the event.
	 */
	@Override
	public void onTaskFinished() {
	}

}
