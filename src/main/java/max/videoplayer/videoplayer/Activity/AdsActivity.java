/*
 * Shows a screen of promoted apps in two three-column grids: the first six entries of the ad list
 * fill the top grid and the rest fill the lower grid. The list comes from the process-wide
 * Application.adData cache when it is already set, otherwise from an asynchronous Retrofit call
 * whose response body is stored into that cache before being split. Both adapters read the
 * activity's adsList and topAdsList fields each time they count or bind, so the code replaces
 * those fields and then attaches new adapters. Tapping a tile opens that app's store details page,
 * and the loading overlay is hidden once data arrives or the request fails.
 */
package max.videoplayer.videoplayer.Activity;

import android.view.WindowManager;
import ads.AdItem;
import ads.AdsResponse;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.AdsApi;
import api.ApiClient;

import app.ads.SpacingItemDecoration;

import java.util.ArrayList;

import max.videoplayer.videoplayer.Application;
import max.videoplayer.videoplayer.R;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;


public class AdsActivity extends AppCompatActivity {
    /**
     * Holds the ad entries from index 6 onward. MainAdsAdapter reads this field directly, so
     * assigning a new list has no visible effect until an adapter is set again.
     */
    public ArrayList<AdItem> adsList = new ArrayList<>();
    /**
     * Holds at most the first six ad entries, which is enough for two rows of the three-column top
     * grid.
     */
    public ArrayList<AdItem> topAdsList = new ArrayList<>();

    public RecyclerView recyclerView, topRecyclerView;
    public ImageView backButton;

    public RelativeLayout loadingLayout;


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.max_hd_activity_ads);

        recyclerView = findViewById(R.id.recycleview);
        topRecyclerView = findViewById(R.id.recycleview_top);
        backButton = findViewById(R.id.iv_back);
        loadingLayout = findViewById(R.id.rl_loading);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        recyclerView.addItemDecoration(new SpacingItemDecoration(8));
        recyclerView.setNestedScrollingEnabled(false);

        topRecyclerView.setHasFixedSize(true);
        topRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        topRecyclerView.addItemDecoration(new SpacingItemDecoration(8));
        topRecyclerView.setNestedScrollingEnabled(false);

        // A cached response from an earlier visit skips the network, so the grids are filled right
        // away.
        if (Application.adData != null) {
            try {
                adsList = new ArrayList<>();
                topAdsList = new ArrayList<>();
                for (int i = 0; i < Application.adData.apps.size(); i++) {
                    // 3 * 2 is six tiles, two rows of three. For example, 10 apps put indexes 0 to
                    // 5 in the top grid and 6 to 9 (four tiles) in the lower grid, and 4 apps
                    // leave the lower grid empty.
                    if (i < 3 * 2) {
                        topAdsList.add(Application.adData.apps.get(i));
                    } else {
                        adsList.add(Application.adData.apps.get(i));
                    }
                }
                recyclerView.setAdapter(new MainAdsAdapter());
                topRecyclerView.setAdapter(new TopAdsAdapter());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The overlay is hidden whether or not the split succeeded, so a broken cache shows
            // empty grids rather than a spinner.
            loadingLayout.setVisibility(View.GONE);

            try {
                recyclerView.setAdapter(new MainAdsAdapter());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // enqueue returns at once, and Retrofit on Android delivers the callback on the main
            // thread, so the views can be touched there. Until then, the adapters set below show
            // the empty lists.
            ApiClient.getClient().create(AdsApi.class).getAds("max.videoplayer.videoplayer").enqueue(new Callback<AdsResponse>() {
                @Override
                public void onResponse(Call<AdsResponse> call, Response<AdsResponse> response) {
                    try {
                        adsList = new ArrayList<>();
                        topAdsList = new ArrayList<>();

                        // The body is cached before it is read. Retrofit gives a null body for a
                        // non-success HTTP status, so the loop then throws inside the try and
                        // adData ends up null, which makes the next visit fetch again.
                        Application.adData = response.body();
                        for (int i = 0; i < Application.adData.apps.size(); i++) {
                            if (i < 3 * 2) {
                                topAdsList.add(Application.adData.apps.get(i));
                            } else {
                                adsList.add(Application.adData.apps.get(i));
                            }
                        }
                        // New adapters force both grids to rebind from the freshly filled lists,
                        // because the old adapters are never told that the data changed.
                        recyclerView.setAdapter(new MainAdsAdapter());
                        topRecyclerView.setAdapter(new TopAdsAdapter());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    loadingLayout.setVisibility(View.GONE);

                    try {
                        recyclerView.setAdapter(new MainAdsAdapter());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<AdsResponse> call, Throwable t) {
                    // On failure only the message is logged. adData stays null, so the next visit
                    // retries the request.
                    System.out.println(" ====>>>>> " + t.getMessage());
                    loadingLayout.setVisibility(View.GONE);
                }
            });
        }
        // The empty click listener makes the overlay consume taps, so tiles under it can't be
        // pressed while it is visible.
        loadingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // These run right after the branch above, before any network response, so on the fetch
        // path they attach adapters over the still-empty lists.
        recyclerView.setAdapter(new MainAdsAdapter());
        topRecyclerView.setAdapter(new TopAdsAdapter());
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Binds the lower grid from adsList, reading the outer field on every call instead of keeping
     * its own copy.
     */
    public class MainAdsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public class AdViewHolder extends RecyclerView.ViewHolder {
            public TextView titleView;
            public ImageView iconView;

            public AdViewHolder(View view) {
                super(view);
                titleView = view.findViewById(R.id.tv_appname);
                iconView = view.findViewById(R.id.iv_image);

            }
        }

        @Override
        public int getItemCount() {
            return adsList.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new AdViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.max_hd_item_ads, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            AdViewHolder adViewHolder = (AdViewHolder) holder;
            final AdItem item = adsList.get(i);
            // Glide is given the application context, so the image load is not tied to this
            // activity's lifecycle. DiskCacheStrategy.ALL keeps icons on disk for later visits.
            Glide.with(AdsActivity.this.getApplicationContext()).load(item.iconUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(adViewHolder.iconView);


            adViewHolder.titleView.setText(item.appName);
            adViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The store details URL is built by appending the item's package name. The
                    // system chooses which installed app handles the VIEW intent.
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + item.packageName)));
                }
            });
        }
    }

    /**
     * Does the same as MainAdsAdapter, with the same item layout, but for the first six entries in
     * topAdsList.
     */
    public class TopAdsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public class AdViewHolder extends RecyclerView.ViewHolder {
            public ImageView iconView;
            public TextView titleView;

            public AdViewHolder(View view) {
                super(view);
                this.iconView = view.findViewById(R.id.iv_image);
                this.titleView = view.findViewById(R.id.tv_appname);
            }


        }

        @Override
        public int getItemCount() {
            return topAdsList.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new AdViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.max_hd_item_ads, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            AdViewHolder adViewHolder = (AdViewHolder) holder;
            final AdItem item = topAdsList.get(i);
            Glide.with(AdsActivity.this.getApplicationContext()).load(item.iconUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(adViewHolder.iconView);


            adViewHolder.titleView.setText(item.appName);
            adViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + item.packageName)));
                }
            });
        }
    }
}
