/*
 * Binds prize rows from a list of string maps into the list_prize layout, reusing recycled views.
 * Each row shows four text values and loads the prize image from a URL built from the server base
 * address.
 */
package app.attrs;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quasarix.otoreport.R;
import com.quasarix.otoreport.library.setting;

import java.util.ArrayList;
import java.util.HashMap;

public class PrizeAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList items;
    setting settings;
    /**
     * Static, so each constructor call replaces the inflater that every instance uses.
     */
    private static LayoutInflater inflater = null;

    public PrizeAdapter(Activity a, ArrayList b) {
        activity = a;
        items = b;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        settings = new setting(activity.getApplicationContext());
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        // Returns the position itself rather than the row map.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = inflater.inflate(R.layout.list_prize, null);

        TextView iddata = convertView.findViewById(R.id.lgIDValue);
        TextView name = convertView.findViewById(R.id.prComboValue);
        TextView info = convertView.findViewById(R.id.prNameValue);
        TextView supplier = convertView.findViewById(R.id.prPointValue);
        ImageView gambar = convertView.findViewById(R.id.prImageValue);
        convertView.findViewById(R.id.lg_view);

        HashMap<String, String> suplier_item = (HashMap<String, String>) items.get(position);

        iddata.setText(suplier_item.get("iddata"));
        // The views are not bound to the keys their names suggest: name shows kode, info shows
        // nama and supplier shows poin.
        name.setText(suplier_item.get("kode"));
        info.setText(suplier_item.get("nama"));
        supplier.setText(suplier_item.get("poin"));

        // For a gambar value of "a.png", the URL is setting.baseUrl followed by
        // "images/hadiah/a.png".
        String imagelink = setting.baseUrl + "images/hadiah/" + suplier_item.get("gambar");

        // FIT_XY stretches the image to the view's bounds without keeping its aspect ratio.
        gambar.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(activity)
                .load(imagelink)
                .apply(new RequestOptions())
                .into(gambar);

        return convertView;
    }
}
