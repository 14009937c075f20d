/*
 * Shows a searchable list of string maps as grid rows. items holds the full list and filteredItems
 * the visible one; both start as the same list, and getCount, getItem and getView read only
 * filteredItems. ItemFilter keeps the entries whose nama or keterangan contains the query,
 * ignoring case, or restores the full list when the query is empty. It then swaps the visible list
 * and refreshes the list view. getView binds text, an alternating background, an optional image
 * from a URL or mipmap name, and a new-item badge.
 */
package app.attrs;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.quasarix.otoreport.R;
import com.quasarix.otoreport.library.setting;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchableListAdapter extends BaseAdapter implements Filterable {
    private Activity activity;
    private ArrayList items;
    private ArrayList filteredItems;
    setting settings;
    /**
     * Static, so each constructor call replaces the inflater that every instance uses.
     */
    private static LayoutInflater inflater = null;
    /**
     * Created on the first getFilter call, which the constructor makes, so a single filter serves
     * every query.
     */
    private ItemFilter itemFilter;

    public SearchableListAdapter(Activity a, ArrayList d) {
        activity = a;
        items = d;
        filteredItems = d;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        settings = new setting(activity.getApplicationContext());
        getFilter();
    }

    @Override
    public HashMap getItem(int position) {
        return (HashMap)filteredItems.get(position);
    }

    /**
     * Tests the lowest bit, so 3 counts as odd and 4 does not.
     */
    boolean isOdd(int number){
        return (number & 0x1) != 0;
    }

    public int getCount() {
        return filteredItems.size();
    }

    @Override
    public Filter getFilter() {
        if (itemFilter == null)
            itemFilter = new ItemFilter();
        return itemFilter;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = inflater.inflate(R.layout.list_grid, null);

        TextView iddata = convertView.findViewById(R.id.lgIDValue);
        TextView name = convertView.findViewById(R.id.lgNameValue);
        TextView info = convertView.findViewById(R.id.lgInfoValue);
        TextView pangkat = convertView.findViewById(R.id.lgPangkatValue);
        ImageView gambar = convertView.findViewById(R.id.lgImageValue);
        ImageView btNew = convertView.findViewById(R.id.beritabaru);
        View view = convertView.findViewById(R.id.lg_view);

        // Positions index filteredItems, so after filtering they refer to the visible entries, not
        // to the full list.
        HashMap<String, String> suplier_item = getItem(position);

        iddata.setText(suplier_item.get("itemId"));
        name.setText(suplier_item.get("nama"));
        info.setText(suplier_item.get("keterangan"));
        // Rows at odd positions (1, 3, 5 and so on) get the olive border and the rest get the
        // plain one; the pattern follows the rows as shown.
        view.setBackgroundResource(isOdd(position) ? R.drawable.widget_container_border_olive : R.drawable.widget_container_border);
        if(gambar != null) {
            float ptx= this.activity.getApplicationContext().getResources().getDisplayMetrics().density;
            // When there is no image, Glide's request for this recycled view is cleared so that an
            // earlier row's image does not stay.
            if(suplier_item.get("gambar") == null || suplier_item.get("gambar").equals(""))
                Glide.with(this.activity.getApplicationContext()).clear(gambar);
            else{
                // Sets the height to 70 dp in pixels; a density of 2.0 gives 140.
                gambar.getLayoutParams().height = (int)(70*ptx);
                RequestBuilder imageRequest;
                // Any value containing "http", in any case, is loaded as a URL with only its scheme
                // lower-cased. Other values are looked up as a mipmap name in this package.
                if(suplier_item.get("gambar").toLowerCase().contains("http")){
                    String urlnya = Uri.parse(suplier_item.get("gambar")).normalizeScheme().toString();
                    imageRequest = Glide.with(this.activity.getApplicationContext()).load(urlnya);
                }
                else{
                    // The name is lower-cased before the lookup, so "Logo" resolves to the mipmap
                    // named logo.
                    int resId = this.activity.getApplicationContext().getResources().getIdentifier(suplier_item.get("gambar").toLowerCase(), "mipmap", this.activity.getApplicationContext().getPackageName());
                    imageRequest = Glide.with(this.activity.getApplicationContext()).load(resId).fitCenter();
                }
                imageRequest.into(gambar);
            }
        }
        // Every row needs a baru value; only "1" shows the badge.
        btNew.setVisibility(suplier_item.get("baru").equals("1") ? View.VISIBLE : View.GONE);
        return convertView;
    }

    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Android's Filter calls this method on a worker thread and calls publishResults on
            // the UI thread, so this method only builds a new list and never touches
            // filteredItems.
            FilterResults filterResults = new FilterResults();
            if (constraint != null && constraint.length() > 0) {
                ArrayList filterList = new ArrayList();
                // loop the original array to filter the result using filter condition.
                for ( int i = 0, l = items.size(); i < l; i++) {
                    HashMap<String, String> filterableString = (HashMap<String, String>) items.get(i);

                    // A substring test on lower-cased text, so the query "ban" matches nama
                    // "Banner". Both nama and keterangan must be non-null on every item.
                    if ((filterableString.get("nama").toLowerCase().contains(constraint.toString().toLowerCase())) || (filterableString.get("keterangan").toLowerCase().contains(constraint.toString().toLowerCase()))) {
                        filterList.add(filterableString);
                    }
                }
                filterResults.count = filterList.size();
                filterResults.values = filterList;
            } else {
                // if constraint is null or empty return the original list
                filterResults.count = items.size();
                // Publishes the full list itself, so filteredItems again refers to items.
                filterResults.values = items;
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The list is swapped before notifying so that getCount and getView use the new list
            // immediately.
            filteredItems = (ArrayList) results.values;
            notifyDataSetChanged();
        }
    }
}
