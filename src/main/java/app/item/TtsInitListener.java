/*
 * Sets the text-to-speech language on MainActivity's engine to the device's default locale once
 * the engine reports that initialization has finished.
 */
package app.item;

import android.speech.tts.TextToSpeech;

import com.garsalix.shoplist.MainActivity;

import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class TtsInitListener implements TextToSpeech.OnInitListener {
    public final MainActivity activity;

    public TtsInitListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public final void onInit(int status) {
        MainActivity this$0 = activity;
        Intrinsics.checkNotNullParameter(this$0, "this$0");

        // Any status other than ERROR counts as ready. On ERROR the language is left unchanged.
        if (status != TextToSpeech.ERROR) {
            TextToSpeech textToSpeech = this$0.tts;
            if (textToSpeech != null) {
                // tts must already be assigned when this callback runs; otherwise an
                // uninitialized-property exception is thrown.
                textToSpeech.setLanguage(Locale.getDefault());
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("tts");
                throw null;
            }
        }
    }
}
