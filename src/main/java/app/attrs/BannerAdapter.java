package app.attrs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Pages of banner images. Each item is a HashMap with "gambar" (a drawable id as text), "jenis"
 * and "link"; a touch pauses the slides, and a tap on a "jenis" "4" item opens its "link" code.
 */
public class BannerAdapter extends PagerAdapter {
    private final Context context;
    private final ArrayList items;
    private final int height;
    private final HomeViewModel viewModel;

    public BannerAdapter(Context context, ArrayList items, int height, HomeViewModel viewModel) {
        this.context = context;
        this.items = items;
        this.height = height;
        this.viewModel = viewModel;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView image = new ImageView(context);
        container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        bind(image, (HashMap) items.get(position), height, viewModel);
        return image;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    /** Shows item in image at height dp and gives it the touch and tap of a banner. */
    @SuppressLint("ClickableViewAccessibility")
    static void bind(ImageView image, HashMap item, int height, HomeViewModel viewModel) {
        image.getLayoutParams().height = (int) (height * image.getResources().getDisplayMetrics().density);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(image).load(Integer.parseInt((String) item.get("gambar"))).into(image);
        image.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                viewModel.setAutoSlide(false);
            }
            return false;
        });
        image.setOnClickListener(v -> {
            if ("4".equals(item.get("jenis"))) {
                viewModel.setSelectedMenu((String) item.get("link"));
            }
        });
    }
}
