/*
 * Tests SinActivity: a later start restores the user id that an earlier instance saved, and
 * preparing the options menu empties it and sends the logged analytics events.
 */
package com.taldetor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLog;

import garteto.util.ToastUtils;

/** The lighter base activity: it reads the saved state on start, and opening its menu sends the tracked events. */
@RunWith(RobolectricTestRunner.class)
public class SinActivityTest {

	@Test
	public void startReadsSavedStateAndMenuFlushesTheTracker() {
		AppConfig.initialized = false;
		// The id is set only after create, so the remaining lifecycle steps must save it; none of
		// them marks AppConfig initialized.
		ActivityController<SinActivity> controller = Robolectric.buildActivity(SinActivity.class).create();
		AppConfig.userId = "someone@example.com";
		controller.start().resume().pause().stop().destroy();
		assertFalse(AppConfig.initialized);

		AppConfig.userId = null;
		// With the static id cleared, a full setup reads it back and marks initialization done.
		SinActivity activity = Robolectric.buildActivity(SinActivity.class).setup().get();
		assertTrue(AppConfig.initialized);
		assertEquals("someone@example.com", AppConfig.userId);

		ToastUtils.logEvent(activity, "sin_menu_test");
		Menu menu = new RoboMenu(activity);
		// The stray item shows that the menu is emptied before use.
		menu.add("left over");
		activity.onPrepareOptionsMenu(menu);
		assertEquals(0, menu.size());
		boolean sent = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) sent |= item.msg.contains("sin_menu_test");
		assertTrue(sent);
	}
}
