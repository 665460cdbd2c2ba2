/*
 * Builds an AlertDialog from a layout that holds two seek bars and a row of colour swatches. The
 * starting opacity, brush size and colour come from getInstance. Both bars share one change
 * listener, which tells them apart by view id. Each swatch click reports its colour and closes the
 * dialog. The listener is read at the moment of each change, so changes are dropped while it is
 * null.
 */
package com.valmeza.android.utils.imagepicker.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.valmeza.android.utils.R;

/**
 * Brush settings of the image editor: opacity (0-100), brush size (0-100) and colour. Each change
 * reaches the listener at once.
 */
public class ImageEditorPropertiesDialog {

    public interface PropertiesListener {
        void onBrushSizeChanged(int brushSize);

        void onOpacityChanged(int opacity);

        void onColorChanged(int colorCode);
    }

    /**
     * These are starting values only and are never updated, so calling displayWith again on the
     * same instance shows the original settings.
     */
    private final int opacity;
    private final int brushSize;
    private final int color;
    private PropertiesListener mProperties;

    private ImageEditorPropertiesDialog(int opacity, int brushSize, int color) {
        this.opacity = opacity;
        this.brushSize = brushSize;
        this.color = color;
    }

    public static ImageEditorPropertiesDialog getInstance(int opacity, int brushSize, int color) {
        return new ImageEditorPropertiesDialog(opacity, brushSize, color);
    }

    public ImageEditorPropertiesDialog setPropertiesListener(PropertiesListener propertiesListener) {
        mProperties = propertiesListener;
        return this;
    }

    @SuppressLint("InflateParams")
    public void displayWith(Activity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.rfxutils_image_editor_properties, null);

        SeekBar sbOpacity = view.findViewById(R.id.sbOpacity);
        // The progress is set before the listener is attached at the bottom of this block, so the
        // starting values are not reported back as changes. Values outside 0 to 100 are clamped by
        // SeekBar.
        sbOpacity.setMax(100);
        sbOpacity.setProgress(opacity);
        SeekBar sbSize = view.findViewById(R.id.sbSize);
        sbSize.setMax(100);
        sbSize.setProgress(brushSize);
        SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mProperties == null)
                    return;
                // Any bar other than the opacity bar counts as brush size. fromUser is not
                // checked, so changes made in code are reported too.
                if (seekBar.getId() == R.id.sbOpacity)
                    mProperties.onOpacityChanged(progress);
                else
                    mProperties.onBrushSizeChanged(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        sbOpacity.setOnSeekBarChangeListener(seekListener);
        sbSize.setOnSeekBarChangeListener(seekListener);

        // Changes are delivered as they happen, so OK only closes the dialog and commits nothing.
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(view)
                .setPositiveButton(android.R.string.ok, null)
                .create();

        LinearLayout colorContainer = view.findViewById(R.id.colorContainer);
        // Swatches are 32dp square. For example, at density 2.0 that is 64 px, with 64 / 6 = 10 px
        // of margin on each side after integer division.
        int size = Math.round(32 * activity.getResources().getDisplayMetrics().density);
        // Uses the same palette as the text input dialog, so both editors offer the same colours.
        for (final int swatchColor : TextInputDialogFragment.COLORS) {
            View swatch = new View(activity);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 6, 0, size / 6, 0);
            swatch.setBackgroundColor(swatchColor);
            // The current colour is shown larger than the others.
            if (swatchColor == color) {
                swatch.setScaleX(1.25f);
                swatch.setScaleY(1.25f);
            }
            // The picked colour is applied and the dialog closes.
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mProperties != null)
                        mProperties.onColorChanged(swatchColor);
                    dialog.dismiss();
                }
            });
            colorContainer.addView(swatch, params);
        }
        // The dialog is shown only after every swatch has been added to the row.
        dialog.show();
    }
}
