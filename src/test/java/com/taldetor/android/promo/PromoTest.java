package com.taldetor.android.promo;

import static com.taldetor.android.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.taldetor.android.R;
import com.taldetor.android.activity.OtherGamesActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The cross-promotion dialog and the other-apps list, from the stand-in promo and market hosts. */
@RunWith(RobolectricTestRunner.class)
public class PromoTest {

	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
		// Each record is posted as form fields; its category decides which screen lists the app.
		for (String app : new String[] {"appId=viewer&title=Picsin Viewer&description=Look through your photo folders&packageName=com.renlenex.viewer&category=photo",
				"appId=studio&title=Picsin Studio&description=Edit your photos with frames and effects&packageName=com.taldetor.picsinstudio&category=photo",
				"appId=bubbles&title=Bubble Pop&description=Pop the bubbles before they reach the top&packageName=com.taldetor.bubblepop&category=games",
				"appId=blocks&title=Block Drop&description=Stack the falling blocks&packageName=com.taldetor.blockdrop&category=games"})
			StubServer.post("http://promo-host.example/apps", app);
	}

	@Test
	public void promoDialogShowsAPromotedAppAndItsInstallLink() {
		Intent start = new Intent().putExtra("appType", "photo").putExtra("appId", "viewer").putExtra("configVersion", "2");
		PromoActivity promo = Robolectric.buildActivity(PromoActivity.class, start).setup().get();
		TextView title = promo.findViewById(R.id.label_promo);
		// The title is filled in after loading, so the test polls until it has text.
		await(() -> title.getText().length() > 0);
		assertEquals("Picsin Studio", title.getText().toString());
		assertEquals("Edit your photos with frames and effects", ((TextView) promo.findViewById(R.id.app_description_promo)).getText().toString());

		promo.findViewById(R.id.right_button).performClick();
		// The referrer is encoded once, %3D for = and %26 for &, so it decodes to
		// from=photo_viewer, to the studio package, campaign=promo_install and action=1.
		assertEquals("market://details?id=com.taldetor.picsinstudio&referrer=from%3Dphoto_viewer%26to%3Dcom.taldetor.picsinstudio%26campaign%3Dpromo_install%26action%3D1",
				shadowOf(promo).getNextStartedActivity().getDataString());
		promo.findViewById(R.id.bottom_button).performClick();
		assertEquals(OtherGamesActivity.class.getName(), shadowOf(promo).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void otherAppsListFromTheMarketHost() {
		OtherGamesActivity games = Robolectric.buildActivity(OtherGamesActivity.class).setup().get();
		// The list is the first child of the content frame, i.e. the activity's whole layout.
		ListView apps = (ListView) ((android.view.ViewGroup) games.findViewById(android.R.id.content)).getChildAt(0);
		await(() -> apps.getAdapter().getCount() == 2);
		// Items render as title, a newline, then description; position 0 is the first games record
		// posted.
		assertEquals("Bubble Pop\nPop the bubbles before they reach the top", apps.getAdapter().getItem(0));
		// Position 1 is the second games record, so its package appears in the market link.
		apps.performItemClick(null, 1, 1);
		assertEquals("market://details?id=com.taldetor.blockdrop&referrer=from%3Dphoto_viewer%26to%3Dcom.taldetor.blockdrop%26campaign%3Dother_games%26action%3D1",
				shadowOf(games).getNextStartedActivity().getDataString());
	}
}
