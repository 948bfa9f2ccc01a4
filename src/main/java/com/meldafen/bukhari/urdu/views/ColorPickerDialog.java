/*
 * An AlertDialog whose only content is a ColorPicker view. Callers read the choice through
 * colorPicker.getColor(), which rebuilds the colour from the four sliders on every call, and the
 * swatch is redrawn through that same call whenever any slider moves.
 */
package com.meldafen.bukhari.urdu.views;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * A dialog to pick a colour, starting at the given one.
 */
public class ColorPickerDialog extends AlertDialog {
    public final ColorPicker colorPicker;

    public ColorPickerDialog(Context context, int color) {
        super(context);
        colorPicker = new ColorPicker(context, color);
        setView(colorPicker);
    }

    /**
     * A swatch of the colour over a slider for each channel: alpha (shown on request), red, green
     * and blue.
     */
    public static class ColorPicker extends LinearLayout {
        private final View swatch;
        /**
         * Index 0 is alpha, 1 red, 2 green and 3 blue, matching both the values array and the
         * argument order of Color.argb.
         */
        private final SeekBar[] channels = new SeekBar[4];

        public ColorPicker(Context context, int color) {
            super(context);
            setOrientation(VERTICAL);
            swatch = new View(context);
            swatch.setBackgroundColor(color);
            // Layout params are in pixels, so the swatch is 120 pixels tall at any density.
            addView(swatch, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 120));
            int[] values = {Color.alpha(color), Color.red(color), Color.green(color), Color.blue(color)};
            for (int i = 0; i < channels.length; i++) {
                channels[i] = new SeekBar(context);
                // Each channel spans 0 to 255, so progress values pass straight into Color.argb.
                // Example: 0x80FF0000 starts the sliders at 128, 255, 0 and 0, and getColor
                // returns the same colour.
                channels[i].setMax(255);
                channels[i].setProgress(values[i]);
                // Attached after setProgress, so setting the start value does not fire the
                // listener while later sliders are still null.
                channels[i].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        swatch.setBackgroundColor(getColor());
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });
                addView(channels[i]);
            }
            // The alpha slider is only hidden: its start value still goes into getColor.
            setAlphaSliderVisible(false);
        }

        public void setAlphaSliderVisible(boolean visible) {
            channels[0].setVisibility(visible ? VISIBLE : GONE);
        }

        public int getColor() {
            return Color.argb(channels[0].getProgress(), channels[1].getProgress(), channels[2].getProgress(),
                    channels[3].getProgress());
        }
    }
}
