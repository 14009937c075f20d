/*
 * Lists the banner items in a RecyclerView. Each row is inflated from the given layout and passed
 * to BannerAdapter.bind, so these rows share the pager's sizing, image loading, pause-on-touch and
 * menu-on-tap behaviour through the same HomeViewModel.
 */
package app.attrs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quasarix.otoreport.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The promo strip: banner items (see BannerAdapter) in rows of the given layout, whose image is
 * slider_image.
 */
public class PromoAdapter extends RecyclerView.Adapter<PromoAdapter.Holder> {
    private final Context context;
    private final ArrayList items;
    private final int layout;
    private final int height;
    private final HomeViewModel viewModel;

    public PromoAdapter(Context context, ArrayList items, int layout, int height, HomeViewModel viewModel) {
        this.context = context;
        this.items = items;
        this.layout = layout;
        this.height = height;
        this.viewModel = viewModel;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; the layout must
        // contain slider_image or the holder's image is null.
        return new Holder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // bind sets the height in dp on the image's existing layout params, which an inflated
        // child already has: 120 at density 2 gives 240 px.
        BannerAdapter.bind(holder.image, (HashMap) items.get(position), height, viewModel);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;

        Holder(View view) {
            super(view);
            image = view.findViewById(R.id.slider_image);
        }
    }
}
