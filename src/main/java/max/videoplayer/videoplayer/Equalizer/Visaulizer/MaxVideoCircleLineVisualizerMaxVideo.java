package max.videoplayer.videoplayer.Equalizer.Visaulizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.audiofx.Visualizer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

/**
 * Draws a ring of lines around its centre that move with the audio of a player session: each
 * line grows with the loudness of one part of the captured waveform. It draws only while active.
 */
public class MaxVideoCircleLineVisualizerMaxVideo extends View {
    /**
     * How many lines make up the ring.
     */
    private static final int LINE_COUNT = 72;

    /**
     * Whether the ring is drawn and follows the audio.
     */
    public boolean active = false;
    /**
     * The capture on the audio session; null until a session is set.
     */
    public Visualizer audioVisualizer;

    /**
     * The last captured waveform, unsigned 8-bit samples; null until the first capture.
     */
    private byte[] waveform;
    private boolean drawLine = true;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Made from a layout.
     */
    public MaxVideoCircleLineVisualizerMaxVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(4);
    }

    /**
     * Draws the ring as lines when true, as dots at the line ends when false.
     */
    public void setDrawLine(boolean drawLine) {
        this.drawLine = drawLine;
    }

    /**
     * Captures the waveform of the audio session, in place of the session captured before.
     */
    public void setAudioSessionId(int audioSessionId) {
        if (audioVisualizer != null) {
            audioVisualizer.release();
        }
        try {
            audioVisualizer = new Visualizer(audioSessionId);
            audioVisualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
                @Override
                public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
                    waveform = bytes;
                    if (active) {
                        postInvalidate();
                    }
                }

                @Override
                public void onFftDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
                }
            }, Visualizer.getMaxCaptureRate() / 2, true, false);
            audioVisualizer.setEnabled(true);
        } catch (Exception e) {
            // Without RECORD_AUDIO, or with no such session, the ring stays still.
            Log.e("Visualizer", "no capture on session " + audioSessionId, e);
            audioVisualizer = null;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!active || waveform == null || waveform.length == 0) {
            return;
        }
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        float radius = Math.min(centerX, centerY) / 2f;
        for (int i = 0; i < LINE_COUNT; i++) {
            // A sample is 0..255 around 128; its distance from 128 is the loudness, 0..1.
            int sample = waveform[i * waveform.length / LINE_COUNT] & 0xFF;
            float length = Math.abs(sample - 128) / 128f * radius;
            double angle = 2 * Math.PI * i / LINE_COUNT;
            float cos = (float) Math.cos(angle);
            float sin = (float) Math.sin(angle);
            float endX = centerX + cos * (radius + length);
            float endY = centerY + sin * (radius + length);
            if (drawLine) {
                canvas.drawLine(centerX + cos * radius, centerY + sin * radius, endX, endY, paint);
            } else {
                canvas.drawPoint(endX, endY, paint);
            }
        }
    }
}
