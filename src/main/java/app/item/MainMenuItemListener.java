/*
 * Handles both MainActivity's popup menu (share, speak, delete all) and its navigation drawer.
 * Share turns the activity's items into plain text and passes it to a chooser. Speak builds a
 * sentence of pending and bought items and reads it through the activity's tts. Delete-all asks
 * for confirmation, and MainDialogClickListener 0 handles the yes button. Both handlers return
 * true for every item id, including ids that match no case.
 */
package app.item;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.view.GravityCompat;

import com.google.android.material.navigation.NavigationView;
import com.garsalix.shoplist.MainActivity;
import com.garsalix.shoplist.R;

import kotlin.jvm.internal.Intrinsics;
import app.model.ShopItem;
import kotlin.text.StringsKt;

public final class MainMenuItemListener implements PopupMenu.OnMenuItemClickListener, NavigationView.OnNavigationItemSelectedListener {
    /**
     * The activity whose items, strings, tts and drawer both handlers use.
     */
    public final MainActivity activity;
    public MainMenuItemListener(MainActivity mainActivity, int i){
        activity = mainActivity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        MainActivity this$0 = activity;
        Intrinsics.checkNotNullParameter(this$0, "this$0");

        switch (item.getItemId()) {
            case R.id.share_shop_list:
                // With an empty list only a toast is shown, and no share intent is sent.
                if (this$0.items.size() == 0) {
                    Toast.makeText(this$0, this$0.getString(R.string.empty_list_share), Toast.LENGTH_SHORT).show();
                } else {
                    // Each item becomes "name (quantity, symbolprice) :", then "[location]", then
                    // "(Bought)" for status 1 or "(Pending)" otherwise, followed by a blank line.
                    // For example, Milk with quantity 2, price 1.5, store Shop, status 1 and
                    // symbol $ gives "Milk (2, $1.5) :\n[Shop]\n(Bought)".
                    String itemToShare = "";
                    String input_text1 = "Here is my shopping list\n-------------------------------\n";
                    // Read once before the loop, so every line uses the same symbol.
                    String currency = this$0.currencySymbol();
                    for (ShopItem shopItem : this$0.items) {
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
                // Each list starts with its heading string and gains ", quantity name" for each
                // item.
                String toNeed = this$0.getString(R.string.the_item_you_need_to_buy_are);
                String needItemToSpeak = toNeed;
                String toBought = this$0.getString(R.string.the_item_you_have_bought_are);
                String boughtItemToSpeak = toBought;
                // Stays the spoken text when items is empty.
                String completeSpeakText = this$0.getString(R.string.speak_empty_list);

                if (!this$0.items.isEmpty()) {
                    int countItemToBuy = 0;
                    int countItemBought = 0;
                    for (ShopItem shopItem : this$0.items) {
                        // Status 1 counts as bought, and any other status counts as still to buy.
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
                        // A single item keeps the comma after the heading, as below.
                        if (countItemToBuy != 1) {
                            int position = StringsKt.lastIndexOf(needItemToSpeak, ",", StringsKt.getLastIndex(needItemToSpeak), true );
                            needItemToSpeak = StringsKt.replaceRange(needItemToSpeak, (position), (position + 1), Intrinsics.stringPlus(" ", this$0.getString(R.string.and))).toString();
                        }

                        // With only pending items, the sentence is just the pending list plus a
                        // period.
                        completeSpeakText = Intrinsics.stringPlus(needItemToSpeak, ".");
                    } else if (countItemToBuy == 0 && countItemBought != 0) {
                        boughtItemToSpeak = boughtItemToSpeak.toString();
                        if (countItemBought != 1) {
                            int position2 = StringsKt.lastIndexOf(boughtItemToSpeak, ",", StringsKt.getLastIndex(boughtItemToSpeak), true );
                            boughtItemToSpeak = StringsKt.replaceRange(boughtItemToSpeak, position2, (position2 + 1), Intrinsics.stringPlus(" ", this$0.getString(R.string.and))).toString();
                        }

                        completeSpeakText = Intrinsics.stringPlus(boughtItemToSpeak, ".");
                    } else {
                        // When both lists have items, each one is rewritten unless it holds a
                        // single item, and the two are joined with pending first. For example,
                        // pending A and B plus bought C gives "heading, 1 A and 2 B. heading, 1
                        // C.".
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
                        completeSpeakText = needItemToSpeak + ". " + boughtItemToSpeak + ".";
                    }
                }
                TextToSpeech textToSpeech = this$0.tts;
                if (textToSpeech != null) {
                    // QUEUE_FLUSH drops anything still being spoken, so only this text is read.
                    textToSpeech.speak(completeSpeakText, TextToSpeech.QUEUE_FLUSH, null);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("tts");
                    throw null;
                }
                break;
            case R.id.delete_shop_list:
                // With nothing to delete, a toast is shown instead of the confirm dialog.
                if (this$0.items.size() == 0) {
                    Toast.makeText(this$0, this$0.getString(R.string.already_empty_list), Toast.LENGTH_SHORT).show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this$0);
                    builder.setTitle(this$0.getString(R.string.confirm));
                    builder.setMessage(this$0.getString(R.string.are_you_sure_to_delete_all_items));
                    // Yes runs MainDialogClickListener with index 0, while cancel only dismisses
                    // through the shared listener.
                    builder.setPositiveButton(this$0.getString(R.string.yes), new MainDialogClickListener(this$0, 0));
                    String cancelText = this$0.getString(R.string.cancel);
                    DismissDialogListener2 dismissListener = DismissDialogListener2.mainInstance;
                    builder.setNegativeButton(cancelText, dismissListener);
                    builder.create().show();
                }
                break;
        }
        // Reports the click as handled for every id, whether or not a case matched.
        return true;
    }

    /**
     * Handles the navigation drawer. The drawer closes first; favourites, my location and settings
     * open 50 ms later through MainActivityRunnable 1, 2 and 3, as openLink does for the two links.
     * The call item dials the saved contact, or offers to open settings when none is saved.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.nav_call:
                // The drawer is closed before either the dialog or the dialer opens.
                activity.getDrawerLayout().closeDrawer(GravityCompat.START);
                if (activity.getContactNumber().length() == 0) {
                    // No saved contact: offer to open settings (MainDialogClickListener 1).
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(activity.getString(R.string.emergency_contact));
                    builder.setMessage(activity.getString(R.string.no_emergency_contact));
                    builder.setPositiveButton(activity.getString(R.string.settings), new MainDialogClickListener(activity, 1));
                    builder.setNegativeButton(activity.getString(R.string.cancel), DismissDialogListener2.mainInstance);
                    builder.create().show();
                } else {
                    Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                    // ACTION_DIAL only opens the dialer with the number filled in; no call is
                    // placed.
                    dialIntent.setData(Uri.parse("tel:" + activity.getContactNumber()));
                    activity.startActivity(dialIntent);
                }
                break;
            case R.id.nav_favourites:
                activity.getDrawerLayout().closeDrawer(GravityCompat.START);
                // new Handler() binds to the calling thread's Looper, so this must run on a thread
                // that has one, such as the UI thread.
                new Handler().postDelayed(new MainActivityRunnable(activity, 1), 50);
                break;
            case R.id.nav_my_location:
                activity.getDrawerLayout().closeDrawer(GravityCompat.START);
                new Handler().postDelayed(new MainActivityRunnable(activity, 2), 50);
                break;
            case R.id.nav_settings:
                activity.getDrawerLayout().closeDrawer(GravityCompat.START);
                new Handler().postDelayed(new MainActivityRunnable(activity, 3), 50);
                break;
            case R.id.nav_suggest_feature:
                // openLink closes the drawer itself.
                activity.openLink("suggestFeature");
                break;
            case R.id.nav_report_bug:
                activity.openLink("reportBug");
                break;
        }
        // For a NavigationView, true shows the chosen item as selected.
        return true;
    }
}
