/*
 * Routes clicks on MainActivity's controls back to the activity. The index fixed at construction
 * picks the action: the three-dots menu, the view toggle, three filters, adding or editing an
 * item, favorite, delete, search, or the navigation drawer. Item actions read the activity's items
 * list at its selectedIndex. The add and edit paths give an AddItemBottomSheetFragment a Bundle of
 * item fields plus the saved item_suggestion preference. Fields such as editItemBtn, sharedPref,
 * searchView and addItemBtn must be set on the activity before a click reaches them; otherwise a
 * Kotlin uninitialized-property exception is thrown.
 */
package app.item;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.garsalix.shoplist.MainActivity;
import com.garsalix.shoplist.R;

import kotlin.jvm.internal.Intrinsics;

public final class MainActivityClickListener implements View.OnClickListener{
    public final MainActivity activity;
    /**
     * Selects the action in onClick. Values 0 to 9 have their own cases, and any other value
     * toggles the drawer.
     */
    public final int index;

    public MainActivityClickListener(MainActivity mainActivity, int i) {
        index = i;
        activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        switch(index) {
            case 0:
                MainActivity this$0 = activity;
                // Kotlin parameter checks: each throws if the activity or the clicked view is
                // null. Cases 1 to 9 check only the activity.
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullParameter(view, "it");
                this$0.openThreeDotsMenu(view);
                break;
            case 1:
                MainActivity this$1 = activity;
                Intrinsics.checkNotNullParameter(this$1, "this$0");
                this$1.toggleView();
                break;
            case 2:
                MainActivity this$2 = activity;
                Intrinsics.checkNotNullParameter(this$2, "this$0");
                // Cases 2, 3 and 4 differ only in the filter value they pass: 0, 1 or 2.
                this$2.applyFilter(0);
                break;
            case 3:
                MainActivity this$3 = activity;
                Intrinsics.checkNotNullParameter(this$3, "this$0");
                this$3.applyFilter(1);
                break;
            case 4:
                MainActivity this$4 = activity;
                Intrinsics.checkNotNullParameter(this$4, "this$0");
                this$4.applyFilter(2);
                break;
            case 5:
                MainActivity this$5 = activity;
                Intrinsics.checkNotNullParameter(this$5, "this$0");
                // The add button works as a toggle. A visible edit button means the item actions
                // are open, so this click closes them instead of opening the sheet.
                View editItemBtn = this$5.editItemBtn;
                if (editItemBtn == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("editItemBtn");
                    throw null;
                }
                boolean isFabOpen = false;
                if (editItemBtn.getVisibility() == View.VISIBLE) {
                    isFabOpen = true;
                }
                if (isFabOpen) {
                    this$5.showItemActions(false);
                } else {
                    // Add mode sends editItem false, an empty name, quantity and location, and
                    // price 0, so the sheet starts blank. Unlike the edit case, no imageURI key is
                    // put.
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("editItem", false);
                    bundle.putString("item_name", "");
                    bundle.putString("quantity", "");
                    bundle.putFloat("price", 0F);
                    bundle.putString("store_location", "");
                    SharedPreferences sharedPreferences = this$5.sharedPref;
                    if (sharedPreferences != null) {
                        // Falls back to 0 when the preference has never been saved.
                        bundle.putInt("item_suggestion", sharedPreferences.getInt("item_suggestion", 0));

                        AddItemBottomSheetFragment fItemBottomSheet = new AddItemBottomSheetFragment();
                        fItemBottomSheet.setArguments(bundle);
                        // The sheet is shown only when sharedPref is set; otherwise the helper
                        // throws before anything is shown.
                        fItemBottomSheet.show(this$5.getSupportFragmentManager(), "BottomSheetDialog");
                    } else Intrinsics.throwUninitializedPropertyAccessException("sharedPref");
                }
                break;
            case 6:
                MainActivity this$6 = activity;
                Intrinsics.checkNotNullParameter(this$6, "this$0");
                // Edit mode fills the same keys as add, plus imageURI, with editItem set to true.
                Bundle bundle2 = new Bundle();
                bundle2.putBoolean("editItem", true);
                // Every field comes from the item at selectedIndex, so it must be a valid index
                // into items when this button is pressed.
                bundle2.putString("item_name", this$6.items.get(this$6.selectedIndex).name);
                bundle2.putString("quantity", this$6.items.get(this$6.selectedIndex).quantity);
                bundle2.putFloat("price", this$6.items.get(this$6.selectedIndex).price);
                bundle2.putString("imageURI", this$6.items.get(this$6.selectedIndex).imageUri);
                bundle2.putString("store_location", this$6.items.get(this$6.selectedIndex).storeLocation);
                SharedPreferences sharedPreferences = this$6.sharedPref;
                if (sharedPreferences != null) {
                    bundle2.putInt("item_suggestion", sharedPreferences.getInt("item_suggestion", 0));

                    AddItemBottomSheetFragment fItemBottomSheet = new AddItemBottomSheetFragment();
                    fItemBottomSheet.setArguments(bundle2);
                    fItemBottomSheet.show(this$6.getSupportFragmentManager(), "BottomSheetDialog");
                    // Unlike add, edit also hides the item actions once the sheet is shown.
                    this$6.showItemActions(false);
                } else Intrinsics.throwUninitializedPropertyAccessException("sharedPref");
                break;
            case 7:
                MainActivity this$7 = activity;
                Intrinsics.checkNotNullParameter(this$7, "this$0");
                // Favorite and delete both act on selectedIndex and then hide the action
                // buttons.
                this$7.addToFavorites(this$7.selectedIndex);
                this$7.showItemActions(false);
                break;
            case 8:
                MainActivity this$8 = activity;
                Intrinsics.checkNotNullParameter(this$8, "this$0");
                // The item is removed before the actions are hidden, using selectedIndex as it
                // stands at click time.
                this$8.removeItem(this$8.selectedIndex);
                this$8.showItemActions(false);
                break;
            case 9:
                MainActivity this$9 = activity;
                Intrinsics.checkNotNullParameter(this$9, "this$0");
                // The filter is reset to 0 before items is checked for emptiness.
                this$9.applyFilter(0);
                if (this$9.items.isEmpty()) {
                    // With an empty list only a toast is shown, and search mode is not entered.
                    Toast.makeText(this$9, "Your List is Empty", Toast.LENGTH_SHORT).show();
                } else {
                    // searchMode is set before any view is checked, so it stays true even if a
                    // missing view throws below.
                    this$9.searchMode = true;
                    SearchView searchView = this$9.searchView;
                    if (searchView != null) {
                        searchView.setVisibility(View.VISIBLE);
                        // searchView is read again here, and both reads must be non-null to
                        // continue.
                        searchView = this$9.searchView;
                        if (searchView != null) {
                            searchView.setFocusable(true);
                            ((LinearLayout) this$9.findViewById(R.id.top_nav_bar)).setVisibility(View.GONE);
                            ((LinearLayout) this$9.findViewById(R.id.item_separator_ll)).setVisibility(View.GONE);
                            // By this point the top bar and the separator are already hidden,
                            // before addItemBtn is checked.
                            FloatingActionButton floatingActionButton = this$9.addItemBtn;
                            if (floatingActionButton != null) {
                                floatingActionButton.setVisibility(View.INVISIBLE);
                                // toggleView flips the view, so it is only called while the
                                // grid is shown.
                                if (!this$9.getGridMode()) {
                                    this$9.toggleView();
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("addItemBtn");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("searchView");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("searchView");
                        throw null;
                    }
                }
                break;
            default:
                MainActivity this$10 = activity;
                Intrinsics.checkNotNullParameter(this$10, "this$0");
                // 8388611 is Gravity.START, the same value as GravityCompat.START. This branch
                // therefore toggles the start-side drawer: it closes it if open and opens it
                // otherwise.
                boolean isDrawerOpen = this$10.getDrawerLayout().isDrawerOpen(8388611);
                DrawerLayout navigationView = this$10.getDrawerLayout();
                if (isDrawerOpen) navigationView.closeDrawer(8388611); else navigationView.openDrawer(8388611);
                break;
        }
    }
}
