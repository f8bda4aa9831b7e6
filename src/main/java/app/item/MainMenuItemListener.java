package app.item;

import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;

import com.google.android.material.navigation.NavigationView;
import com.garsalix.shoplist.MainActivity;
import com.garsalix.shoplist.R;

import kotlin.jvm.internal.Intrinsics;
import model.ShopItem;
import kotlin.text.StringsKt;

/**
 * Handles the main overflow menu: share, speak and delete-all. Unknown ids fall through and still
 * return true, so the click counts as handled.
 */
public final class MainMenuItemListener implements PopupMenu.OnMenuItemClickListener, NavigationView.a_2 {
    public final MainActivity activity;
    public MainMenuItemListener(MainActivity mainActivity, int i){
        activity = mainActivity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int i = MainActivity.INITIAL_FLAG;
        MainActivity this$0 = activity;
        Intrinsics.checkNotNullParameter(this$0, "this$0");

        switch (item.getItemId()) {
            case R.id.share_shop_list:
                // An empty list only shows a toast; no share sheet opens.
                if (this$0.itemList.size() == 0) {
                    Toast.makeText(this$0, this$0.getString(R.string.empty_list_share), Toast.LENGTH_SHORT).show();
                } else {
                    String itemToShare = "";
                    String input_text1 = "Here is my shopping list\n-------------------------------\n";
                    String currency = this$0.getCurrency();
                    for (ShopItem shopItem : this$0.itemList) {
                        // Each item becomes a block like "Milk (2, $1.5) :\n[Store]\n(Pending)".
                        // Status 1 means bought; any other value reads as pending.
                        itemToShare = shopItem.name + " (" + shopItem.quantity + ", " + currency + shopItem.price + ") :\n[" + shopItem.storeLocation + "]" + "\n(" + (shopItem.status == 1 ? "Bought" : "Pending") + ")\n\n";
                        input_text1 += itemToShare;
                    }
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_TEXT, input_text1);
                    intent.setType("text/plain");
                    this$0.startActivity(Intent.createChooser(intent, "Share To"));
                }
                break;
            case R.id.speak_shop_list:
                // Each list starts with its heading and every item appends ", quantity name", e.g.
                // "heading, 2 Milk, 1 Bread".
                String toNeed = this$0.getString(R.string.the_item_you_need_to_buy_are);
                String needItemToSpeak = toNeed;
                String toBought = this$0.getString(R.string.the_item_you_have_bought_are);
                String boughtItemToSpeak = toBought;
                // An empty list speaks only the empty-list message.
                String completeSpeakText = this$0.getString(R.string.speak_empty_list);

                if (!this$0.itemList.isEmpty()) {
                    int countItemToBuy = 0;
                    int countItemBought = 0;
                    for (ShopItem shopItem : this$0.itemList) {
                        if (shopItem.status == 1) {
                            countItemBought++;
                            boughtItemToSpeak += ", " + shopItem.quantity + " " + shopItem.name;
                        } else {
                            countItemToBuy++;
                            needItemToSpeak += ", " + shopItem.quantity + " " + shopItem.name;
                        }
                    }

                    // the last comma of a list is replaced with "and"
                    if (countItemBought == 0 && countItemToBuy != 0) {
                        needItemToSpeak = needItemToSpeak.toString();
                        // The search runs backward from the end, so it finds the final comma.
                        // "heading, 2 Milk, 1 Bread" becomes "heading, 2 Milk and 1 Bread".
                        int position = StringsKt.lastIndexOf(needItemToSpeak, ",", StringsKt.getLastIndex(needItemToSpeak), true );
                        needItemToSpeak = StringsKt.replaceRange(needItemToSpeak, (position), (position + 1), Intrinsics.stringPlus(" ", this$0.getString(R.string.and))).toString();

                        completeSpeakText = Intrinsics.stringPlus(needItemToSpeak, ".");
                    } else if (countItemToBuy == 0 && countItemBought != 0) {
                        boughtItemToSpeak = boughtItemToSpeak.toString();
                        int position2 = StringsKt.lastIndexOf(boughtItemToSpeak, ",", StringsKt.getLastIndex(boughtItemToSpeak), true );
                        boughtItemToSpeak = StringsKt.replaceRange(boughtItemToSpeak, position2, (position2 + 1), Intrinsics.stringPlus(" ", this$0.getString(R.string.and))).toString();

                        completeSpeakText = Intrinsics.stringPlus(boughtItemToSpeak, ".");
                    } else {
                        // A group with one item has only the comma after its heading, so that
                        // comma is kept.
                        if (countItemToBuy != 1) {
                            needItemToSpeak = needItemToSpeak.toString();
                            int position3 = StringsKt.lastIndexOf(needItemToSpeak, ",", StringsKt.getLastIndex(needItemToSpeak), true );
                            needItemToSpeak = StringsKt.replaceRange(needItemToSpeak, (position3), (position3 + 1), Intrinsics.stringPlus(" ", this$0.getString(R.string.and))).toString();
                        }
                        if (countItemBought != 1) {
                            boughtItemToSpeak = boughtItemToSpeak.toString();
                            int position4 = StringsKt.lastIndexOf(boughtItemToSpeak, ",", StringsKt.getLastIndex(boughtItemToSpeak), true );
                            boughtItemToSpeak = StringsKt.replaceRange(boughtItemToSpeak, (position4), (position4 + 1), Intrinsics.stringPlus(" ", this$0.getString(R.string.and))).toString();
                        }
                        // Mixed lists speak the to-buy sentence before the bought sentence.
                        completeSpeakText = needItemToSpeak + ". " + boughtItemToSpeak + ".";
                    }
                }
                TextToSpeech textToSpeech = this$0.tts;
                if (textToSpeech != null) {
                    // QUEUE_FLUSH drops any speech still playing or queued.
                    textToSpeech.speak(completeSpeakText, TextToSpeech.QUEUE_FLUSH, null);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("tts");
                    throw null;
                }
                break;
            case R.id.delete_shop_list:
                if (this$0.itemList.size() == 0) {
                    Toast.makeText(this$0, this$0.getString(R.string.already_empty_list), Toast.LENGTH_SHORT).show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this$0);
                    builder.P.mTitle = this$0.getString(R.string.confirm);
                    builder.P.mMessage = this$0.getString(R.string.are_you_sure_to_delete_all_items);
                    // Confirming runs MainDialogClickListener with index 0; cancel only dismisses.
                    builder.setPositiveButton(this$0.getString(R.string.yes), new MainDialogClickListener(this$0, 0));
                    String cancelText = this$0.getString(R.string.cancel);
                    DismissDialogListener2 dismissListener = DismissDialogListener2.mainInstance;
                    AlertController.AlertParams params = builder.P;
                    params.mNegativeButtonText = cancelText;
                    params.mNegativeButtonListener = dismissListener;
                    builder.create().show();
                }
                break;
        }
        return true;
    }
}
