/*
 * RecognitionListener that feeds speech results into the add-item name field. Only end of speech
 * and final results have any effect: end of speech clears the hint and tints the mic icon with the
 * disabled colour, and results put the first recognised phrase in the field. Errors, partial
 * results and the other callbacks are ignored.
 */
package app.item;

import android.content.Context;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;

import com.garsalix.shoplist.R;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

public final class SpeechRecognitionListener implements RecognitionListener {
    public final AutoCompleteTextView itemNameView;
    public final ImageView micIcon;
    public final AddItemBottomSheetFragment fragment;

    public SpeechRecognitionListener(
            final AutoCompleteTextView itemNameView,
            final ImageView micIcon, final AddItemBottomSheetFragment fragment
    ) {
        this.itemNameView = itemNameView;
        this.micIcon = micIcon;
        this.fragment = fragment;
    }

    @Override
    public void onReadyForSpeech(final Bundle bundle) {}

    @Override
    public void onBeginningOfSpeech() {}

    @Override
    public void onRmsChanged(final float v) {}

    @Override
    public void onBufferReceived(final byte[] bytes) {}

    @Override
    public void onEndOfSpeech() {
        itemNameView.setHint("");
        // getContext returns null once the fragment is detached, and requireNonNull then throws
        // before the tint is applied.
        final Context context = fragment.getContext();
        Objects.requireNonNull(context);
        micIcon.setColorFilter(androidx.core.content.ContextCompat.getColor(context, R.color.mic_disabled_color));
    }

    @Override
    public void onError(final int i) {}

    @Override
    public void onResults(final Bundle bundle) {
        final ArrayList<String> result = bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        // A bundle without recognition results leaves the field unchanged.
        if (result == null) return;
        // Only the first candidate is used. capitalize uppercases its first character, so "milk"
        // becomes "Milk".
        itemNameView.setText(kotlin.text.StringsKt.capitalize(result.get(0), Locale.ROOT));
    }

    @Override
    public void onPartialResults(final Bundle bundle) {
    }

    @Override
    public void onEvent(final int i, final Bundle bundle) {}
}
