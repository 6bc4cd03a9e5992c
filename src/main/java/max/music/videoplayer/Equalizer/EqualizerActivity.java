/*
 * Shows an equalizer screen that drives the shared player's Equalizer, BassBoost and PresetReverb
 * effects and the music stream volume, keeping the chosen values in static EqualizerState fields.
 * onCreate first pushes the saved state into the audio effects, then binds the views: circular
 * pickers for bass, reverb and volume, five band SeekBars, a line chart of the band levels and a
 * preset spinner. The band and preset controls feed each other: choosing a preset moves the
 * SeekBars and chart, and starting to drag a SeekBar switches the spinner back to "Custom".
 * EqualizerState.isEqualizerLoaded picks where values come from, either the live effects on the
 * first load or the saved state afterwards.
 */
package max.music.videoplayer.Equalizer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.audiofx.BassBoost;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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

import cc.PlayerManager;

import com.db.chart.view.LineChartView;

import java.util.ArrayList;
import java.util.List;

import kd.AdManager;
import max.music.videoplayer.Application;
import max.music.videoplayer.Equalizer.Extera.CircleSeekBar;
import max.videoplayer.videoplayer.R;

import n.BaseActivity;

import vc.EqualizerSettings;
import vc.EqualizerState;

public class EqualizerActivity extends BaseActivity {
    /**
     * Circular controls for bass strength (0..1000), reverb preset (0..6) and volume (0..15); each
     * has a ProgressBar set to the same range and updated from its change listener.
     */
    public CircleSeekBar bassPicker, reverbPicker, volumePicker;
    public ProgressBar bassProgress, reverbProgress, volumeProgress;
    /**
     * Set from the reverb preset, either scaled as preset*19/6 during setup or as the raw picker
     * value once the user moves the reverb picker.
     */
    public int reverbLevel = 0;
    /**
     * Shared by the reverb and volume listeners as a scratch float for the latest picker value.
     */
    public float pickedValue;
    public Context context;
    /**
     * Static, so callers can hide the back button before this screen is created.
     */
    public static boolean backButtonVisible = true;
    public static int themeColor = Color.parseColor("#B24242");
    public Spinner presetSpinner;
    public ImageView dropdownIcon;
    public ImageView backButton;
    public SwitchCompat equalizerSwitch;
    public FrameLayout equalizerBlocker;
    public LineChartView lineChart;
    public Paint paint;
    /**
     * Fixed at five slots; bandSeekBars[i] is the layout SeekBar for band i, and its view id is
     * set to i so listeners can recover the index.
     */
    public SeekBar[] bandSeekBars = new SeekBar[5];
    /**
     * Band levels for the chart, stored as offsets above the lowest band level, so each lies in
     * 0..(max-min) and equals the SeekBar's progress.
     */
    public float[] bandLevels;
    public short bandCount;
    public l4.c chartStyle;

    /**
     * Builds the spinner list with "Custom" at position 0 and the device presets after it, so
     * spinner position p selects preset p-1. The selection listener writes into bandSeekBars,
     * bandLevels and chartStyle, so this must run after onCreate has set those up.
     */
    public void populatePresets() {
        final List<String> presets = new ArrayList();

        ArrayAdapter presetAdapter = new ArrayAdapter(context, R.layout.spinner_item, presets);
        presetAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // add preset from device
        presets.add("Custom");
        try {
            // The preset count comes from the live Equalizer; if that call throws, the list keeps
            // only "Custom".
            for (short i = 0; i < PlayerManager.getInstance().equalizer.getNumberOfPresets(); i += 1) {
                try {
                    presets.add(PlayerManager.getInstance().equalizer.getPresetName(i));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (UnsupportedOperationException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        presetSpinner.setAdapter(presetAdapter);

        // Position 0 is already the default selection, so only a saved device preset needs
        // restoring.
        if (EqualizerState.isEqualizerLoaded && EqualizerState.presetPosition != 0) presetSpinner.setSelection(EqualizerState.presetPosition);

        presetSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // "Custom" applies nothing to the engine; only the saved position changes. This is
                // also the path taken when a SeekBar drag resets the spinner to 0.
                if (position != 0) {
                    try {
                        // Spinner position 3, for example, applies device preset 2.
                        PlayerManager.getInstance().equalizer.usePreset((short) (position - 1));
                        EqualizerState.presetPosition = position;
                        final short minEQ = PlayerManager.getInstance().equalizer.getBandLevelRange()[0];
                        for (short i = 0; i < 5; i += 1) {
                            // Reads the preset's levels back from the engine. With a range of
                            // -1500..1500 mB, a band at 300 mB gives progress 1800. Because
                            // setProgress fires onProgressChanged, this also writes the same level
                            // back to the engine.
                            bandSeekBars[i].setProgress(PlayerManager.getInstance().equalizer.getBandLevel(i) - minEQ);

                            bandLevels[i] = PlayerManager.getInstance().equalizer.getBandLevel(i) - minEQ;
                            EqualizerState.bandLevels[i] = PlayerManager.getInstance().equalizer.getBandLevel(i);
                            EqualizerState.equalizerSettings.bandLevels[i] = PlayerManager.getInstance().equalizer.getBandLevel(i);
                        }
                        chartStyle.e(bandLevels);
                        lineChart.e();
                    } catch (Exception ex) {
                        Toast.makeText(context, "Error while updating Equalizer", Toast.LENGTH_SHORT).show();
                    }
                }
                EqualizerState.equalizerSettings.presetPosition = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView so the layout is first drawn fullscreen.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                , WindowManager.LayoutParams.FLAG_FULLSCREEN);

        context = getApplicationContext();
        setContentView(R.layout.fragment_equalizer);
        bassProgress = findViewById(R.id.progressBar);
        bassPicker = findViewById(R.id.picker);
        reverbProgress = findViewById(R.id.progressBar1);
        reverbPicker = findViewById(R.id.picker1);
        volumeProgress = findViewById(R.id.progressBar2);
        volumePicker = findViewById(R.id.picker2);

        // On the first open there are no saved settings, so defaults are created: reverb preset 0
        // and bass strength 52.
        if (EqualizerState.equalizerSettings == null) {
            EqualizerState.equalizerSettings = new EqualizerSettings();
            EqualizerState.equalizerSettings.setReverbPreset((short) 0);
            EqualizerState.equalizerSettings.setBassStrength((short) 52);
        }
        try {
            PlayerManager.getInstance().equalizer.setEnabled(EqualizerState.isEqualizerEnabled);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Copies the current bass settings by turning them into their string form and parsing
            // it back, then changes only the strength before applying.
            BassBoost.Settings bassboostsetting = PlayerManager.getInstance().bassBoost.getProperties();
            BassBoost.Settings After = new BassBoost.Settings(bassboostsetting.toString());
            After.strength = EqualizerState.equalizerSettings.getBassStrength();
            PlayerManager.getInstance().bassBoost.setProperties(After);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (UnsupportedOperationException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            PlayerManager.getInstance().presetReverb.setPreset(EqualizerState.equalizerSettings.getReverbPreset());
            PlayerManager.getInstance().presetReverb.setEnabled(EqualizerState.isEqualizerEnabled);
            PlayerManager.getInstance().equalizer.setEnabled(EqualizerState.isEqualizerEnabled);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A saved device preset is applied as a whole; otherwise ("Custom") each band gets its
        // saved level in millibels. Each band has its own try, so one band's failure doesn't skip
        // the rest.
        int currentpresets = EqualizerState.presetPosition;
        try {
            if (currentpresets != 0) {
                PlayerManager.getInstance().equalizer.usePreset((short) (EqualizerState.presetPosition - 1));
            } else {
                for (short i = 0; i < PlayerManager.getInstance().equalizer.getNumberOfBands(); i = (short) (i + 1))
                    try {
                        PlayerManager.getInstance().equalizer.setBandLevel(i, (short) EqualizerState.bandLevels[i]);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (UnsupportedOperationException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (UnsupportedOperationException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Back button
        backButton = findViewById(R.id.equalizer_back_btn);
        backButton.setVisibility(backButtonVisible ? View.VISIBLE : View.GONE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        TextView eqTitle = findViewById(R.id.equalizer_fragment_title);

        equalizerSwitch = findViewById(R.id.equalizer_switch);
        // Set before the listener is attached, so restoring the state doesn't run the listener
        // while equalizerBlocker is still unassigned.
        equalizerSwitch.setChecked(EqualizerState.isEqualizerEnabled);
        equalizerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // One switch turns all three effects on or off together. The touch blocker over
                // the controls is shown while the effects are off.
                PlayerManager.getInstance().equalizerEnabled = isChecked;
                PlayerManager.getInstance().equalizer.setEnabled(isChecked);
                PlayerManager.getInstance().bassBoost.setEnabled(isChecked);
                PlayerManager.getInstance().presetReverb.setEnabled(isChecked);
                EqualizerState.isEqualizerEnabled = isChecked;
                equalizerBlocker.setVisibility(isChecked ? View.GONE : View.VISIBLE);
            }
        });
        dropdownIcon = findViewById(R.id.spinner_dropdown_icon);
        dropdownIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the spinner from its icon. presetSpinner is assigned further down, but a
                // click can only come after onCreate finishes.
                presetSpinner.performClick();
            }
        });

        presetSpinner = findViewById(R.id.equalizer_preset_spinner);

        equalizerBlocker = findViewById(R.id.equalizerBlocker);

        lineChart = findViewById(R.id.lineChart);
        paint = new Paint();
        chartStyle = new l4.c();

        final LinearLayout linearLayout =
                findViewById(R.id.lv_googlebanner);
        AdManager.loadBanner(this, linearLayout);

        // Both branches set the pickers from the saved EqualizerState values. The first-load
        // branch also reads the live bass and reverb effects first.
        if (!EqualizerState.isEqualizerLoaded) {

            int confbass = 0;
            try {
                if (PlayerManager.getInstance().bassBoost != null) {
                    try {
                        confbass = (PlayerManager.getInstance().bassBoost.getRoundedStrength() * 19) / 1000;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                int confreverb = 0;
                if (PlayerManager.getInstance().presetReverb != null) {
                    try {
                        confreverb = (PlayerManager.getInstance().presetReverb.getPreset() * 19) / 6;
                        reverbLevel = confreverb;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            int confasc = (EqualizerState.bassStrength * 19) / 1000;
            int confreverb = (EqualizerState.reverbPreset * 19) / 6;
            reverbLevel = confreverb;

            // Below 53 the scaled value is 0 (52*19/1000 = 0, 53*19/1000 = 1), so the default
            // strength 52 puts the picker at 10 rather than at the stored value.
            if (confasc == 0) {
                bassPicker.setCurProcess(10);
            } else
                bassPicker.setCurProcess(EqualizerState.bassStrength);

            // Reverb presets 0 and 1 both scale to 0 (19/6 = 3 in integer math, but 0*19/6 = 0 and
            // 1*19/6 = 3), so only preset 0 reaches the fallback of 1.
            if (confreverb == 0) {
                reverbPicker.setCurProcess(1);
            } else
                reverbPicker.setCurProcess(EqualizerState.reverbPreset);

            int confvolume = EqualizerState.volume;
            // A saved volume of 0 or 1 shows as 1 on the picker.
            if (confvolume == 0 || confvolume == 1) {
                volumePicker.setCurProcess(1);
            } else
                volumePicker.setCurProcess(confvolume);
        } else {
            // bass
            int confasc = (EqualizerState.bassStrength * 19) / 1000;
            // reverb
            int confreverb = (EqualizerState.reverbPreset * 19) / 6;
            reverbLevel = confreverb;
            if (confasc == 0) {
                bassPicker.setCurProcess(10);
            } else
                bassPicker.setCurProcess(EqualizerState.bassStrength);

            if (confreverb == 0) {
                reverbPicker.setCurProcess(1);
            } else
                reverbPicker.setCurProcess(EqualizerState.reverbPreset);

            int confvolume = EqualizerState.volume;
            if (confvolume == 0 || confvolume == 1) {
                volumePicker.setCurProcess(1);
            } else
                volumePicker.setCurProcess(confvolume);
        }

        // bass configurations
        bassProgress.setMax(1000);
        // The range 0..1000 matches BassBoost's strength scale, so picker values go straight to
        // setStrength.
        bassPicker.setMaxProcess(1000);
        bassPicker.setOnSeekBarChangeListener(new CircleSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onChanged(CircleSeekBar bassController, int unused) {
                // The picker value is stored as a short in both EqualizerState and the saved
                // settings. It reaches the saved settings only if setStrength succeeds.
                EqualizerState.bassStrength = (short) unused;
                bassProgress.setProgress(EqualizerState.bassStrength);
                System.out.println("bassController =====>>>>>  " + EqualizerState.bassStrength);
                try {
                    PlayerManager.getInstance().bassBoost.setStrength(EqualizerState.bassStrength);
                    EqualizerState.equalizerSettings.bassStrength = EqualizerState.bassStrength;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // reverb configurations
        reverbProgress.setMax(6);
        reverbPicker.setMaxProcess(6);
        reverbPicker.setOnSeekBarChangeListener(new CircleSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onChanged(CircleSeekBar reverbController, int unused) {
                pickedValue = unused;
                reverbProgress.setProgress(unused);
                // The picker's 0..6 position is used directly as a PresetReverb preset number. The
                // saved state is updated before the engine call, so it keeps the value even if
                // setPreset throws.
                EqualizerState.reverbPreset = (short) (int) pickedValue;
                System.out.println("reverbController =====>>>>>  " + EqualizerState.reverbPreset);
                EqualizerState.equalizerSettings.reverbPreset = EqualizerState.reverbPreset;
                try {
                    PlayerManager.getInstance().presetReverb.setPreset(EqualizerState.reverbPreset);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                reverbLevel = unused;
            }
        });

        // volume configurations
        volumeProgress.setMax(15);
        volumePicker.setMaxProcess(15);
        volumePicker.setOnSeekBarChangeListener(new CircleSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onChanged(CircleSeekBar seekbar, int unused) {
                pickedValue = unused;
                // Volume changes only take effect while the equalizer switch is on. The picker
                // value is passed as the STREAM_MUSIC index, with flags 0, so no system volume UI
                // appears.
                if (equalizerSwitch.isChecked()) {
                    volumeProgress.setProgress(unused);
                    EqualizerState.volume = (int) pickedValue;
                    System.out.println("volumeControler =====>>>>>  " + EqualizerState.volume);
                    try {
                        Application.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, EqualizerState.volume, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });


        LinearLayout lL = (LinearLayout) findViewById(R.id.equalizerContainer);

        TextView eqhead = new TextView(this);
        eqhead.setText(R.string.eq);
        eqhead.setTextSize(20);
        eqhead.setGravity(Gravity.CENTER_HORIZONTAL);

        // The band count is fixed at five to match the five SeekBars in the layout, not read from
        // the engine.
        final short numberBands = 5;
        bandCount = numberBands;

        bandLevels = new float[numberBands];

        try {
            // The level range is read once. minEQ is captured by every band listener to convert
            // between SeekBar progress (0-based) and millibels.
            final short minEQ = PlayerManager.getInstance().equalizer.getBandLevelRange()[0], maxEQ = PlayerManager.getInstance().equalizer.getBandLevelRange()[1];
            for (short i = 0; i < bandCount; i++) {

                // Final copy of the loop index, so the anonymous listener below can capture it.
                final short j = i;

                TextView freqTextView = new TextView(this);
                freqTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                freqTextView.setGravity(Gravity.CENTER_HORIZONTAL);
                freqTextView.setTextColor(Color.parseColor("#FFFFFF"));
                // getCenterFreq returns milliHertz, so dividing by 1000 gives Hz.
                freqTextView.setText((PlayerManager.getInstance().equalizer.getCenterFreq(i) / 1000) + "Hz");

                //Row Layout
                LinearLayout rowLayout = new LinearLayout(this);
                rowLayout.setOrientation(LinearLayout.VERTICAL);

                //Minimum dB
                TextView minDbTextView = new TextView(this);
                minDbTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                minDbTextView.setTextColor(Color.parseColor("#FFFFFF"));
                // Levels are in millibels, so /100 gives whole dB; for example -1500 shows as
                // "-15dB".
                minDbTextView.setText((minEQ / 100) + "dB");

                //Maximum dB
                TextView maxDbTextView = new TextView(this);
                minDbTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                maxDbTextView.setTextColor(Color.parseColor("#FFFFFF"));
                maxDbTextView.setText((maxEQ / 100) + "dB");

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.weight = 1.0f;

                //seekBar
                SeekBar eqSeekBar = new SeekBar(this);
                //bandlist text view
                TextView eqbandname = new TextView(this);
                // Each band index maps to a fixed SeekBar and label pair in the layout.
                switch (i) {
                    case 0:
                        eqSeekBar = findViewById(R.id.seekBar1);
                        eqbandname = (TextView) findViewById(R.id.textView1);
                        break;
                    case 1:
                        eqSeekBar = findViewById(R.id.seekBar2);
                        eqbandname = (TextView) findViewById(R.id.textView2);
                        break;
                    case 2:
                        eqSeekBar = findViewById(R.id.seekBar3);
                        eqbandname = (TextView) findViewById(R.id.textView3);
                        break;
                    case 3:
                        eqSeekBar = findViewById(R.id.seekBar4);
                        eqbandname = (TextView) findViewById(R.id.textView4);
                        break;
                    case 4:
                        eqSeekBar = findViewById(R.id.seekBar5);
                        eqbandname = (TextView) findViewById(R.id.textView5);
                        break;
                }
                bandSeekBars[i] = eqSeekBar;
                eqSeekBar.setId(i);
                // A range of -1500..1500 gives a max of 3000, where progress 1500 means 0 mB.
                eqSeekBar.setMax(maxEQ - minEQ);
                eqbandname.setText(freqTextView.getText());
                eqbandname.setTextColor(-1);
                if (Build.VERSION.SDK_INT >= 17)
                    eqbandname.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

                // On the first load the live band levels are read and saved, and the flag is set
                // so later opens use the saved levels instead. The flag is set inside the loop,
                // but the branch is chosen again on every pass, so band 0's success makes the
                // remaining bands take the else path.
                if (!EqualizerState.isEqualizerLoaded) {
                    try {
                        bandLevels[i] = PlayerManager.getInstance().equalizer.getBandLevel(i) - minEQ;
                        chartStyle.f(freqTextView.getText().toString(), bandLevels[i]);
                        eqSeekBar.setProgress(PlayerManager.getInstance().equalizer.getBandLevel(i) - minEQ);
                        EqualizerState.bandLevels[i] = PlayerManager.getInstance().equalizer.getBandLevel(i);
                        EqualizerState.isEqualizerLoaded = true;
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (UnsupportedOperationException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        bandLevels[i] = EqualizerState.bandLevels[i] - minEQ;
                        chartStyle.f(freqTextView.getText().toString(), bandLevels[i]);
                        eqSeekBar.setProgress(EqualizerState.bandLevels[i] - minEQ);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                eqSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        try {
                            // Turns progress back into millibels; progress 1800 with minEQ -1500
                            // sets 300 mB. bandLevels takes the level the engine reports back,
                            // while both saved copies take the requested level.
                            PlayerManager.getInstance().equalizer.setBandLevel(j, (short) (minEQ + progress));

                            bandLevels[seekBar.getId()] = PlayerManager.getInstance().equalizer.getBandLevel(j) - minEQ;
                            EqualizerState.bandLevels[seekBar.getId()] = minEQ + progress;
                            EqualizerState.equalizerSettings.bandLevels[seekBar.getId()] = progress + minEQ;
                            chartStyle.e(bandLevels);
                            lineChart.e();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        } catch (UnsupportedOperationException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                        // Any manual drag turns the setting into "Custom". Selecting position 0
                        // only resets the saved position, so the band levels stay as they are.
                        presetSpinner.setSelection(0);
                        EqualizerState.presetPosition = 0;
                        EqualizerState.equalizerSettings.presetPosition = 0;
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (UnsupportedOperationException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Called after every band SeekBar and chart entry exists, because the preset listener
        // updates all of them.
        populatePresets();

        paint.setColor(Color.parseColor("#555555"));
        paint.setStrokeWidth((float) 1.1);

        chartStyle.g(themeColor);
        chartStyle.h(true);
        chartStyle.i(5.0F);

        lineChart.j(false);
        lineChart.l(false);
        lineChart.m(m4.a.a_2.NONE);
        lineChart.k(m4.a.a_2.NONE);
        lineChart.i(m4.b.b_2.NONE, 7, 10, paint);
        lineChart.h(-300, 3300);
        lineChart.a(chartStyle);
        lineChart.n();

        Button buttonEq = new Button(this);
        buttonEq.setBackgroundColor(themeColor);
        buttonEq.setTextColor(Color.WHITE);

        // The blocker's first visibility matches the restored switch state; after that, the switch
        // listener keeps it in sync.
        if (equalizerSwitch.isChecked()) {
            equalizerBlocker.setVisibility(View.GONE);
        } else {
            equalizerBlocker.setVisibility(View.VISIBLE);
        }

        // Swallow touches so the controls can't be used while the equalizer is off
        equalizerBlocker.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
