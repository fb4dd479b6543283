/*
 * Drives the eight colour dots of one list. Each dot's tap stores its index as selected, repaints
 * every dot and then tells effectListener; a long press on dot 7 asks for the colour picker with
 * this list's ledId. The state is selected and customColor, and every change goes through
 * refreshLeds, which rebuilds each dot's background from scratch.
 */
package app.list;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.dalnolio.iled.android.R;

import app.model.ColorItem;

import java.util.ArrayList;
import java.util.List;

/**
 * One LED colour list (layout led_list): eight choices, 0 white, 1 yellow, 2 magenta, 3 red,
 * 4 green, 5 cyan, 6 blue and 7 the custom colour. A tap on a choice marks it and reports it to the
 * effectListener; a long press on the custom choice asks the listener for the colour picker.
 */
public class LedListController {

    /** Receives the choices made in a list. */
    public interface EffectListener {
        void onColorModeSelected(LedListController controller, int index);

        void showColorPicker(String ledId);
    }

    /**
     * The array order sets each choice's index: the view for IDS[i] is choice i, which matches
     * ColorItem.FIXED for 0..6. The layout must contain all eight ids.
     */
    private static final int[] IDS = {R.id.ledColor0, R.id.ledColor1, R.id.ledColor2, R.id.ledColor3,
            R.id.ledColor4, R.id.ledColor5, R.id.ledColor6, R.id.ledColor7};

    public final String ledId;
    public final List<View> ledViews = new ArrayList<>();
    /**
     * May be null; every callback checks it, so taps still repaint before a listener is set.
     */
    public EffectListener effectListener;
    /**
     * Scales the ring widths: at density 2.0 a plain ring is 2 px and the selected ring 6 px.
     */
    private final float density;
    private int customColor = Color.GRAY;
    /**
     * -1 means no choice; no dot index equals it, so every dot gets the plain grey ring.
     */
    private int selected = -1;

    public LedListController(Context context, View root, String ledId) {
        this.ledId = ledId;
        this.density = context.getResources().getDisplayMetrics().density;
        for (int i = 0; i < IDS.length; i++) {
            View view = root.findViewById(IDS[i]);
            // Copied to a final local so each lambda captures its own index.
            final int index = i;
            view.setOnClickListener(v -> {
                selected = index;
                refreshLeds();
                if (effectListener != null) {
                    // The listener is told after the dots are repainted.
                    effectListener.onColorModeSelected(this, index);
                }
            });
            ledViews.add(view);
        }
        // Index 7 is the custom choice, the only one with a long press.
        ledViews.get(7).setOnLongClickListener(v -> {
            if (effectListener != null) {
                effectListener.showColorPicker(this.ledId);
            }
            // Returning true consumes the long press, so the tap listener does not fire as well.
            return true;
        });
        refreshLeds();
    }

    /** Shows the colour as the custom choice (7). */
    public void setCustomColor(ColorItem custom) {
        // Color.parseColor throws IllegalArgumentException for malformed hex, and customColor then
        // stays as it was.
        customColor = Color.parseColor(custom.hex);
        refreshLeds();
    }

    /** Marks the choice the colour stands for as selected. */
    public void selectColor(ColorItem current) {
        // The index is used as given: 7 marks the custom dot, and a value outside 0..7 leaves no
        // dot marked.
        selected = current.index;
        refreshLeds();
    }

    /** Clears the selection and the custom colour. */
    public void resetLeds() {
        selected = -1;
        customColor = Color.GRAY;
        refreshLeds();
    }

    /** Paints every choice in its colour, the selected one with a ring. */
    public void refreshLeds() {
        for (int i = 0; i < ledViews.size(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // Indexes below FIXED's length of 7 use their fixed colour, and index 7 uses
            // customColor.
            dot.setColor(i < ColorItem.FIXED.length ? Color.parseColor(ColorItem.FIXED[i]) : customColor);
            dot.setStroke((int) ((i == selected ? 3 : 1) * density), i == selected ? Color.BLACK : Color.LTGRAY);
            ledViews.get(i).setBackground(dot);
            // setSelected mirrors the ring, so any state-based drawing on the view agrees with it.
            ledViews.get(i).setSelected(i == selected);
        }
    }
}
