/*
 * Creates one shared interstitial ad lazily from the current activity's application context and
 * starts it loading; getAd returns it only once it reports loaded, and null before that.
 */
package mnf.thecoderx.aljwaaz;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Keeps one interstitial ad and hands it out only once it has loaded.
 */
public class AdManager {
	private static InterstitialAd ad;

	public static InterstitialAd getAd() {
		if (ad == null && MyApplication.currentActivty != null) {
			ad = new InterstitialAd(MyApplication.currentActivty.getApplicationContext());
			ad.loadAd(new AdRequest.Builder().build());
		}
		return ad != null && ad.isLoaded() ? ad : null;
	}
}
