package menu;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.selnoza.gamepack.R;

/**
 * Holds the ad, sound and menu state shared by all menus as static fields.
 */
public class AdManager
{
    /**
     * Set by loadSoundPreference and setSoundEnabled; saveSoundPreference writes it to preferences.
     */
    public static boolean soundEnabled = true;
    /**
     * Seconds between interstitials: 15 * 60 = 900 s, compared below as 900,000 ms.
     */
    static int adIntervalSeconds = 15 * 60;
    static int defaultAdIntervalSeconds = 15 * 60;
    static InterstitialAd interstitialAd = null;
    /**
     * Set when the class loads, so the first interstitial waits a full interval from then.
     */
    static long lastAdTime = System.currentTimeMillis();
    public static Context context;

    // Game ids shown in the board game menu, in display order
    public static final int[] boardGameIds = { 0, 1, 2, 6, 3, 9,
            4, 7, 8 };

    // Game ids shown in the games menu, in display order
    public static final int[] gameModeIds = { 5, 10, 11, 12, 13 };

    // Game ids shown in the versus-computer menu
    public static final int[] versusIds = { 0, 4 };

    public static FirebaseAnalytics trackScreen(Activity act, String name)
    {
        // Obtain the FirebaseAnalytics instance.
        FirebaseAnalytics mFirebaseAnalytics
                = FirebaseAnalytics.getInstance(act);

        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        mFirebaseAnalytics.setCurrentScreen(act, name, null /* class override */);

        return mFirebaseAnalytics;
    }

    public static void loadSoundPreference(Context context)
    {
        String packageName = context.getResources().getString(R.string.packageName);
        SharedPreferences pref = context.getSharedPreferences(packageName, Context.MODE_PRIVATE);
        // With nothing stored, the default "1|1" leaves the sound on. The value needs at least two
        // '|'-separated fields; only the second is read, and "1" means enabled.
        String dataTok = pref.getString("infoGlobal", "1|1");
        String[] data = dataTok.split("[|]");
        soundEnabled = data[1].equals("1");
    }

    private static void loadInterstitial()
    {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    public static void saveSoundPreference(Context context)
    {
        String packageName = context.getResources().getString(R.string.packageName);
        SharedPreferences pref = context.getSharedPreferences(packageName, Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = pref.edit();
        // The first field is always "1"; the sound flag goes second, matching what loadSoundPreference
        // reads.
        ed.putString("infoGlobal", "1|" + (soundEnabled ? "1" : "0"));
        // commit writes synchronously, so the flag is stored before this method returns.
        ed.commit();
    }

    private static void resetAdTimer()
    {
        // Puts back the default interval and restarts the clock from now.
        adIntervalSeconds = defaultAdIntervalSeconds;
        lastAdTime = System.currentTimeMillis();
    }

    public static void setSoundEnabled(Context context, boolean enabled)
    {
        soundEnabled = enabled;
        saveSoundPreference(context);
    }

    public static void initInterstitial(Context ctxt)
    {
        // This is a reference comparison. The ad object is rebuilt only for a different context,
        // so repeat calls with the same one keep the loaded ad.
        if (context != ctxt)
        {
            context = ctxt;
            interstitialAd = new InterstitialAd(ctxt);
            interstitialAd.setAdUnitId(ctxt.getResources()
                    .getString(R.string.ad_unit_id));
            interstitialAd.setAdListener(new AdListener()
            {
                @Override
                public void onAdClosed()
                {
                    // Restart the interval before requesting the next ad, so the following one is
                    // spaced from this point.
                    resetAdTimer();
                    loadInterstitial();
                }
            });
            loadInterstitial();
        }
    }

    public static void showInterstitialIfDue()
    {
        // Nothing is shown until more than adIntervalSeconds have passed since lastAdTime.
        if (System.currentTimeMillis() - lastAdTime
                > adIntervalSeconds * 1000)
        {
            if (interstitialAd != null && interstitialAd.isLoaded())
            {
                interstitialAd.show();
            }
        }
    }
}
