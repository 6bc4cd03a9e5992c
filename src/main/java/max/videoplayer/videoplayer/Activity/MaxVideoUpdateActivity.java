/*
 * Shows a full-screen notice built from Application.adConfig, either as an update prompt or as a
 * promotion of another app, chosen by the "getNotificationType" extra. The button opens this app's
 * store page in update mode and adConfig.link in the other mode. Back presses are swallowed, so
 * the back key can't dismiss the screen.
 */
package max.videoplayer.videoplayer.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import update.UpdateInfo;

import com.airbnb.lottie.LottieAnimationView;

import max.videoplayer.videoplayer.Application;
import max.videoplayer.videoplayer.R;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

public class MaxVideoUpdateActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.max_hd_activity_update);

        // True selects update mode. A missing extra gives false, which is the promotion mode with
        // the configured title and logo.
        final boolean notificationType = getIntent().getBooleanExtra("getNotificationType", false);

        final ImageView new_app_logo = findViewById(R.id.iv_new_app_logo);

        TextView subtext = findViewById(R.id.tv_subtext);
        TextView title = findViewById(R.id.tv_title);
        TextView subtitle = findViewById(R.id.tv_subtitlemain);
        TextView updateBtn = findViewById(R.id.tv_updatebtn);
        LottieAnimationView anim_update = findViewById(R.id.anim_update);

        // The promotion mode shows the logo and the configured app title; update mode hides both
        // and plays the Lottie animation instead.
        if (!notificationType) {
            title.setText("Important Notification");
            updateBtn.setText("Download New App");
            subtitle.setText(Application.adConfig.appTitle);
            new_app_logo.setVisibility(View.VISIBLE);
            subtitle.setVisibility(View.VISIBLE);
            anim_update.setVisibility(View.GONE);
        } else {
            title.setText("New Update Available");
            updateBtn.setText("Update Now");
            new_app_logo.setVisibility(View.GONE);
            subtitle.setVisibility(View.GONE);
            anim_update.setVisibility(View.VISIBLE);
        }

        // The bundled logo is used in update mode or when appLogo is empty. Otherwise the
        // configured image is loaded.
        if (Application.adConfig.appLogo.equalsIgnoreCase("") || notificationType) {
            Glide.with(MaxVideoUpdateActivity.this.getApplicationContext()).load(R.drawable.ic_logo).into(new_app_logo);
        } else {
            Glide.with(MaxVideoUpdateActivity.this.getApplicationContext()).load(Application.adConfig.appLogo).into(new_app_logo);
        }

        // The message text comes from the same config in both modes.
        UpdateInfo updateInfo = Application.adConfig;
        if (updateInfo != null) {
            subtext.setText(updateInfo.message);
        }

        // Update mode opens the store listing for this app's package; the other mode opens
        // whatever URL the config supplies.
        updateBtn.setOnClickListener(v -> {
            if (notificationType) {
                MaxVideoUpdateActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=max.videoplayer.videoplayer")));
            } else {
                MaxVideoUpdateActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Application.adConfig.link)));
            }
        });
    }

    /**
     * Empty and without a call to super, so pressing back does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }
}
