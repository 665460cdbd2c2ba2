/*
 * Shows a dialog for typing overlay text and picking its colour. The static show method puts the
 * starting text and colour into the arguments and shows the dialog under TAG. onViewCreated
 * restores those values and builds a swatch for each entry in COLORS. Each swatch updates the
 * chosen colour and the text preview. Done closes the dialog and, if some text was typed and a
 * listener is set, passes the text and colour to it. The listener is kept only in a field of this
 * instance, so callers set it on the fragment that show returns.
 */
package com.valmeza.android.utils.imagepicker.dialogs;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.valmeza.android.utils.R;

/**
 * Asks for the text of an overlay and its colour. The listener gets them when Done is pressed
 * with some text typed.
 */
public class TextInputDialogFragment extends DialogFragment {

    public static final String TAG = TextInputDialogFragment.class.getSimpleName();
    private static final String EXTRA_INPUT_TEXT = "extra_input_text";
    private static final String EXTRA_COLOR_CODE = "extra_color_code";

    /**
     * Package-private so ImageEditorPropertiesDialog can share the same nine swatches.
     */
    static final int[] COLORS = {Color.WHITE, Color.BLACK, Color.RED, Color.GREEN, Color.BLUE,
            Color.YELLOW, Color.CYAN, Color.MAGENTA, Color.GRAY};

    private EditText mAddTextEditText;
    /**
     * Holds the colour that Done will send. It starts from the arguments and is replaced by each
     * swatch click.
     */
    private int mColorCode;
    private TextEditor mTextEditor;

    public interface TextEditor {
        void onDone(String inputText, int colorCode);
    }

    /**
     * Starts with empty text in white.
     */
    public static TextInputDialogFragment show(@NonNull AppCompatActivity appCompatActivity) {
        return show(appCompatActivity, "", Color.WHITE);
    }

    public static TextInputDialogFragment show(@NonNull AppCompatActivity appCompatActivity,
                                               @NonNull String inputText, int colorCode) {
        Bundle args = new Bundle();
        args.putString(EXTRA_INPUT_TEXT, inputText);
        args.putInt(EXTRA_COLOR_CODE, colorCode);
        TextInputDialogFragment fragment = new TextInputDialogFragment();
        fragment.setArguments(args);
        // show commits asynchronously, so the view does not exist yet when this returns. A
        // listener set on the returned fragment is therefore in place before Done can be pressed.
        fragment.show(appCompatActivity.getSupportFragmentManager(), TAG);
        return fragment;
    }

    public void setOnTextEditorListener(TextEditor textEditor) {
        mTextEditor = textEditor;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rfxutils_text_input_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAddTextEditText = view.findViewById(R.id.addTextEditText);
        // The arguments are always set by show. getInt falls back to 0 if the colour key is
        // missing.
        Bundle args = requireArguments();
        mAddTextEditText.setText(args.getString(EXTRA_INPUT_TEXT));
        mColorCode = args.getInt(EXTRA_COLOR_CODE);
        mAddTextEditText.setTextColor(mColorCode);

        LinearLayout colorContainer = view.findViewById(R.id.addTextColorContainer);
        // Swatches are 36dp square. For example, at density 3.0 that is 108 px, with 18 px of
        // margin on each side.
        int size = Math.round(36 * getResources().getDisplayMetrics().density);
        for (final int color : COLORS) {
            View swatch = new View(requireContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 6, 0, size / 6, 0);
            swatch.setBackgroundColor(color);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A swatch click updates both the colour that will be sent and the colour of
                    // the text being typed, so the preview matches the result.
                    mColorCode = color;
                    mAddTextEditText.setTextColor(color);
                }
            });
            colorContainer.addView(swatch, params);
        }

        view.findViewById(R.id.addTextDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read from the EditText reference this fragment holds, after the
                // dialog is dismissed.
                dismiss();
                String inputText = mAddTextEditText.getText().toString();
                // TextUtils.isEmpty only rejects null or zero-length text, so a single space still
                // reaches the listener, while empty text closes the dialog without a callback.
                if (!TextUtils.isEmpty(inputText) && mTextEditor != null)
                    mTextEditor.onDone(inputText, mColorCode);
            }
        });
    }
}
