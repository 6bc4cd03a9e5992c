package max.videoplayer.videoplayer.Editer.editimage;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import ec.EditImageFragment;
import ec.EditStickerFragment;

import max.videoplayer.videoplayer.Editer.editimage.view.MaxVideoBrightnessView;
import max.videoplayer.videoplayer.Editer.editimage.view.MaxVideoCustomSeekBar;
import max.videoplayer.videoplayer.Editer.editimage.view.MaxVideoSaturationView;
import max.videoplayer.videoplayer.Editer.editimage.view.MaxVideoStickerView;
import max.videoplayer.videoplayer.Editer.editimage.view.MaxVideoTextStickerView;
import max.videoplayer.videoplayer.R;

import qc.UndoRedoController;

import welvelin.ColorPickerAdapter;

/**
 * The image editor. It loads source_path, offers filter, brightness, saturation, sticker and text
 * tools (each shown in the tool panel with apply and cancel), keeps every applied edit in the
 * undo/redo history, and saves the result as a JPEG to output_path.
 */
public class MaxVideoEditImageActivityMaxVideo extends AppCompatActivity implements View.OnClickListener {

    /** Extra: the image to edit. */
    public static final String SOURCE_PATH = "source_path";
    /** Extra: where save writes the JPEG. */
    public static final String OUTPUT_PATH = "output_path";
    /** Result extra: whether the image was changed. */
    public static final String IMAGE_EDITED = "is_image_edited";

    /** No tool open: the tool bar shows. */
    public static final int MODE_NONE = 0;
    /** The filter tab (EditImageFragment) is open. */
    public static final int MODE_FILTER = 1;
    /** The brightness slider is open. */
    public static final int MODE_BRIGHTNESS = 2;
    /** The saturation slider is open. */
    public static final int MODE_SATURATION = 3;
    /** The sticker tab (EditStickerFragment) is open. */
    public static final int MODE_STICKER = 4;
    /** The text tool is open. */
    public static final int MODE_TEXT = 5;

    /** The longest side a loaded image keeps; larger images are decoded at a smaller sample size. */
    public static final int MAX_SIDE = 2048;

    /** The source_path extra. */
    public String sourcePath;
    /** The output_path extra. */
    public String outputPath;
    /** The current image; every tool starts from it and apply replaces it. */
    public Bitmap mainBitmap;
    /** Shows mainBitmap, or a tool's preview of it. */
    public ImageView mainImage;
    /** The brightness preview over the main image. */
    public MaxVideoBrightnessView brightnessView;
    /** The saturation preview over the main image. */
    public MaxVideoSaturationView saturationView;
    /** The overlay that holds the placed stickers. */
    public MaxVideoStickerView stickerView;
    /** The overlay that shows the text being placed. */
    public MaxVideoTextStickerView textStickerView;
    /** The row of tool buttons. */
    public View toolBar;
    /** Apply and cancel of the open tool. */
    public View applyBar;
    /** The brightness and saturation slider's panel. */
    public View sliderPanel;
    /** The text tool's panel: the text field and the colours. */
    public View textPanel;
    /** Holds the filter or sticker tab. */
    public View fragmentPanel;
    /** The brightness and saturation slider: 100 is neutral. */
    public MaxVideoCustomSeekBar seekBar;
    /** The text tool's text field. */
    public EditText textInput;
    /** Undo and redo over the history of applied edits. */
    public UndoRedoController undoRedoController;
    /** The filter tab while it is open. */
    public EditImageFragment filterFragment;
    /** The sticker tab while it is open. */
    public EditStickerFragment stickerFragment;
    /** The open tool, one of the MODE_ values. */
    public int mode = MODE_NONE;
    /** The colour of the text tool, picked from ColorPickerAdapter. */
    public int textColor = Color.WHITE;
    /** True once the image differs from what was loaded or last saved. */
    public boolean edited = false;

    /**
     * Opens the editor with intent (which names this class and carries source_path and
     * output_path) for a result; without a source image it only says so.
     */
    public static void start(Activity activity, Intent intent, int requestCode) {
        if (TextUtils.isEmpty(intent.getStringExtra(SOURCE_PATH))) {
            Toast.makeText(activity, "No image to edit", Toast.LENGTH_SHORT).show();
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Builds the screen, wires the tools and loads source_path; closes when it is no image.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.max_hd_ed_activity_image_edit);
        Intent intent = getIntent();
        sourcePath = intent.getStringExtra(SOURCE_PATH);
        outputPath = intent.getStringExtra(OUTPUT_PATH);
        if (intent.getBooleanExtra("force_portrait", false)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        String title = intent.getStringExtra("editor_title");
        if (title != null) {
            ((TextView) findViewById(R.id.tv_title)).setText(title);
        }

        mainImage = findViewById(R.id.main_image);
        brightnessView = findViewById(R.id.brightness_panel);
        saturationView = findViewById(R.id.saturation_panel);
        stickerView = findViewById(R.id.sticker_panel);
        textStickerView = findViewById(R.id.text_sticker_panel);
        toolBar = findViewById(R.id.tool_bar);
        applyBar = findViewById(R.id.apply_bar);
        sliderPanel = findViewById(R.id.slider_panel);
        textPanel = findViewById(R.id.text_panel);
        fragmentPanel = findViewById(R.id.fragment_panel);
        seekBar = findViewById(R.id.seek_bar);
        textInput = findViewById(R.id.et_text);
        undoRedoController = new UndoRedoController(this, findViewById(R.id.editor_root));

        int[] toolButtons = {R.id.btn_filter, R.id.btn_brightness, R.id.btn_saturation, R.id.btn_sticker, R.id.btn_text};
        String[] features = {"filter_feature", "brightness_feature", "saturation_feature", "sticker_feature", "add_text_feature"};
        for (int i = 0; i < toolButtons.length; i++) {
            View button = findViewById(toolButtons[i]);
            button.setOnClickListener(this);
            button.setVisibility(intent.getBooleanExtra(features[i], true) ? View.VISIBLE : View.GONE);
        }
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.save_btn).setOnClickListener(this);
        findViewById(R.id.btn_apply).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (mode == MODE_BRIGHTNESS) {
                    brightnessView.setBright(progress - 100);
                } else if (mode == MODE_SATURATION) {
                    saturationView.setSaturation(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        setUpTextTool();

        Bitmap loaded = loadBitmap(sourcePath);
        if (loaded == null) {
            Toast.makeText(this, "Could not open the image", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        mainBitmap = loaded;
        mainImage.setImageBitmap(loaded);
        undoRedoController.history.push(loaded);
    }

    /**
     * Decodes path at a sample size that keeps both sides within MAX_SIDE; null if it is no image.
     */
    public static Bitmap loadBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Returns a new bitmap: source drawn through filter.
     */
    public static Bitmap renderWithFilter(Bitmap source, ColorFilter filter) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(filter);
        new Canvas(result).drawBitmap(source, 0, 0, paint);
        return result;
    }

    /**
     * Shows bitmap as the current image; with pushToHistory it also becomes a new undo step
     * (undo and redo pass false, as the bitmap is already in the history).
     */
    public void setMainBitmap(Bitmap bitmap, boolean pushToHistory) {
        mainBitmap = bitmap;
        mainImage.setImageBitmap(bitmap);
        edited = true;
        if (pushToHistory) {
            undoRedoController.history.push(bitmap);
        }
    }

    /**
     * Runs the action of the tapped bar button or tool.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.save_btn) {
            save();
        } else if (id == R.id.btn_apply) {
            applyTool();
        } else if (id == R.id.btn_cancel) {
            closeTool();
        } else if (id == R.id.btn_filter) {
            filterFragment = new EditImageFragment();
            openTool(MODE_FILTER, fragmentPanel);
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_panel, filterFragment).commitNow();
        } else if (id == R.id.btn_sticker) {
            stickerFragment = new EditStickerFragment();
            openTool(MODE_STICKER, fragmentPanel);
            stickerView.setVisibility(View.VISIBLE);
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_panel, stickerFragment).commitNow();
        } else if (id == R.id.btn_brightness) {
            openTool(MODE_BRIGHTNESS, sliderPanel);
            showColorPreview(brightnessView);
        } else if (id == R.id.btn_saturation) {
            openTool(MODE_SATURATION, sliderPanel);
            showColorPreview(saturationView);
        } else if (id == R.id.btn_text) {
            openTool(MODE_TEXT, textPanel);
            textStickerView.setVisibility(View.VISIBLE);
            updateTextPreview();
        }
    }

    /**
     * Swaps the tool bar for the apply bar and the given tool panel.
     */
    public void openTool(int newMode, View panel) {
        mode = newMode;
        toolBar.setVisibility(View.GONE);
        applyBar.setVisibility(View.VISIBLE);
        panel.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the main bitmap in a brightness or saturation view, neutral, in place of the main
     * image, with the slider in the middle.
     */
    public void showColorPreview(ImageView preview) {
        preview.setImageBitmap(mainBitmap);
        preview.clearColorFilter();
        preview.setVisibility(View.VISIBLE);
        mainImage.setVisibility(View.INVISIBLE);
        seekBar.setProgress(100);
        brightnessView.brightness = 0f;
        saturationView.saturation = 1f;
    }

    /**
     * Keeps the open tool's change as a new main bitmap, then closes the tool.
     */
    public void applyTool() {
        switch (mode) {
            case MODE_FILTER:
                filterFragment.applyChanges();
                break;
            case MODE_BRIGHTNESS:
                ColorMatrixColorFilter brightness = (ColorMatrixColorFilter) MaxVideoBrightnessView
                        .createBrightnessFilter(brightnessView, brightnessView.getBright()).blockingFirst();
                setMainBitmap(renderWithFilter(mainBitmap, brightness), true);
                break;
            case MODE_SATURATION:
                ColorMatrixColorFilter saturation = (ColorMatrixColorFilter) MaxVideoSaturationView
                        .createSaturationFilter(saturationView, saturationView.getSaturation()).blockingFirst();
                setMainBitmap(renderWithFilter(mainBitmap, saturation), true);
                break;
            case MODE_STICKER:
                stickerFragment.applyStickers();
                break;
            case MODE_TEXT:
                applyText();
                break;
            default:
                break;
        }
        closeTool();
    }

    /**
     * Leaves the open tool without keeping anything it has not applied, back to the tool bar.
     */
    public void closeTool() {
        if (mode == MODE_FILTER) {
            filterFragment.cancelChanges();
        } else if (mode == MODE_STICKER) {
            stickerFragment.clearStickers();
        }
        if (mode == MODE_FILTER || mode == MODE_STICKER) {
            getSupportFragmentManager().beginTransaction()
                    .remove(mode == MODE_FILTER ? filterFragment : stickerFragment).commitNow();
        }
        mode = MODE_NONE;
        for (View view : new View[]{applyBar, sliderPanel, textPanel, fragmentPanel, brightnessView,
                saturationView, stickerView, textStickerView}) {
            view.setVisibility(View.GONE);
        }
        mainImage.setVisibility(View.VISIBLE);
        mainImage.setImageBitmap(mainBitmap);
        toolBar.setVisibility(View.VISIBLE);
    }

    /**
     * Wires the text tool: typing and picking a colour redraw the text, and dragging the text on
     * the image moves it.
     */
    public void setUpTextTool() {
        RecyclerView colorList = findViewById(R.id.rv_colors);
        colorList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        ColorPickerAdapter colorAdapter = new ColorPickerAdapter(this);
        colorAdapter.listener = color -> {
            textColor = color;
            updateTextPreview();
        };
        colorList.setAdapter(colorAdapter);
        textInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateTextPreview();
            }
        });
        final float[] last = new float[2];
        textStickerView.setOnTouchListener((view, event) -> {
            ImageView text = textStickerView.getBitmapHolderImageView();
            if (text == null) {
                return false;
            }
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                text.setTranslationX(text.getTranslationX() + event.getX() - last[0]);
                text.setTranslationY(text.getTranslationY() + event.getY() - last[1]);
            }
            last[0] = event.getX();
            last[1] = event.getY();
            return true;
        });
    }

    /**
     * Redraws the typed text in the picked colour on the text overlay, keeping its place.
     */
    public void updateTextPreview() {
        ImageView old = textStickerView.getBitmapHolderImageView();
        float dx = old == null ? 0f : old.getTranslationX();
        float dy = old == null ? 0f : old.getTranslationY();
        String text = textInput.getText().toString();
        textStickerView.setBitmap(text.isEmpty() ? null : renderText(text, textColor));
        textStickerView.getBitmapHolderImageView().setTranslationX(dx);
        textStickerView.getBitmapHolderImageView().setTranslationY(dy);
    }

    /**
     * Returns text drawn in color on a transparent bitmap just large enough for it.
     */
    public Bitmap renderText(String text, int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(getResources().getDisplayMetrics().density * 32f);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        int width = Math.max(1, (int) Math.ceil(paint.measureText(text)));
        int height = Math.max(1, (int) Math.ceil(metrics.descent - metrics.ascent));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawText(text, 0, -metrics.ascent, paint);
        return bitmap;
    }

    /**
     * Draws the text where it stands on the overlay into a copy of the main bitmap.
     */
    public void applyText() {
        ImageView text = textStickerView.getBitmapHolderImageView();
        if (text == null || text.getDrawable() == null || textInput.getText().length() == 0) {
            return;
        }
        float left = text.getLeft() + text.getTranslationX();
        float top = text.getTop() + text.getTranslationY();
        Bitmap result = mainBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        Matrix toImage = new Matrix();
        mainImage.getImageMatrix().invert(toImage);
        canvas.concat(toImage);
        canvas.drawBitmap(renderText(textInput.getText().toString(), textColor), null,
                new RectF(left, top, left + text.getWidth(), top + text.getHeight()), null);
        textInput.setText("");
        setMainBitmap(result, true);
    }

    /**
     * Writes the current image as a JPEG to output_path, returns it as the result and closes.
     */
    public void save() {
        File output = new File(outputPath);
        if (output.getParentFile() != null) {
            output.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(output)) {
            mainBitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            Log.e("EditImage", "could not save " + outputPath, e);
            Toast.makeText(this, "Could not save the image", Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(this, "Saved", Toast.LENGTH_SHORT).show();
        setResult(RESULT_OK, new Intent().putExtra(SOURCE_PATH, sourcePath)
                .putExtra(OUTPUT_PATH, outputPath).putExtra(IMAGE_EDITED, edited));
        edited = false;
        finish();
    }

    /**
     * Closes an open tool first; with unsaved edits it asks before leaving.
     */
    @Override
    public void onBackPressed() {
        if (mode != MODE_NONE) {
            closeTool();
        } else if (edited) {
            new AlertDialog.Builder(this)
                    .setMessage("Discard your changes?")
                    .setPositiveButton("Discard", (dialog, which) -> finish())
                    .setNegativeButton("Cancel", null)
                    .show();
        } else {
            super.onBackPressed();
        }
    }
}
