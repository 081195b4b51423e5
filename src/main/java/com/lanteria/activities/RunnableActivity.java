/*
 * Lets callbacks check whether an activity is still running.
 */
package com.lanteria.activities;

public interface RunnableActivity {
	public boolean isRunning();
}
