/*
 * Loads Google Mobile Ads banners into a LinearLayout and preloads an interstitial ad, keeping
 * both in static fields that all callers share. The two banner methods follow the same path:
 * create a fresh AdView, check the network through Application, then set the size and ad unit,
 * attach a logging listener, load, and swap the view into the container. When offline they empty
 * the container instead. The interstitial is fetched asynchronously into interstitialAd, so it
 * stays null until a load succeeds and must be checked before use.
 */
package app.ads;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import max.videoplayer.videoplayer.Application;
import max.videoplayer.videoplayer.R;

public class AdManager {

	/**
	 * Null until the asynchronous load in loadInterstitial succeeds; it is reset to null when each
	 * load starts and when a load fails.
	 */
	public static InterstitialAd interstitialAd;
	/**
	 * Holds the banner created by the most recent call to either banner method; each call replaces
	 * it.
	 */
	public static AdView bannerView;


	/**
	 * The container's visibility is left unchanged until the banner actually loads; when offline,
	 * the container is emptied and hidden.
	 */
	public static void loadBanner(final Activity activity,
								  final LinearLayout rlDesignBottomBanner) {
		bannerView = new AdView(activity);
		if (Application.isNetworkAvailable(activity)) {
			bannerView.setVisibility(View.VISIBLE);
			bannerView.setEnabled(true);
			bannerView.setAdSize(AdSize.BANNER);
			bannerView.setAdUnitId(activity.getResources().getString(R.string.banner));
			Log.i("GoogleAds FLAG ==>> ", "UNIT ID" + "   ====>>>> " + activity.getResources().getString(R.string.banner));
			bannerView.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					Log.i("GoogleAds FLAG ==>> ", "onAdClosed Banner");
				}

				@Override
				public void onAdOpened() {
					Log.i("GoogleAds FLAG ==>> ", "onAdOpened Banner");
				}

				@Override
				public void onAdClicked() {
					super.onAdClicked();
				}

				@Override
				public void onAdLoaded() {
					// The container is shown only once the ad has content, so a failed load leaves
					// it at its earlier visibility.
					rlDesignBottomBanner.setVisibility(View.VISIBLE);
					Log.i("GoogleAds FLAG ==>> ", "onAdLoaded Banner");
				}
			});
			final AdRequest adRequest = new AdRequest.Builder().build();
			bannerView.loadAd(adRequest);
			// Clearing the container first means repeated calls replace the banner instead of
			// stacking a second one.
			rlDesignBottomBanner.removeAllViews();
			rlDesignBottomBanner.addView(bannerView);
		} else {
			bannerView.setVisibility(View.GONE);
			rlDesignBottomBanner.removeAllViews();
			rlDesignBottomBanner.setVisibility(View.GONE);
		}
	}

	/**
	 * Differs from loadBanner in three ways: it looks up the activity's banner_container itself,
	 * makes it visible before the load, and when offline only empties it without hiding it.
	 */
	public static void loadBannerInContainer(Activity activity) {
		bannerView = new AdView(activity);
		final LinearLayout rlDesignBottomBanner =
				activity.findViewById(R.id.banner_container);
		if (Application.isNetworkAvailable(activity)) {
			bannerView.setVisibility(View.VISIBLE);
			bannerView.setEnabled(true);
			bannerView.setAdSize(AdSize.BANNER);
			bannerView.setAdUnitId(activity.getResources().getString(R.string.banner));
			Log.i("GoogleAds FLAG ==>> ", "UNIT ID" + "   ====>>>> " + activity.getResources().getString(R.string.banner));
			rlDesignBottomBanner.setVisibility(View.VISIBLE);
			bannerView.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					Log.i("GoogleAds FLAG ==>> ", "onAdClosed Banner");
				}

				@Override
				public void onAdOpened() {
					Log.i("GoogleAds FLAG ==>> ", "onAdOpened Banner");
				}

				@Override
				public void onAdClicked() {
					super.onAdClicked();
				}

				@Override
				public void onAdLoaded() {
					Log.i("GoogleAds FLAG ==>> ", "onAdLoaded Banner");
				}
			});
			final AdRequest adRequest = new AdRequest.Builder().build();
			bannerView.loadAd(adRequest);
			rlDesignBottomBanner.removeAllViews();
			rlDesignBottomBanner.addView(bannerView);
		} else {
			bannerView.setVisibility(View.GONE);
			rlDesignBottomBanner.removeAllViews();
		}
	}

	/**
	 * The ad unit comes from the full string resource; the result reaches interstitialAd only
	 * later, through the load callback.
	 */
	public static void loadInterstitial(Activity activity) {
		try {
			// Clearing the field before loading ensures an earlier ad is not reused while the new
			// request is pending.
			interstitialAd = null;

		} catch (Exception exception) {
			exception.printStackTrace();
		}


		final AdRequest adRequest = new AdRequest.Builder().build();
		Log.i("GoogleAds FLAG ==>> ", "UNIT ID" + "   ====>>>> " + activity.getResources().getString(R.string.full));
		InterstitialAd.load(activity, activity.getResources().getString(R.string.full), adRequest, new InterstitialAdLoadCallback() {
			@Override
			public void onAdLoaded(InterstitialAd interAd) {
				interstitialAd = interAd;
				Log.i("GoogleAds FLAG ==>> ", "onAdLoaded Full");
			}

			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError) {
				Log.i("GoogleAds FLAG ==>> ", loadAdError.getMessage() + " Full");
				interstitialAd = null;
			}
		});
	}

}
