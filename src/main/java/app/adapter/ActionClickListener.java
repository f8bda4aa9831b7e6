/*
 * Handles two kinds of click, picked by which constructor ran. The button, item and adapter form
 * flips a grid item between pending and bought: it swaps the button's label and tint, reports the
 * change through the adapter's listener and writes the item to the database. The fragment, mic and
 * text field form starts speech recognition into the item-name field, or asks for the microphone
 * permission if it has not been granted. Both forms keep their three arguments in untyped fields,
 * and onClick casts them back by mode. The type of each field therefore depends on the constructor
 * used.
 */
package app.adapter;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.StrictMode;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import app.database.ShopListDbHelper;
import app.item.AddItemBottomSheetFragment;
import app.item.SpeechRecognitionListener;
import app.model.ShopItem;
import com.garsalix.shoplist.R;

import java.util.Locale;

public final class ActionClickListener implements View.OnClickListener {
    // 0: toggles the status button of a grid item, 1: starts voice input for the item name
    private final int mode;
    /**
     * In mode 0 these hold the button, the item and the adapter. In mode 1 they hold the fragment,
     * the mic icon and the name field.
     */
    private final Object first;
    private final Object second;
    private final Object third;
    // The recognizer started by the latest mic tap (mode 1)
    private SpeechRecognizer recognizer;

    /**
     * Mode 0 form. The adapter supplies both the context for strings and colours and the listener
     * that receives count changes.
     */
    public ActionClickListener(Button button, ShopItem shopItem, GridItemAdapter gridItemAdapter) {
        this.mode = 0;
        this.first = button;
        this.second = shopItem;
        this.third = gridItemAdapter;
    }

    public ActionClickListener(AddItemBottomSheetFragment fragment, ImageView mic, AutoCompleteTextView itemNameET) {
        this.mode = 1;
        this.first = fragment;
        this.second = mic;
        this.third = itemNameET;
    }

    @Override
    public void onClick(View v) {
        switch (this.mode) {
            case 0: {
                Button itemStatusBtn = (Button) this.first;
                ShopItem item = (ShopItem) this.second;
                GridItemAdapter adapter = (GridItemAdapter) this.third;
                // The state is taken from the button label, not from item.status. Any label other
                // than the pending string resource counts as bought and flips back to pending.
                if (itemStatusBtn.getText().toString().equals(adapter.context.getString(R.string.pending))) {
                    // When an item becomes bought, the listener is passed -1. When it goes back to
                    // pending, the listener is passed 1.
                    item.status = 1;
                    itemStatusBtn.setText(adapter.context.getString(R.string.bought));
                    itemStatusBtn.setBackgroundTintList(adapter.context.getResources().getColorStateList(R.color.bought_color));
                    adapter.listener.onItemRemoved(-1);
                } else {
                    item.status = 0;
                    itemStatusBtn.setText(adapter.context.getString(R.string.pending));
                    itemStatusBtn.setBackgroundTintList(adapter.context.getResources().getColorStateList(R.color.pending_color));
                    adapter.listener.onItemRemoved(1);
                }
                itemStatusBtn.setMinHeight(0);
                item.status = item.status;
                // A new helper is built on each click to store the changed status.
                new ShopListDbHelper(adapter.context).updateItem(item);
                return;
            }
            default: {
                AddItemBottomSheetFragment fragment = (AddItemBottomSheetFragment) this.first;
                ImageView mic = (ImageView) this.second;
                AutoCompleteTextView itemNameET = (AutoCompleteTextView) this.third;
                // Below API 23 the permission check is skipped and recognition starts at once.
                // From API 23 on, RECORD_AUDIO must be granted.
                if (Build.VERSION.SDK_INT < 23 || Build.VERSION.SDK_INT >= 23
                        && ContextCompat.checkSelfPermission(fragment.requireContext(), "android.permission.RECORD_AUDIO")
                        == PackageManager.PERMISSION_GRANTED) {
                    itemNameET.setHint(fragment.getString(R.string.listening));
                    mic.setColorFilter(ContextCompat.getColor(fragment.requireContext(), R.color.mic_enabled_color));
                    SpeechRecognizer recognizer = SpeechRecognizer.createSpeechRecognizer(fragment.getContext());
                    // The previous tap's recognizer is released here, and the last one with the sheet's view.
                    if (this.recognizer != null) {
                        this.recognizer.destroy();
                    } else {
                        // The observer is added only on the first tap, when no recognizer exists
                        // yet. It reads the field when ON_DESTROY fires, so this one observer
                        // reaches whichever recognizer is current.
                        fragment.getViewLifecycleOwner().getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> {
                            if (event == Lifecycle.Event.ON_DESTROY) this.recognizer.destroy();
                        });
                    }
                    // The new recognizer is stored before listening starts, so that the next tap
                    // and the destroy observer both reach it.
                    this.recognizer = recognizer;
                    Intent intent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
                    // Asks for free-form recognition in the device's default locale.
                    intent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
                    intent.putExtra("android.speech.extra.LANGUAGE", Locale.getDefault());
                    // Results go to a SpeechRecognitionListener that holds the same name field,
                    // mic icon and fragment.
                    recognizer.setRecognitionListener(new SpeechRecognitionListener(itemNameET, mic, fragment));
                    recognizer.startListening(intent);
                } else {
                    // Uses request code 0. Nothing here retries after the permission is granted,
                    // so the user must tap the mic again.
                    ActivityCompat.requestPermissions(fragment.requireActivity(), new String[]{"android.permission.RECORD_AUDIO"}, 0);
                    StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
                }
                return;
            }
        }
    }
}
