/*
 * Loads a native ad for the nativeads unit and renders it into a container. loadNativeAd builds an
 * AdLoader whose videos start muted; a loaded ad goes to the caller's AdCallback through
 * deliverNativeAd, and a failure goes to onFailure. The caller then passes the ad to
 * populateNativeAdView. That method checks connectivity, inflates max_hd_native_ad into the
 * container, and registers each asset view. It fills every asset in its own try block, so one
 * missing or mistyped view does not block the rest, and binds the ad with setNativeAd last.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import max.videoplayer.videoplayer.R;

public class NativeAdManager {
	public static NativeAdManager instance;
	/**
	 * The context argument is unused; every caller gets the same lazily created instance.
	 */
	public static NativeAdManager getInstance(Context context) {
		if (instance == null) {
			instance = new NativeAdManager();
		}
		return instance;
	}

	public void loadNativeAd(Activity activity, AdCallback callback) {

		AdLoader.Builder builder = new AdLoader.Builder(activity, activity.getResources().getString(R.string.nativeads));
		Log.e("Tag","Native " + activity.getResources().getString(R.string.nativeads));
		// Runs for each ad the loader delivers; the ad object reaches the caller only through
		// onSuccess.
		builder.forNativeAd(nativeAd -> deliverNativeAd(callback, nativeAd));
		builder.withAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
			}

			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError) {
				super.onAdFailedToLoad(loadAdError);
				// With a null callback, a failure is only logged.
				if (callback != null) {
					callback.onFailure(loadAdError.getMessage());
				}
				Log.e("TAG", "onAdFailedToLoadNative:" + loadAdError.getCode());
			}

			@Override
			public void onAdClosed() {
				super.onAdClosed();
			}
		});
		NativeAdOptions adOptions = new NativeAdOptions.Builder()
				.setVideoOptions(new VideoOptions.Builder().setStartMuted(true).build())
				.build();

		builder.withNativeAdOptions(adOptions);
		AdLoader adLoader = builder.build();
		// Loading is asynchronous; results arrive only through the forNativeAd handler and the
		// listener above.
		adLoader.loadAd(new AdRequest.Builder().build());
	}

	/**
	 * With a null callback, the loaded ad is dropped without any notice.
	 */
	public static void deliverNativeAd(AdCallback callback, NativeAd nativeAd) {
		if (callback != null) {
			callback.onSuccess(nativeAd);
		}
	}
	/**
	 * Returns without touching the container when there is no connected network or when inflation
	 * or the cast fails; the asset-filling steps below swallow and print their exceptions.
	 */
	public void populateNativeAdView(Activity activity, LinearLayout finalAdContainer, NativeAd nativeAd) {
		NetworkInfo activeNetwork;
		Log.e("Tag", "Exception  for native");

		NativeAdView adView;
		try {
			// Skip when there is no active network connection
			ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
			activeNetwork = connectivityManager.getActiveNetworkInfo();
			// getActiveNetworkInfo returns null when there is no active network, which counts as
			// disconnected here.
			boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
			if (!isConnected) {
				return;
			}
			// Inflate the native ad layout

			adView = (NativeAdView) LayoutInflater.from(activity).inflate(R.layout.max_hd_native_ad,null);
			// With a null container, the view is still populated below but is never attached to
			// the screen.
			if (finalAdContainer != null) {
				finalAdContainer.removeAllViews();
				finalAdContainer.addView(adView);
				finalAdContainer.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			Log.e("Tag", "Exception  for native " + e.getMessage());
			return;
		}

		try {
			// These IDs must exist in the inflated layout; a missing one makes its getter return
			// null, and that asset's try block below catches the resulting exception.
			adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
			adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
			adView.setBodyView(adView.findViewById(R.id.ad_body));
			adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
			adView.setIconView(adView.findViewById(R.id.ad_app_icon));
			adView.setPriceView(adView.findViewById(R.id.ad_price));
			adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
			adView.setStoreView(adView.findViewById(R.id.ad_store));
			adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));


			try {
				// Set the headline and the media content.
				((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
				adView.getMediaView().setMediaContent(nativeAd.getMediaContent());
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			try {

				// Set other ad assets.
				if (nativeAd.getBody() == null) adView.getBodyView().setVisibility(View.INVISIBLE);
				else {
					adView.getBodyView().setVisibility(View.VISIBLE);
					((TextView) adView.getBodyView()).setText(nativeAd.getBody());
				}
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			try {
				if (nativeAd.getCallToAction() == null)
					adView.getCallToActionView().setVisibility(View.INVISIBLE);
				else {
					adView.getCallToActionView().setVisibility(View.VISIBLE);
					((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
				}
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			try {
				// GONE collapses the icon's space, unlike the other missing assets, which stay
				// INVISIBLE.
				if (nativeAd.getIcon() == null) {
					View iconView = adView.getIconView();
					iconView.setVisibility(View.GONE);
				} else {
					((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
					adView.getIconView().setVisibility(View.VISIBLE);
				}
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			try {
				if (nativeAd.getPrice() == null) {
					View priceView = adView.getPriceView();
					priceView.setVisibility(View.INVISIBLE);
				} else {
					adView.getPriceView().setVisibility(View.VISIBLE);
					((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
				}
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			try {
				if (nativeAd.getStore() == null) {
					View storeView = adView.getStoreView();
					storeView.setVisibility(View.INVISIBLE);
				} else {
					View storeView = adView.getStoreView();
					storeView.setVisibility(View.VISIBLE);
					((TextView) adView.getStoreView()).setText(nativeAd.getStore());
				}
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			try {
				if (nativeAd.getStarRating() == null) {
					View starRatingView = adView.getStarRatingView();
					starRatingView.setVisibility(View.INVISIBLE);
				} else {
					((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
					adView.getStarRatingView().setVisibility(View.VISIBLE);
				}
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			try {
				if (nativeAd.getAdvertiser() == null) {
					adView.getAdvertiserView().setVisibility(View.INVISIBLE);
				} else {
					((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
					adView.getAdvertiserView().setVisibility(View.VISIBLE);
				}
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			try {
				// This method tells the Google Mobile Ads SDK that you have finished populating your
				// native ad view with this native ad.
				adView.setNativeAd(nativeAd);
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		} catch (Exception e) {
			// Any other failure is printed and swallowed, so callers never see an exception from
			// this method.
			try {
				e.printStackTrace();
			} catch (Exception exception) {
				Log.e("Tag", "Exception  for native " + exception.getMessage());
			}
		}
	}
}
