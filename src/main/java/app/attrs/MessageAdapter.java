/*
 * Binds chat-style message rows from a list of string maps into the list_message layout, reusing
 * recycled row views. A row whose iddata is "showmore" becomes a centred label that shows its kode
 * text and hides the status area. Any other row becomes a message bubble whose side and background
 * come from its jenis and status values. Since rows are recycled, each branch sets again every
 * visibility, background and alignment rule that the other branch may have changed.
 */
package app.attrs;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quasarix.otoreport.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MessageAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * Row data; getView casts each element to HashMap<String, String>.
     */
    private ArrayList items;
    /**
     * Static, so each constructor call replaces the inflater that every instance uses.
     */
    private static LayoutInflater inflater = null;

    public MessageAdapter(Activity a, ArrayList d) {
        activity = a;
        items = d;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return items.size();
    }

    /**
     * Returns the position itself, not the row map; callers that need the data must read the list
     * they passed in.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = inflater.inflate(R.layout.list_message, null);

        TextView iddata = convertView.findViewById(R.id.lmIDData);
        TextView tglkirim = convertView.findViewById(R.id.lmTGLKirimValue);
        TextView pesan = convertView.findViewById(R.id.lmPesanValue);
        TextView showMore = convertView.findViewById(R.id.lmShowMore);
        LinearLayout plstatus = convertView.findViewById(R.id.lmStatusLayout);
        LinearLayout statuspesan = convertView.findViewById(R.id.lmStatusPesan);
        View view = convertView.findViewById(R.id.lg_view);

        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());

        // Keys read: iddata, tgl and pesan on every row, kode on show-more rows, jenis on message
        // rows, and status on rows whose jenis is not outbox. The values tested with equals
        // (iddata, jenis, status) must be non-null where they are read.
        HashMap<String, String> pesan_item = (HashMap<String, String>) items.get(position);

        iddata.setText(pesan_item.get("iddata"));
        tglkirim.setText(pesan_item.get("tgl"));
        pesan.setText(pesan_item.get("pesan"));
        if(pesan_item.get("iddata").equals("showmore")){
            showMore.setGravity(Gravity.CENTER);
            showMore.setText(pesan_item.get("kode"));
            showMore.setGravity(Gravity.CENTER);
            showMore.setTextColor(ContextCompat.getColor(activity, R.color.abu3));
            showMore.setTypeface(null, Typeface.NORMAL);
            view.setBackgroundResource(R.drawable.widget_layout_bdge);
            // The centring rules are added to the existing params. The message branch never
            // removes them; it hides this view instead.
            RelativeLayout.LayoutParams paramss = (RelativeLayout.LayoutParams)showMore.getLayoutParams();
            paramss.addRule(RelativeLayout.CENTER_HORIZONTAL);
            paramss.addRule(RelativeLayout.CENTER_VERTICAL);
            showMore.setLayoutParams(paramss);
            showMore.setVisibility(View.VISIBLE);
            plstatus.setVisibility(View.GONE);
        }
        else{
            showMore.setVisibility(View.GONE);
            plstatus.setVisibility(View.VISIBLE);

            // gravity applied to the bubble, the date and the message text
            int side;
            RelativeLayout.LayoutParams lLayout3;
            // Outbox messages sit on the left with the purple bubble and no status-9 strip; every
            // other message sits on the right.
            if(pesan_item.get("jenis").equals("outbox")){
                LinearLayout statuspesan9 = convertView.findViewById(R.id.lmStatusPesan9);
                statuspesan9.setVisibility(View.GONE);
                statuspesan.setBackgroundResource(R.drawable.bubble_lawan_bicara_purple_shape);
                LinearLayout.LayoutParams lLayout1 = (LinearLayout.LayoutParams)statuspesan.getLayoutParams();
                side = Gravity.LEFT;
                lLayout1.gravity = Gravity.LEFT;
                statuspesan.setLayoutParams(lLayout1);

                lLayout3 = (RelativeLayout.LayoutParams)plstatus.getLayoutParams();
                // addRule with 0 removes the opposite alignment that a recycled row may still
                // carry, so left and right alignment are never set together; the else branch does
                // the same in reverse.
                lLayout3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                lLayout3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            }
            else{
                // Status "9" gets its own bubble and shows the status-9 strip; any other status
                // gets the regular bubble and hides that strip.
                if(pesan_item.get("status").equals("9")){
                    statuspesan.setBackgroundResource(R.drawable.bubble_status_9_shape);
                    LinearLayout statuspesan9 = convertView.findViewById(R.id.lmStatusPesan9);
                    statuspesan9.setVisibility(View.VISIBLE);
                }
                else{
                    statuspesan.setBackgroundResource(R.drawable.bubble_mine_shape);
                    LinearLayout statuspesan9 = convertView.findViewById(R.id.lmStatusPesan9);
                    statuspesan9.setVisibility(View.GONE);
                }
                LinearLayout.LayoutParams lLayout2 = (LinearLayout.LayoutParams)statuspesan.getLayoutParams();
                side = Gravity.RIGHT;
                lLayout2.gravity = Gravity.RIGHT;
                statuspesan.setLayoutParams(lLayout2);

                lLayout3 = (RelativeLayout.LayoutParams)plstatus.getLayoutParams();
                lLayout3.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                lLayout3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }
            plstatus.setLayoutParams(lLayout3);

            // The date and the message text follow the side chosen above, so both line up with the
            // bubble.
            LinearLayout.LayoutParams lLayout_date = (LinearLayout.LayoutParams)tglkirim.getLayoutParams();
            lLayout_date.gravity = side;
            tglkirim.setLayoutParams(lLayout_date);

            LinearLayout.LayoutParams lLayout_pesan = (LinearLayout.LayoutParams)pesan.getLayoutParams();
            lLayout_pesan.gravity = side;
            pesan.setLayoutParams(lLayout_pesan);
            // Removes the show-more background that a recycled row may still have.
            view.setBackgroundResource(0); // 0 clears the background
        }

        return convertView;
    }
}
