package com.taldetor.android;

/**
 * Told when a background task has finished.
 */
public interface TaskListener {
	void onTaskFinished();
}
