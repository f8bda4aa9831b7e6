package link;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.garsalix.shoplist.MainActivity;
import com.garsalix.shoplist.R;

import app.item.MyLocationBottomSheetFragment;

/**
 * Deferred actions chosen by the constructor: the MainActivity form (mode 0) starts the given
 * intent, the MyLocationBottomSheetFragment form (mode 1) shows the saved map image
 * (fragment.mapUri) in the sheet's view.
 */
public final class LinkOpenRunnable implements Runnable {
    public final int mode;
    public final Object target;
    public final Intent intent;
    public final View view;

    public LinkOpenRunnable(MainActivity mainActivity, Intent intent) {
        this.mode = 0;
        this.target = mainActivity;
        this.intent = intent;
        this.view = null;
    }

    public LinkOpenRunnable(MyLocationBottomSheetFragment fragment, View view) {
        this.mode = 1;
        this.target = fragment;
        this.intent = null;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                MainActivity mainActivity = (MainActivity) target;
                mainActivity.startActivity(intent);
                break;
            default:
                MyLocationBottomSheetFragment fragment = (MyLocationBottomSheetFragment) target;
                // The snapshot is saved under a fixed name, so the file is read as it is now; a
                // missing file leaves the image empty.
                ImageView mapImage = view.findViewById(R.id.map_snapshot_iv);
                mapImage.setImageBitmap(BitmapFactory.decodeFile(fragment.mapUri.getPath()));
        }
    }
}
