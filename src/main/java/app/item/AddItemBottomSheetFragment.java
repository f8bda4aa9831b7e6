/*
 * Bottom sheet for adding a shopping item or editing one, driven by its fragment arguments.
 * onViewCreated may load name suggestions from the item_suggestion table into the autocomplete
 * field, fills the unit spinner, and prefills every field when "editItem" is true. Photo add and
 * remove taps go to PhotoPickerClickListener, and the cropped image comes back through
 * onActivityResult, which sets photoUri and swaps the two photo buttons. Saving is handed to
 * ItemSaveListener and voice input to ActionClickListener, and each of them receives this
 * fragment.
 */
package app.item;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.garsalix.shoplist.MainActivity;
import com.garsalix.shoplist.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import app.adapter.ActionClickListener;
import app.database.ShopListDbHelper;

public class AddItemBottomSheetFragment extends BottomSheetDialogFragment {
    public ImageView imageContainer;

    /**
     * These start as empty strings rather than null. imagePath is replaced from the "imageURI"
     * argument in edit mode.
     */
    public String itemName = "";
    public String storeLocation = "";
    public String quantity = "";
    public String imagePath = "";

    public MainActivity mainActivity;

    public Uri photoUri;
    public TextView addPhotoButton;
    public TextView removePhotoButton;
    public float price;

    public AddItemBottomSheetFragment() {
        // photoUri is non-null from construction, so it holds Uri.EMPTY until a crop result
        // arrives.
        photoUri = Uri.EMPTY;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are handled only for request code 203. Any other request returns after the super
        // call.
        if (requestCode != 203) return;
        // result stays null when the result Intent carries no data.
        final CropImage.ActivityResult result = data != null ? (CropImage.ActivityResult) data.getParcelableExtra("CROP_IMAGE_EXTRA_RESULT") : null;
        if (resultCode != -1) { if (resultCode == 204) Objects.requireNonNull(result); }
        else {
            // resultCode -1 is Activity.RESULT_OK. Only that case changes photoUri and the views.
            photoUri = result.getUri();
            final Bitmap bitmap;
            try {
                // An IOException from decoding the image is rethrown unchecked through
                // sneakyThrow, so the override keeps its signature.
                bitmap = MediaStore.Images.Media.getBitmap(requireActivity().getContentResolver(), photoUri);
            } catch (IOException e) {
                throw sneakyThrow(e);
            }
            final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, byteArrayOutputStream);
            // The image is shown, and add is hidden while remove is shown, so only one of the two
            // photo buttons is visible at a time. Edit mode uses the same toggle.
            imageContainer.setVisibility(View.VISIBLE);
            imageContainer.setImageBitmap(bitmap);
            addPhotoButton.setVisibility(View.GONE);
            removePhotoButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bottom_sheet_add_item_fragment, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        final AutoCompleteTextView item_name_edit_text = view.findViewById(R.id.item_name_edit_text);
        final EditText store_location_edit_text = view.findViewById(R.id.store_location_edit_text);
        final EditText quantity_edit_text = view.findViewById(R.id.quantity_edit_text);
        final EditText price_edit_text = view.findViewById(R.id.price_edit_text);
        final Spinner add_item_unit_spinner = view.findViewById(R.id.add_item_unit_spinner);

        imageContainer = view.findViewById(R.id.image_iv);

        addPhotoButton = view.findViewById(R.id.add_photo_tv);
        // Both photo buttons share one listener class: action 0 adds a photo and action 1 removes
        // it.
        addPhotoButton.setOnClickListener(new PhotoPickerClickListener(this, 0));

        removePhotoButton = view.findViewById(R.id.remove_photo_tv);
        removePhotoButton.setOnClickListener(new PhotoPickerClickListener(this, 1));

        /* Check if the user needs item suggestion */
        int userWantsSuggestion = requireArguments().getInt("item_suggestion", 0);
        // Suggestions load when the argument is 0 or absent, since the default is 0. Any other
        // value leaves the name field without an adapter.
        if (userWantsSuggestion == 0) {
            final ShopListDbHelper shopListDbHelper = new ShopListDbHelper(requireContext());

            final List<String> suggestionList = new ArrayList<>();
            final SQLiteDatabase dbRead = shopListDbHelper.getReadableDatabase();

            // The item_name column of every row becomes one suggestion. An empty table gives an
            // empty list and no suggestions.
            final Cursor cursor = dbRead.rawQuery("SELECT * from item_suggestion", null);
            if (cursor.moveToFirst()) {
                do {
                    final String itemName = cursor.getString(cursor.getColumnIndex("item_name"));
                    suggestionList.add(itemName);
                } while (cursor.moveToNext());
            }
            // The cursor and the database are closed before the adapter is built, which is fine
            // because the names are already copied into suggestionList.
            cursor.close();
            dbRead.close();

            final ArrayAdapter<String> adapter = new ArrayAdapter<>(
                    requireContext(),
                    android.R.layout.simple_list_item_1,
                    suggestionList
            );
            item_name_edit_text.setAdapter(adapter);
        }

        // The same unitSuggestion array is read again in edit mode to find the spinner position of
        // the stored unit.
        final ArrayAdapter<CharSequence> adapterForUnitSpinner = ArrayAdapter.createFromResource(
                requireContext(),
                R.array.unitSuggestion,
                android.R.layout.simple_spinner_item
        );
        adapterForUnitSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        add_item_unit_spinner.setAdapter(adapterForUnitSpinner);

        final boolean shouldEditItem = requireArguments().getBoolean("editItem", false);

        final String oldItemName = requireArguments().getString("item_name");
        // "item_name" must be present in both modes. When it is missing, requireNonNull throws
        // even for a new item.
        Objects.requireNonNull(oldItemName);

        if (shouldEditItem) {
            item_name_edit_text.setText(oldItemName);
            store_location_edit_text.setText(requireArguments().getString("store_location"));

            final String[] units = getResources().getStringArray(R.array.unitSuggestion);
            final String quantityWithUnits = requireArguments().getString("quantity");
            Objects.requireNonNull(quantityWithUnits);

            // The stored quantity is split on single spaces into number and unit. For example, "2
            // kg" gives the quantity text "2" and selects the index of "kg" in unitSuggestion. The
            // value must contain a space, otherwise get(1) throws.
            final List<String> quantityWithUnitList = kotlin.text.StringsKt.split(quantityWithUnits, new String[] {" "}, false, 0);

            quantity_edit_text.setText(quantityWithUnitList.get(0));

            final Object object = quantityWithUnitList.get(1);
            final int selectedIndex = Arrays.asList(units).indexOf(object);
            add_item_unit_spinner.setSelection(selectedIndex);

            // The float is shown as String.valueOf renders it, so 3 shows as "3.0" and 2.5 as
            // "2.5".
            price_edit_text.setText(String.valueOf(requireArguments().getFloat("price")));

            // The argument defaults to "", so the length check below skips loading when no image
            // was stored.
            imagePath = requireArguments().getString("imageURI","");

            try {
                if (imagePath.length() > 0) {
                    final File file = new File(imagePath);
                    // Picasso loads the file into imageContainer and shows the empty_shopping_bag
                    // drawable if loading fails.
                    final RequestCreator itemImage = Picasso.get().load(Uri.fromFile(file));
                    itemImage.error(R.drawable.empty_shopping_bag);
                    itemImage.into(imageContainer, null);

                    imageContainer.setVisibility(View.VISIBLE);
                    addPhotoButton.setVisibility(View.GONE);
                    removePhotoButton.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) { System.out.println(e.getMessage());}
        }

        final FloatingActionButton fab_add2List = view.findViewById(R.id.bottom_dialog_add_item_btn);
        // The listener gets the input views, the edit flag and oldItemName, which is read from the
        // arguments before the user can change the name field.
        fab_add2List.setOnClickListener(new ItemSaveListener(
                this,
                item_name_edit_text,
                store_location_edit_text,
                quantity_edit_text,
                price_edit_text,
                add_item_unit_spinner,
                shouldEditItem,
                oldItemName
        ));

        final ImageView ivSpeakToAddItem = view.findViewById(R.id.speak_to_add_item_mic);
        // The mic icon and the name field go to ActionClickListener together with this fragment.
        ivSpeakToAddItem.setOnClickListener(new ActionClickListener(
                this,
                ivSpeakToAddItem,
                item_name_edit_text
        ));
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable throwable) throws T {
        // The cast to T is unchecked and erased, so the original checked exception is thrown as
        // is. The RuntimeException return type lets callers write throw sneakyThrow(e).
        throw (T) throwable;
    }
}
