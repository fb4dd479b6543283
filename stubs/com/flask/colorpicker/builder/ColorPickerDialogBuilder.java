package com.flask.colorpicker.builder;

import androidx.appcompat.app.AlertDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Stand-in for the colour-picker library's dialog builder (the library isn't served): a colour wheel
 * (hue by angle, saturation by distance from the centre), an optional lightness slider and an
 * optional preview of the chosen colour, in an AlertDialog whose positive button reports the colour.
 */
public final class ColorPickerDialogBuilder {
    private final AlertDialog.Builder builder;
    private final Context context;
    private final float[] hsv = {0f, 0f, 1f};
    private boolean lightnessSlider = true;
    private boolean preview;
    private int density = 10;
    private View previewView;

    private ColorPickerDialogBuilder(Context context) {
        this.context = context;
        this.builder = new AlertDialog.Builder(context);
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    /** How many rings of colour the wheel is drawn with; more gives finer steps. */
    public ColorPickerDialogBuilder density(int density) {
        this.density = density;
        return this;
    }

    public ColorPickerDialogBuilder lightnessSliderOnly() {
        this.lightnessSlider = true;
        return this;
    }

    public ColorPickerDialogBuilder showColorPreview(boolean show) {
        this.preview = show;
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(CharSequence text, ColorPickerClickListener listener) {
        builder.setPositiveButton(text, (dialog, which) -> {
            int color = Color.HSVToColor(hsv);
            // allColors here always holds just the chosen colour, unlike the library, which passes
            // the colours of all its picker slots.
            listener.onClick(dialog, color, new Integer[]{color});
        });
        return this;
    }

    public AlertDialog build() {
        float dp = context.getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * dp);
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(new Wheel(context), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (240 * dp)));
        if (lightnessSlider) {
            SeekBar slider = new SeekBar(context);
            slider.setMax(100);
            slider.setProgress(100);
            slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    hsv[2] = progress / 100f;
                    showPreview();
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            layout.addView(slider);
        }
        if (preview) {
            previewView = new View(context);
            layout.addView(previewView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (32 * dp)));
            showPreview();
        }
        builder.setView(layout);
        return builder.create();
    }

    private void showPreview() {
        if (previewView != null) {
            previewView.setBackgroundColor(Color.HSVToColor(hsv));
        }
    }

    /** The hue and saturation wheel; a touch picks the colour under the finger. */
    private final class Wheel extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Wheel(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float radius = Math.min(getWidth(), getHeight()) / 2f;
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            // Here density only sets how many hue stops the sweep gradient has, unlike the
            // library, where it sets how many rings of colour dots make up the wheel.
            int[] hues = new int[Math.max(2, density) + 1];
            for (int i = 0; i < hues.length; i++) {
                hues[i] = Color.HSVToColor(new float[]{360f * i / (hues.length - 1), 1f, 1f});
            }
            Shader sweep = new SweepGradient(cx, cy, hues, null);
            Shader white = new RadialGradient(cx, cy, radius, Color.WHITE, 0x00FFFFFF, Shader.TileMode.CLAMP);
            paint.setShader(new ComposeShader(sweep, white, PorterDuff.Mode.SRC_OVER));
            canvas.drawCircle(cx, cy, radius, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float radius = Math.min(getWidth(), getHeight()) / 2f;
            float dx = event.getX() - getWidth() / 2f;
            float dy = event.getY() - getHeight() / 2f;
            float hue = (float) Math.toDegrees(Math.atan2(dy, dx));
            hsv[0] = hue < 0 ? hue + 360f : hue;
            hsv[1] = Math.min(1f, (float) Math.hypot(dx, dy) / Math.max(1f, radius));
            showPreview();
            return true;
        }
    }
}
