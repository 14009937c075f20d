/*
 * Draws one centred text tab per title in a RecyclerView and reports taps to the listener. The
 * highlighted tab is whichever position equals selectedPosition when the row is bound, so a caller
 * changes the highlight by setting the position and then rebinding the rows.
 */
package com.quasarix.otoreport;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * A row of tabs, one per title. A tap hands the tab's position, title and view to the listener;
 * the selected tab is drawn in the accent colours.
 */
public class TabPagerAdapter extends RecyclerView.Adapter<TabPagerAdapter.Holder> {

    public interface OnTabClickListener {
        void onTabClick(int position, String title, TextView view);
    }

    private final ArrayList titles;
    private final OnTabClickListener listener;
    /**
     * The value -1 matches no position, so no tab is highlighted until one is set.
     */
    private int selectedPosition = -1;

    public TabPagerAdapter(ArrayList titles, OnTabClickListener listener) {
        this.titles = titles;
        this.listener = listener;
    }

    /**
     * This only stores the index; rows already drawn keep their colours until they are bound
     * again.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView tab = new TextView(parent.getContext());
        // Converts 12 dp to pixels: at density 2 this is 24 px on each side.
        int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
        tab.setPadding(padding, padding, padding, padding);
        tab.setGravity(Gravity.CENTER);
        return new Holder(tab);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        TextView tab = (TextView) holder.itemView;
        String title = (String) titles.get(position);
        boolean selected = position == selectedPosition;
        tab.setText(title);
        tab.setSelected(selected);
        tab.setTextColor(ContextCompat.getColor(tab.getContext(), selected ? R.color.text_02 : R.color.black));
        tab.setBackgroundResource(selected ? R.color.tab_selected : R.color.tab_normal);
        // The position is read at tap time because the holder may since have been rebound to
        // another row; the title and view are the ones from this binding.
        tab.setOnClickListener(v -> listener.onTabClick(holder.getAdapterPosition(), title, tab));
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(TextView view) {
            super(view);
        }
    }
}
