package max.videoplayer.videoplayer.Mp3AudioCutter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws a sound file's frame levels across the view's width, the selection between the start and
 * end markers, the two markers and the playback position. Positions are in pixels of this view;
 * the conversions to seconds and frames follow from the file's length. Touches go to the
 * listener, which moves the markers.
 */
public class MaxVideoWaveformView extends View {

    /**
     * Hears touches on the waveform and changes of its width.
     */
    public interface WaveformListener {
        /** A finger went down at x. */
        void waveformTouchStart(float x);

        /** The finger moved to x. */
        void waveformTouchMove(float x);

        /** The view's width changed from oldWidth (0 before its first layout). */
        void waveformResized(int oldWidth);
    }

    public WaveformListener listener;
    public MaxVideoSoundFile soundFile;
    /** Start and end marker and playback position in pixels; a negative playback position draws none. */
    public int selectionStart;
    public int selectionEnd;
    public int playbackPosition = -1;
    public final Paint levelPaint = new Paint();
    public final Paint selectedPaint = new Paint();
    public final Paint markerPaint = new Paint();
    public final Paint playbackPaint = new Paint();

    public MaxVideoWaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(33, 33, 33));
        levelPaint.setColor(Color.rgb(120, 120, 120));
        selectedPaint.setColor(Color.rgb(229, 57, 53));
        markerPaint.setColor(Color.WHITE);
        markerPaint.setStrokeWidth(4);
        playbackPaint.setColor(Color.YELLOW);
    }

    /** Shows a newly read sound file. */
    public void setSoundFile(MaxVideoSoundFile soundFile) {
        this.soundFile = soundFile;
        invalidate();
    }

    /** Sets the marker and playback positions and redraws. */
    public void setParameters(int start, int end, int playback) {
        selectionStart = start;
        selectionEnd = end;
        playbackPosition = playback;
        invalidate();
    }

    /** The largest position: the end of the file lies at the view's right edge. */
    public int maxPos() {
        return getWidth();
    }

    /** The length of the sound file in seconds. */
    public double totalSeconds() {
        return soundFile == null ? 0 : (double) soundFile.numFrames * soundFile.samplesPerFrame / soundFile.sampleRate;
    }

    /** The time at a position. */
    public double pixelsToSeconds(int pixels) {
        return maxPos() == 0 ? 0 : pixels * totalSeconds() / maxPos();
    }

    /** The position of a time, rounded to a pixel. */
    public int secondsToPixels(double seconds) {
        return totalSeconds() == 0 ? 0 : (int) (seconds * maxPos() / totalSeconds() + 0.5);
    }

    /** The number of the frame that starts nearest to a time. */
    public int secondsToFrames(double seconds) {
        return soundFile == null ? 0 : (int) (seconds * soundFile.sampleRate / soundFile.samplesPerFrame + 0.5);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        if (listener != null && soundFile != null && width != oldWidth) {
            listener.waveformResized(oldWidth);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int middle = getHeight() / 2;
        if (soundFile == null || width == 0) {
            return;
        }
        // levels are drawn from the quietest frame's gain to the loudest's
        int minGain = 255;
        int maxGain = 0;
        for (int i = 0; i < soundFile.numFrames; i++) {
            minGain = Math.min(minGain, soundFile.frameGains[i]);
            maxGain = Math.max(maxGain, soundFile.frameGains[i]);
        }
        for (int x = 0; x < width; x++) {
            int gain = soundFile.frameGains[(int) ((long) x * soundFile.numFrames / width)];
            int half = Math.max(1, (gain - minGain + 1) * middle / (maxGain - minGain + 1));
            Paint paint = x >= selectionStart && x < selectionEnd ? selectedPaint : levelPaint;
            canvas.drawLine(x, middle - half, x, middle + half, paint);
        }
        canvas.drawLine(selectionStart, 0, selectionStart, getHeight(), markerPaint);
        canvas.drawLine(selectionEnd, 0, selectionEnd, getHeight(), markerPaint);
        if (playbackPosition >= 0) {
            canvas.drawLine(playbackPosition, 0, playbackPosition, getHeight(), playbackPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                listener.waveformTouchStart(event.getX());
                break;
            case MotionEvent.ACTION_MOVE:
                listener.waveformTouchMove(event.getX());
                break;
        }
        return true;
    }
}
