/*
 * Shows and edits the player's audio effects: five equalizer bands, a bass boost dial, a reverb
 * preset dial, a media volume dial and a preset list, with a line chart of the band levels.
 * onCreate restores the effect settings from the static PlayerGlobals state and binds the layout's
 * views. It then builds the band rows, and only after that calls populatePresetSpinner, whose
 * listener needs the band seek bars, band levels and chart. Each control writes to the effect
 * objects held by the PlayerManager singleton and back into PlayerGlobals, so the next opening
 * restores the same values.
 */
package max.videoplayer.videoplayer.Equalizer;

import android.media.AudioManager;
import android.view.WindowManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.audiofx.BassBoost;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import app.ads.AdManager;

import androidx.appcompat.app.AppCompatActivity;

import com.db.chart.model.LineSet;
import com.db.chart.view.AxisController;
import com.db.chart.view.ChartView;
import com.db.chart.view.LineChartView;

import equalizer.PlayerGlobals;
import equalizer.SavedSettings;

import java.util.ArrayList;

import max.videoplayer.videoplayer.Application;
import max.videoplayer.videoplayer.Equalizer.Extera.MaxVideoCircleSeekBar;

import player.PlayerManager;

/**
 * onCreate reads nothing from its Bundle. A recreated screen gets its values back from
 * PlayerGlobals, its saved settings and the effect objects in PlayerManager.
 */
public class MaxVideoEqualizerActivity extends AppCompatActivity {
    /**
     * Static, so every instance shares it; onCreate paints the chart's line with it.
     */
    public static int accentColor = Color.parseColor("#B24242");
    /**
     * Read once in onCreate to show (true) or remove (false) the back button.
     */
    public static boolean backButtonVisible = true;
    public TextView titleView;
    public SwitchCompat equalizerSwitch;
    public LineSet chartData;
    public LineChartView chartView;
    /**
     * Scratch value written by both the reverb and the volume dial listeners, so it holds
     * whichever of the two moved last.
     */
    public float lastProgress;
    public Paint linePaint;
    public ImageView backButton;
    /**
     * In onCreate it holds startTrack * 19 / 6 only so the code can test it for zero. After that
     * the reverb dial listener overwrites it with the raw preset progress.
     */
    public int reverbLevel;
    public FrameLayout blocker;
    public Context context;
    /**
     * Set to 5 in onCreate, and the band loop builds exactly that many rows from the five seek
     * bars in the layout.
     */
    public short bandCount;
    public MaxVideoCircleSeekBar bassSeekBar, reverbSeekBar, volumeSeekBar;
    /**
     * Each entry is a band's level minus the bottom of the band level range, so it is never
     * negative. With a range of -1500..1500 millibels, a level of -300 is stored as 1200. The same
     * array is handed to the chart through updateValues.
     */
    public float[] bandLevels;
    public LinearLayout equalizerContainer;
    public ProgressBar bassProgressBar, reverbProgressBar, volumeProgressBar;
    public ImageView dropdownIcon;
    public Spinner presetSpinner;

    public MaxVideoEqualizerActivity() {
        this.reverbLevel = 0;
        // Five slots, filled by the band loop in onCreate. The preset listener in
        // populatePresetSpinner reads all five, so the loop has to run first.
        this.bandSeekBars = new SeekBar[5];
    }

    public SeekBar[] bandSeekBars;

    /**
     * Lists the presets the equalizer reports, shows them in the spinner, and applies a chosen
     * preset to the effect, the band seek bars, the chart and PlayerGlobals.
     */
    public void populatePresetSpinner() {
        ArrayList<Object> arrayList = new ArrayList<Object>();
        final ArrayAdapter<Object> arrayAdapter = new ArrayAdapter<Object>(this.context, max.videoplayer.videoplayer.R.layout.max_hd_spinner_item, arrayList);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // "Custom" takes index 0, so spinner index n stands for equalizer preset n - 1.
        arrayList.add("Custom");
        short n = 0;
        try {
            // A failing name lookup is caught inside the loop, so that preset is skipped and the
            // loop goes on. A failure in getNumberOfPresets, such as a null equalizer, ends the
            // list early. In that case the spinner may offer only "Custom".
            while (n < PlayerManager.getInstance().equalizer.getNumberOfPresets()) {
                try {
                    arrayList.add(PlayerManager.getInstance().equalizer.getPresetName(n));
                } catch (Exception ex5) {
                    ex5.printStackTrace();
                }
                ++n;
            }
        } catch (IllegalArgumentException ex2) {
            ex2.printStackTrace();
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        } catch (UnsupportedOperationException ex3) {
            ex3.printStackTrace();
        } catch (Exception ex4) {
            ex4.printStackTrace();
        }
        this.presetSpinner.setAdapter(arrayAdapter);
        // The stored preset is restored only after the band values have been captured once
        // (autoHide) and a preset other than Custom was chosen.
        if (PlayerGlobals.autoHide && PlayerGlobals.position != 0) {
            this.presetSpinner.setSelection(PlayerGlobals.position);
        }
        this.presetSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> adapterView, final View view, final int n, final long n2) {
                // Choosing Custom (index 0) leaves the bands as they are; only the index is
                // recorded below.
                if (n != 0) {
                    try {
                        // Spinner index 3 applies preset 2, and PlayerGlobals.position keeps 3 so
                        // onCreate can apply it again as position - 1.
                        PlayerManager.getInstance().equalizer.usePreset((short) (n - 1));
                        PlayerGlobals.position = n;
                        // Seek bar progress is the band level minus the range minimum. With a
                        // minimum of -1500, a level of 300 becomes progress 1800.
                        final short short1 = PlayerManager.getInstance().equalizer.getBandLevelRange()[0];
                        for (short n3 = 0; n3 < 5; ++n3) {
                            MaxVideoEqualizerActivity.this.bandSeekBars[n3].setProgress(PlayerManager.getInstance().equalizer.getBandLevel(n3) - short1);
                            MaxVideoEqualizerActivity.this.bandLevels[n3] = PlayerManager.getInstance().equalizer.getBandLevel(n3) - short1;
                            // Both buffers keep the absolute level, not the offset, because
                            // onCreate passes them straight to setBandLevel.
                            PlayerGlobals.buffer[n3] = PlayerManager.getInstance().equalizer.getBandLevel(n3);
                            PlayerGlobals.saved.buffer[n3] = PlayerManager.getInstance().equalizer.getBandLevel(n3);
                        }
                        // The chart only redraws after notifyDataUpdate, once all five offsets are
                        // in bandLevels.
                        MaxVideoEqualizerActivity.this.chartData.updateValues(MaxVideoEqualizerActivity.this.bandLevels);
                        MaxVideoEqualizerActivity.this.chartView.notifyDataUpdate();
                    } catch (Exception ex) {
                        // Any failure in applying or reading the preset ends the update and shows
                        // this message. The seek bars and chart may then be only partly updated.
                        Toast.makeText(MaxVideoEqualizerActivity.this.context, "Error while updating Equalizer", Toast.LENGTH_SHORT).show();
                    }
                }
                // Runs for every selection, Custom included, so saved.index always matches the
                // spinner.
                PlayerGlobals.saved.index = n;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    @Override
    public void onCreate(final Bundle bundle) {
        final AxisController.LabelPosition animations = AxisController.LabelPosition.NONE;
        super.onCreate(bundle);
        // Hides the status bar while the equalizer screen is open.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The application context feeds the spinner adapter and the error Toast.
        this.context = this.getApplicationContext();
        this.setContentView(max.videoplayer.videoplayer.R.layout.max_hd_fragment_equalizer);
        this.bassProgressBar = (ProgressBar) this.findViewById(max.videoplayer.videoplayer.R.id.progressBar);
        this.bassSeekBar = (MaxVideoCircleSeekBar) this.findViewById(max.videoplayer.videoplayer.R.id.picker);
        this.reverbProgressBar = (ProgressBar) this.findViewById(max.videoplayer.videoplayer.R.id.progressBar1);
        this.reverbSeekBar = (MaxVideoCircleSeekBar) this.findViewById(max.videoplayer.videoplayer.R.id.picker1);
        this.volumeProgressBar = (ProgressBar) this.findViewById(max.videoplayer.videoplayer.R.id.progressBar2);
        this.volumeSeekBar = (MaxVideoCircleSeekBar) this.findViewById(max.videoplayer.videoplayer.R.id.picker2);
        // On first opening, the saved settings are created before any effect call below reads
        // them. The audio track value is read back just below as the bass boost strength.
        // Without effects yet (no song played), they are made on the session the caller passed.
        if (PlayerManager.getInstance().equalizer == null) {
            PlayerManager.getInstance().setupEffects(getIntent().getIntExtra("audio_session_id", 0));
        }
        if (PlayerGlobals.saved == null) {
            (PlayerGlobals.saved = new SavedSettings()).setSelectedTrack((short) 0);
            PlayerGlobals.saved.setAudioTrack((short) 52);
        }
        try {
            // The equalizer's on/off state follows PlayerGlobals.showControls, the same value the
            // switch shows below.
            PlayerManager.getInstance().equalizer.setEnabled(PlayerGlobals.showControls);
        } catch (IllegalStateException ex2) {
            ex2.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            final BassBoost.Settings getProperties = PlayerManager.getInstance().bassBoost.getProperties();
            // Copies the current bass boost settings from their string form, then replaces only
            // the strength. That strength comes from saved.audioTrack, which the bass dial
            // listener keeps up to date.
            final BassBoost.Settings setProperties = new BassBoost.Settings(getProperties.toString());
            setProperties.strength = PlayerGlobals.saved.getAudioTrack();
            PlayerManager.getInstance().bassBoost.setProperties(setProperties);
        } catch (IllegalArgumentException ex3) {
            ex3.printStackTrace();
        } catch (IllegalStateException ex2) {
            ex2.printStackTrace();
        } catch (UnsupportedOperationException ex4) {
            ex4.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            // The reverb preset comes from saved.selectedTrack, which the reverb dial listener
            // writes. Reverb and equalizer are switched on or off here to match showControls; the
            // bass boost's enabled state is not changed in this block.
            PlayerManager.getInstance().reverb.setPreset(PlayerGlobals.saved.getSelectedTrack());
            PlayerManager.getInstance().reverb.setEnabled(PlayerGlobals.showControls);
            PlayerManager.getInstance().equalizer.setEnabled(PlayerGlobals.showControls);
        } catch (IllegalArgumentException ex3) {
            ex3.printStackTrace();
        } catch (IllegalStateException ex2) {
            ex2.printStackTrace();
        } catch (Exception ex5) {
            ex5.printStackTrace();
        }
        try {
            // Position 0 means Custom: the bands are set one by one from the absolute levels in
            // PlayerGlobals.buffer. Otherwise the stored spinner index is turned back into a
            // preset number.
            if (PlayerGlobals.position == 0) {
                for (short n = 0; n < PlayerManager.getInstance().equalizer.getNumberOfBands(); ++n) {
                    try {
                        // Each band has its own catch, so one rejected level does not stop the
                        // remaining bands.
                        PlayerManager.getInstance().equalizer.setBandLevel(n, (short) PlayerGlobals.buffer[n]);
                    } catch (IllegalArgumentException ex3) {
                        ex3.printStackTrace();
                    } catch (IllegalStateException ex2) {
                        ex2.printStackTrace();
                    } catch (UnsupportedOperationException ex4) {
                        ex4.printStackTrace();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } else {
                // Spinner position 2 applies preset 1, matching the offset of the "Custom" entry.
                PlayerManager.getInstance().equalizer.usePreset((short) (PlayerGlobals.position - 1));
            }
        } catch (IllegalArgumentException ex3) {
            ex3.printStackTrace();
        } catch (IllegalStateException ex2) {
            ex2.printStackTrace();
        } catch (UnsupportedOperationException ex4) {
            ex4.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        (this.backButton = (ImageView) this.findViewById(max.videoplayer.videoplayer.R.id.equalizer_back_btn)).setVisibility(backButtonVisible ? 0 : 8);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                MaxVideoEqualizerActivity.this.onBackPressed();
            }
        });
        this.titleView = (TextView) this.findViewById(max.videoplayer.videoplayer.R.id.equalizer_fragment_title);
        (this.equalizerSwitch = (SwitchCompat) this.findViewById(max.videoplayer.videoplayer.R.id.equalizer_switch)).setChecked(PlayerGlobals.showControls);
        this.equalizerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton compoundButton, final boolean boolean1) {
                // One switch drives all three effects, and the new state is kept in
                // PlayerGlobals.showControls for the next opening.
                PlayerManager.getInstance().enabled = boolean1;
                PlayerManager.getInstance().equalizer.setEnabled(PlayerManager.getInstance().enabled);
                PlayerManager.getInstance().bassBoost.setEnabled(PlayerManager.getInstance().enabled);
                PlayerManager.getInstance().reverb.setEnabled(PlayerManager.getInstance().enabled);
                PlayerGlobals.showControls = PlayerManager.getInstance().enabled;
                // When the effects are on, the blocker is removed (GONE); when off, it covers the
                // controls (VISIBLE).
                MaxVideoEqualizerActivity.this.blocker.setVisibility(PlayerGlobals.showControls ? 8 : 0);
            }
        });
        (this.dropdownIcon = (ImageView) this.findViewById(max.videoplayer.videoplayer.R.id.spinner_dropdown_icon)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // presetSpinner is assigned a few lines below, but it is only read when the icon
                // is clicked, after onCreate has finished.
                MaxVideoEqualizerActivity.this.presetSpinner.performClick();
            }
        });
        this.presetSpinner = (Spinner) this.findViewById(max.videoplayer.videoplayer.R.id.equalizer_preset_spinner);
        this.blocker = (FrameLayout) this.findViewById(max.videoplayer.videoplayer.R.id.equalizerBlocker);
        this.chartView = (LineChartView) this.findViewById(max.videoplayer.videoplayer.R.id.lineChart);
        this.linePaint = new Paint();
        this.chartData = new LineSet();
        // Fills the banner container in the layout through the app's ad helper.
        AdManager.loadBanner(this, (LinearLayout) findViewById(max.videoplayer.videoplayer.R.id.lv_googlebanner));
        // The dials are restored from PlayerGlobals: endTrack for bass, startTrack for reverb and
        // speed for volume. endTrack is used as is on the 0..1000 scale, which the bass dial takes
        // first, since setCurProcess holds a value to the maximum. The reverb scaling uses
        // integer division: startTrack 3 gives 57 / 6 = 9.
        this.bassSeekBar.setMaxProcess(1000);
        // autoHide stays false until the band loop below first reads the effect's levels. Both
        // branches restore the three dials from PlayerGlobals in the same way.
        if (!PlayerGlobals.autoHide) {
            try {
                if (PlayerManager.getInstance().bassBoost != null) {
                    try {
                        int strength = PlayerManager.getInstance().bassBoost.getRoundedStrength() * 19 / 1000;
                    } catch (Exception ex9) {
                        ex9.printStackTrace();
                    }
                }
            } catch (Exception ex10) {
                ex10.printStackTrace();
            }
            try {
                if (PlayerManager.getInstance().reverb != null) {
                    try {
                        this.reverbLevel = PlayerManager.getInstance().reverb.getPreset() * 19 / 6;
                    } catch (Exception ex12) {
                        ex12.printStackTrace();
                    }
                }
            } catch (Exception ex13) {
                ex13.printStackTrace();
            }
            final int endTrack = PlayerGlobals.endTrack;
            this.reverbLevel = PlayerGlobals.startTrack * 19 / 6;
            // A bass value of zero or below shows the dial at 10 instead of at its start.
            if (endTrack <= 0) {
                this.bassSeekBar.setCurProcess(10);
            } else {
                this.bassSeekBar.setCurProcess(endTrack);
            }
            // For presets 0..6, only startTrack 0 gives zero here, so preset 0 shows the reverb
            // dial at 1 and any other preset shows at its own number.
            if (this.reverbLevel == 0) {
                this.reverbSeekBar.setCurProcess(1);
            } else {
                this.reverbSeekBar.setCurProcess((int) PlayerGlobals.startTrack);
            }
            final int speed = PlayerGlobals.speed;
            // Volume values 0 and 1 both show the dial at 1.
            if (speed == 0 || speed == 1) {
                this.volumeSeekBar.setCurProcess(1);
            } else {
                this.volumeSeekBar.setCurProcess(speed);
            }
        } else {
            final int endTrack2 = PlayerGlobals.endTrack;
            this.reverbLevel = PlayerGlobals.startTrack * 19 / 6;
            if (endTrack2 <= 0) {
                this.bassSeekBar.setCurProcess(10);
            } else {
                this.bassSeekBar.setCurProcess(endTrack2);
            }
            if (this.reverbLevel == 0) {
                this.reverbSeekBar.setCurProcess(1);
            } else {
                this.reverbSeekBar.setCurProcess((int) PlayerGlobals.startTrack);
            }
            final int speed2 = PlayerGlobals.speed;
            if (speed2 == 0 || speed2 == 1) {
                this.volumeSeekBar.setCurProcess(1);
            } else {
                this.volumeSeekBar.setCurProcess(speed2);
            }
        }
        // The bass dial and bar use 0..1000, the strength range of BassBoost, so dial progress
        // goes to setStrength unscaled.
        this.bassProgressBar.setMax(1000);
        this.bassSeekBar.setMaxProcess(1000);
        this.bassSeekBar.setOnSeekBarChangeListener(new MaxVideoCircleSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(final MaxVideoCircleSeekBar circularSeekBar, final int progress) {
                PlayerGlobals.endTrack = (short) progress;
                // The progress bar under the dial mirrors the value the dial reports.
                MaxVideoEqualizerActivity.this.bassProgressBar.setProgress((int) PlayerGlobals.endTrack);
                System.out.println("bassController =====>>>>>  " + PlayerGlobals.endTrack);
                try {
                    // saved.audioTrack is updated only if setStrength did not throw. onCreate
                    // reads it back as the restored strength.
                    PlayerManager.getInstance().bassBoost.setStrength(PlayerGlobals.endTrack);
                    PlayerGlobals.saved.audioTrack = PlayerGlobals.endTrack;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        // The reverb dial runs 0..6, one step per PresetReverb preset, so progress is passed
        // directly to setPreset.
        this.reverbProgressBar.setMax(6);
        this.reverbSeekBar.setMaxProcess(6);
        this.reverbSeekBar.setOnSeekBarChangeListener(new MaxVideoCircleSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(final MaxVideoCircleSeekBar circularSeekBar, final int progress) {
                MaxVideoEqualizerActivity.this.lastProgress = progress;
                MaxVideoEqualizerActivity.this.reverbProgressBar.setProgress(progress);
                PlayerGlobals.startTrack = (short) MaxVideoEqualizerActivity.this.lastProgress;
                System.out.println("reverbController =====>>>>>  " + PlayerGlobals.startTrack);
                // saved.selectedTrack is stored before setPreset, so it keeps the choice even when
                // the effect call fails. Unlike the volume dial, this listener does not check the
                // switch.
                PlayerGlobals.saved.selectedTrack = PlayerGlobals.startTrack;
                try {
                    PlayerManager.getInstance().reverb.setPreset(PlayerGlobals.startTrack);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                MaxVideoEqualizerActivity.this.reverbLevel = progress;
            }
        });
        // The volume dial runs 0..15, and its progress is used directly as the music stream volume
        // index.
        this.volumeProgressBar.setMax(15);
        this.volumeSeekBar.setMaxProcess(15);
        this.volumeSeekBar.setOnSeekBarChangeListener(new MaxVideoCircleSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(final MaxVideoCircleSeekBar circularSeekBar, final int progress) {
                MaxVideoEqualizerActivity.this.lastProgress = progress;
                // While the switch is off the dial can still move, but the bar,
                // PlayerGlobals.speed and the stream volume stay unchanged.
                if (MaxVideoEqualizerActivity.this.equalizerSwitch.isChecked()) {
                    MaxVideoEqualizerActivity.this.volumeProgressBar.setProgress(progress);
                    PlayerGlobals.speed = (int) MaxVideoEqualizerActivity.this.lastProgress;
                    System.out.println("volumeControler =====>>>>>  " + PlayerGlobals.speed);
                    try {
                        // Flags 0 change the volume without showing the system volume panel.
                        Application.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, PlayerGlobals.speed, 0);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });
        this.equalizerContainer = (LinearLayout) this.findViewById(max.videoplayer.videoplayer.R.id.equalizerContainer);
        final TextView textView = new TextView(this);
        textView.setText(max.videoplayer.videoplayer.R.string.eq);
        textView.setTextSize(20.0f);
        textView.setGravity(1);
        this.bandCount = 5;
        this.bandLevels = new float[5];
        try {
            // n and n2 are the lowest and highest band levels in millibels. Every seek bar offset
            // and chart value below is measured from n.
            final short n = PlayerManager.getInstance().equalizer.getBandLevelRange()[0];
            final short n2 = PlayerManager.getInstance().equalizer.getBandLevelRange()[1];
            short n3 = 0;
            while (n3 < this.bandCount) {
                final TextView textView2 = new TextView(this);
                textView2.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
                textView2.setGravity(1);
                textView2.setTextColor(Color.parseColor("#FFFFFF"));
                // getCenterFreq reports milliHertz, so a center of 60000 is shown as "60Hz".
                textView2.setText(PlayerManager.getInstance().equalizer.getCenterFreq(n3) / 1000 + "Hz");
                final LinearLayout linearLayout = new LinearLayout(this);
                linearLayout.setOrientation(1);
                final TextView textView3 = new TextView(this);
                textView3.setLayoutParams(new ViewGroup.LayoutParams(-2, -1));
                textView3.setTextColor(Color.parseColor("#FFFFFF"));
                // Millibels divided by 100 give whole decibels: a minimum of -1500 reads "-15dB".
                textView3.setText(n / 100 + "dB");
                final TextView textView4 = new TextView(this);
                textView3.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
                textView4.setTextColor(Color.parseColor("#FFFFFF"));
                textView4.setText(n2 / 100 + "dB");
                final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
                layoutParams.weight = 1.0f;
                SeekBar seekBar = new SeekBar(this);
                TextView textView5 = new TextView(this);
                // The five bands use the seek bars and labels from the layout.
                switch (n3) {
                    case 0:
                        seekBar = (SeekBar) this.findViewById(max.videoplayer.videoplayer.R.id.seekBar1);
                        textView5 = (TextView) this.findViewById(max.videoplayer.videoplayer.R.id.textView1);
                        break;
                    case 1:
                        seekBar = (SeekBar) this.findViewById(max.videoplayer.videoplayer.R.id.seekBar2);
                        textView5 = (TextView) this.findViewById(max.videoplayer.videoplayer.R.id.textView2);
                        break;
                    case 2:
                        seekBar = (SeekBar) this.findViewById(max.videoplayer.videoplayer.R.id.seekBar3);
                        textView5 = (TextView) this.findViewById(max.videoplayer.videoplayer.R.id.textView3);
                        break;
                    case 3:
                        seekBar = (SeekBar) this.findViewById(max.videoplayer.videoplayer.R.id.seekBar4);
                        textView5 = (TextView) this.findViewById(max.videoplayer.videoplayer.R.id.textView4);
                        break;
                    case 4:
                        seekBar = (SeekBar) this.findViewById(max.videoplayer.videoplayer.R.id.seekBar5);
                        textView5 = (TextView) this.findViewById(max.videoplayer.videoplayer.R.id.textView5);
                        break;
                }
                // This fills the slot the preset listener later reads, so spinner presets move
                // this same seek bar.
                this.bandSeekBars[n3] = seekBar;
                // The band index becomes the view id, so the change listener can find its slot in
                // bandLevels and the buffers through getId.
                seekBar.setId((int) n3);
                // The seek bar covers the whole level range: -1500..1500 gives a maximum of 3000,
                // with the middle (1500) standing for 0 millibels.
                seekBar.setMax(n2 - n);
                textView5.setText(textView2.getText());
                textView5.setTextColor(-1);
                // 4 is View.TEXT_ALIGNMENT_CENTER, which needs API level 17.
                if (Build.VERSION.SDK_INT >= 17) {
                    textView5.setTextAlignment(4);
                }
                // After the first capture the bands are drawn from PlayerGlobals.buffer rather
                // than read from the effect. The chart point is added here, labelled with the
                // band's frequency text.
                if (PlayerGlobals.autoHide) {
                    try {
                        this.bandLevels[n3] = PlayerGlobals.buffer[n3] - n;
                        this.chartData.addPoint(textView2.getText().toString(), this.bandLevels[n3]);
                        seekBar.setProgress(PlayerGlobals.buffer[n3] - n);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    try {
                        this.bandLevels[n3] = PlayerManager.getInstance().equalizer.getBandLevel(n3) - n;
                        this.chartData.addPoint(textView2.getText().toString(), this.bandLevels[n3]);
                        seekBar.setProgress(PlayerManager.getInstance().equalizer.getBandLevel(n3) - n);
                        PlayerGlobals.buffer[n3] = PlayerManager.getInstance().equalizer.getBandLevel(n3);
                        // Set after the first band read that succeeds, so later openings restore
                        // bands from the buffer. The remaining bands of this run then take the
                        // same else path, since the branch was chosen before.
                        PlayerGlobals.autoHide = true;
                    } catch (IllegalArgumentException ex13) {
                        ex13.printStackTrace();
                    } catch (IllegalStateException ex2) {
                        ex2.printStackTrace();
                    } catch (UnsupportedOperationException ex14) {
                        ex14.printStackTrace();
                    } catch (Exception ex15) {
                        ex15.printStackTrace();
                    }
                }
                // A final copy of the loop index, so each listener applies its own band.
                final short n4 = n3;
                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean b) {
                        try {
                            // The level is the minimum plus progress. With a minimum of -1500,
                            // progress 1500 sets 0 millibels.
                            PlayerManager.getInstance().equalizer.setBandLevel(n4, (short) (n + progress));
                            // The chart value is read back from the effect rather than taken from
                            // progress, so it shows the level the effect actually holds.
                            MaxVideoEqualizerActivity.this.bandLevels[seekBar.getId()] = PlayerManager.getInstance().equalizer.getBandLevel(n4) - n;
                            // Both buffers keep the absolute level, which onCreate applies again
                            // when position is 0.
                            PlayerGlobals.buffer[seekBar.getId()] = n + progress;
                            PlayerGlobals.saved.buffer[seekBar.getId()] = progress + n;
                            MaxVideoEqualizerActivity.this.chartData.updateValues(MaxVideoEqualizerActivity.this.bandLevels);
                            MaxVideoEqualizerActivity.this.chartView.notifyDataUpdate();
                        } catch (IllegalArgumentException ex) {
                            ex.printStackTrace();
                        } catch (IllegalStateException ex2) {
                            ex2.printStackTrace();
                        } catch (UnsupportedOperationException ex3) {
                            ex3.printStackTrace();
                        } catch (Exception ex4) {
                            ex4.printStackTrace();
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(final SeekBar seekBar) {
                        // Dragging any band turns the selection back to Custom. With index 0, the
                        // spinner listener only records the index and does not touch the bands.
                        MaxVideoEqualizerActivity.this.presetSpinner.setSelection(0);
                        PlayerGlobals.position = 0;
                        PlayerGlobals.saved.index = 0;
                    }

                    @Override
                    public void onStopTrackingTouch(final SeekBar seekBar) {
                    }
                });
                ++n3;
            }
        } catch (IllegalArgumentException ex17) {
            ex17.printStackTrace();
        } catch (IllegalStateException ex2) {
            ex2.printStackTrace();
        } catch (UnsupportedOperationException ex19) {
            ex19.printStackTrace();
        } catch (Exception ex20) {
            ex20.printStackTrace();
        }
        // Called only after the band loop, because its listener writes into bandSeekBars,
        // bandLevels and the chart data built above.
        this.populatePresetSpinner();
        this.linePaint.setColor(Color.parseColor("#555555"));
        this.linePaint.setStrokeWidth((float) 1.1);
        this.chartData.setColor(MaxVideoEqualizerActivity.accentColor);
        this.chartData.setSmooth(true);
        this.chartData.setThickness(5.0f);
        this.chartView.setXAxis(false);
        this.chartView.setYAxis(false);
        // LabelPosition.NONE hides the labels on both axes; the frequencies show in the row text
        // views instead.
        this.chartView.setXLabels(animations);
        this.chartView.setYLabels(animations);
        this.chartView.setGrid(ChartView.GridType.NONE, 7, 10, this.linePaint);
        // Chart values are offsets from the range minimum: with -1500..1500 they fall within
        // 0..3000, inside these borders.
        this.chartView.setAxisBorderValues(-300, 3300);
        this.chartView.addData(this.chartData);
        this.chartView.show();
        final Button forground = new Button(this);
        forground.setBackgroundColor(MaxVideoEqualizerActivity.accentColor);
        forground.setTextColor(-1);
        // The blocker's first state follows the switch, which was set from
        // PlayerGlobals.showControls.
        if (this.equalizerSwitch.isChecked()) {
            this.blocker.setVisibility(View.GONE);
        } else {
            this.blocker.setVisibility(View.VISIBLE);
        }
        // Swallows touches so the controls below can't be used while the equalizer is off.
        this.blocker.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View view, final MotionEvent motionEvent) {
                return true;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
