/*
 * Supplies the pages of a slider. Each page shows the title, detail and image stored at the same
 * index in three parallel lists, inside a fragment_slider layout. The page count comes from titles
 * alone. details and images must therefore be at least as long, or binding a page throws
 * IndexOutOfBoundsException. images holds drawable resource ids, which are passed to
 * setImageResource.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garsalix.shoplist.R;

import java.util.List;

public final class ImageSliderAdapter extends RecyclerView.Adapter {

    public List<String> details;
    /**
     * Drawable resource ids. A null entry fails when intValue unboxes it.
     */
    public List<Integer> images;
    public List<String> titles;

    public ImageSliderAdapter(List<String> titles, List<String> details, List<Integer> images) {
        this.titles = titles;
        this.details = details;
        this.images = images;
    }

    public int getItemCount() {
        return this.titles.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder sliderViewHolder, int position) {
        ((SliderViewHolder) sliderViewHolder).titleView.setText((CharSequence) this.titles.get(position));
        ((SliderViewHolder) sliderViewHolder).detailView.setText((CharSequence) this.details.get(position));
        ((SliderViewHolder) sliderViewHolder).imageView.setImageResource(this.images.get(position).intValue());
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_slider, parent, false);
        return new SliderViewHolder(view);
    }

    /**
     * An inner, non-static class, so each holder also keeps a reference to its adapter.
     */
    public final class SliderViewHolder extends RecyclerView.ViewHolder {

        public final TextView titleView;
        public final TextView detailView;
        public final ImageView imageView;

        public SliderViewHolder(View itemView) {
            super(itemView);
            View findViewById = itemView.findViewById(R.id.fragment_title);
            this.titleView = (TextView) findViewById;
            View findViewById2 = itemView.findViewById(R.id.fragment_detail);
            this.detailView = (TextView) findViewById2;
            View findViewById3 = itemView.findViewById(R.id.fragment_image);
            this.imageView = (ImageView) findViewById3;
        }
    }
}
