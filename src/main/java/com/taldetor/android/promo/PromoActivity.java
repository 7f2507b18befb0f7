/*
 * Shows one promoted app in a full-screen window with no title bar. onCreate reads the optional
 * appType, configVersion and appId extras, inflates the layout, wires three buttons to their
 * listeners, and asks PromoManager to load promos with those values. The Runnable passed to
 * PromoManager then picks one random promo and fills the title, description and image views. The
 * back key reports RESULT_CANCELED, and openOtherGames opens OtherGamesActivity without its
 * toolbar.
 */
package com.taldetor.android.promo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldetor.android.R;
import com.taldetor.android.activity.OtherGamesActivity;

import garteto.util.AnalyticsTracker;
import garteto.util.NetworkUtils;
import garteto.util.WindowUtils;

/*
 * Promo Activity show promo apps in dialog window.
 */
public class PromoActivity extends Activity
{
    /** The icon view. */
    private ImageView iconView = null;
    
    /** The banner view. */
    private ImageView bannerView = null;
    
    /** The title view. */
    private TextView titleView = null;
    
    /** The description view. */
    private TextView descriptionView = null;
    
    /** The left button. */
    private Button leftButton = null;
    
    /** The right button. */
    private Button rightButton = null;
    
    /** The bottom button. */
    private Button bottomButton = null;
    
    /** The promo info item. */
    PromoItem promoInfo = null;
    
    /** The app type. */
    String appType = "";
    
    /** The config version. */
    private String configVersion = "";
    
    /** The app id. */
    String appId = "";
    
    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        WindowUtils.setFullscreen(this);
        
        WindowUtils.requestNoTitle(this);
        
        AnalyticsTracker.getInstance(this).trackPageView("promo:OnCreate");
        
        Intent startIntent = getIntent();
        
        // Each extra replaces its field only when present, so a missing extra leaves an empty
        // string rather than null for loadPromos.
        if(startIntent.hasExtra("appType"))
        {
            appType = startIntent.getStringExtra("appType");
        }
        
        if(startIntent.hasExtra("configVersion"))
        {
            configVersion = startIntent.getStringExtra("configVersion");
        }
        
        if(startIntent.hasExtra("appId"))
        {
            appId = startIntent.getStringExtra("appId");
        }
        
        setContentView(2130903129);
        
        // initViews must come after setContentView, since findViewById only finds views in the
        // content already set, and before loadPromos, whose callback writes into these views.
        initViews();
        
        // loadPromo runs only through this callback, so the views keep their layout contents until
        // PromoManager runs it.
        PromoManager.getInstance().loadPromos(appType, appId, configVersion, new Runnable()
        {
            public void run()
            {
                loadPromo();
            }
        });
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            // RESULT_CANCELED tells the launching activity that the promo screen was dismissed
            // with back.
            setResult(Activity.RESULT_CANCELED);
        }
        
        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * Inits the promo dialog and view components
     */
    private void initViews()
    {
        // Each field is looked up once here and reused by loadPromo, so the ids must exist in the
        // layout set in onCreate.
        iconView = (ImageView)findViewById(R.id.icon_promo);
        bannerView = (ImageView)findViewById(R.id.banner_promo);
        titleView = (TextView)findViewById(R.id.label_promo);
        descriptionView = (TextView)findViewById(R.id.app_description_promo);
        
        rightButton = (Button)findViewById(R.id.right_button);
        // Each button listener gets this activity so it can call back into it.
        rightButton.setOnClickListener(new PromoInstallClickListener(this));
        
        leftButton = (Button)findViewById(R.id.left_button);
        leftButton.setOnClickListener(new PromoCloseClickListener(this));
        
        bottomButton = (Button)findViewById(R.id.bottom_button);
        bottomButton.setOnClickListener(new NetworkCheckClickListener(this));
    }
    
    /**
     * Load promo from config
     */
    private void loadPromo()
    {
        // When getRandomPromo returns null, the views are left as the layout set them.
        promoInfo = PromoManager.getInstance().getRandomPromo();
        
        if(promoInfo != null)
        {
            // The icon and banner views are filled from the picture and thumbnail URLs
            // respectively, each only when the matching getIcon or getBanner value is null.
            if(promoInfo.getIcon() == null)
            {
                iconView.setBackgroundDrawable(NetworkUtils.loadDrawable(promoInfo.getPictureUrl(), true));
            }
            
            if(promoInfo.getBanner() == null)
            {
                bannerView.setBackgroundDrawable(NetworkUtils.loadDrawable(promoInfo.getThumbnailUrl(), true));
            }
            
            // Title and description are set whenever a promo was returned, whatever happened to
            // the images.
            titleView.setText(promoInfo.getTitle());
            descriptionView.setText(promoInfo.getDescription());
        }
    }
    
    /**
     * Show other games
     */
    public void openOtherGames()
    {
        // Tracking failures are caught and dropped so they cannot stop the other-games screen from
        // opening.
        try
        {
            AnalyticsTracker.getInstance(getApplicationContext()).trackEvent("clicks", "promo", "get_more", 1);
        }
        catch(Exception ignore)
        {
        }
        
        Intent intent = new Intent(getBaseContext(), OtherGamesActivity.class);
        // The started screen gets useToolbar set to false.
        intent.putExtra("useToolbar", false);
        startActivity(intent);
    }
}
