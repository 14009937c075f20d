package app.attrs;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quasarix.otoreport.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows of scheduled transactions, each a HashMap<String,String> as JadwalTrxActivity builds it.
 * The hidden iddata_text holds "iddata", which is "showmore" on the row that loads the next page;
 * that row shows only its label and no action button.
 */
public class ScheduleAdapter extends BaseAdapter {
    private final Activity activity;
    private final ArrayList items;

    public ScheduleAdapter(Activity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(activity).inflate(R.layout.list_schedule, parent, false);

        HashMap<String, String> item = (HashMap<String, String>) items.get(position);
        ((TextView) convertView.findViewById(R.id.iddata_text)).setText(item.get("iddata"));
        ((TextView) convertView.findViewById(R.id.jenis_text)).setText(item.get("jenisjadwal"));
        ((TextView) convertView.findViewById(R.id.waktu_text)).setText(item.get("waktujadwal"));
        ((TextView) convertView.findViewById(R.id.tujuan_text)).setText(item.get("tujuan"));
        ((TextView) convertView.findViewById(R.id.keterangan_text)).setText(item.get("keterangan"));
        convertView.findViewById(R.id.action_btn).setVisibility("showmore".equals(item.get("iddata")) ? View.GONE : View.VISIBLE);
        return convertView;
    }
}
