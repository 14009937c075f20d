/*
 * Binds layout home2 for the home screen. inflate() builds the view tree, optionally adds it to
 * the parent, and hands the root to the private constructor. The constructor looks up the banner
 * pager and each tile's layout and icon by id once and keeps them in final fields, so callers
 * reuse these references instead of searching the tree again. The root must be a ScrollView
 * because inflate() casts it to one.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.viewpager.widget.ViewPager;

import com.quasarix.otoreport.R;

/**
 * View binding of layout home2: its root and the views HomeFragment2 uses.
 */
public final class HomeBinding2 {
    /**
     * The inflated layout root, which getRoot() returns as is.
     */
    private final ScrollView rootView;
    public final ViewPager bannerPager;
    /**
     * Tile fields come in pairs with the same number in their ids: the layout the tests click and
     * the icon inside it.
     */
    public final LinearLayout menu423558Layout;
    public final ImageView menu423558Icon;
    public final LinearLayout menu423573Layout;
    public final ImageView menu423573Icon;
    public final LinearLayout menu423560Layout;
    public final ImageView menu423560Icon;
    public final LinearLayout menu423561Layout;
    public final ImageView menu423561Icon;
    public final LinearLayout menu423562Layout;
    public final ImageView menu423562Icon;
    public final LinearLayout menu423563Layout;
    public final ImageView menu423563Icon;
    public final LinearLayout menu423564Layout;
    public final ImageView menu423564Icon;
    public final LinearLayout menu423565Layout;
    public final ImageView menu423565Icon;
    public final LinearLayout menu423566Layout;
    public final ImageView menu423566Icon;
    public final LinearLayout menu423567Layout;
    public final ImageView menu423567Icon;
    public final LinearLayout menu423568Layout;
    public final ImageView menu423568Icon;
    public final LinearLayout menu423569Layout;
    public final ImageView menu423569Icon;
    public final LinearLayout menu431040Layout;
    public final ImageView menu431040Icon;

    /**
     * Each findViewById searches the whole tree under root and returns null when home2 has no view
     * with that id, so a field can be null without any error here.
     */
    private HomeBinding2(ScrollView root) {
        rootView = root;
        bannerPager = root.findViewById(R.id.banner_pager);
        menu423558Layout = root.findViewById(R.id.menu423558_layout);
        menu423558Icon = root.findViewById(R.id.menu423558_icon);
        menu423573Layout = root.findViewById(R.id.menu423573_layout);
        menu423573Icon = root.findViewById(R.id.menu423573_icon);
        menu423560Layout = root.findViewById(R.id.menu423560_layout);
        menu423560Icon = root.findViewById(R.id.menu423560_icon);
        menu423561Layout = root.findViewById(R.id.menu423561_layout);
        menu423561Icon = root.findViewById(R.id.menu423561_icon);
        menu423562Layout = root.findViewById(R.id.menu423562_layout);
        menu423562Icon = root.findViewById(R.id.menu423562_icon);
        menu423563Layout = root.findViewById(R.id.menu423563_layout);
        menu423563Icon = root.findViewById(R.id.menu423563_icon);
        menu423564Layout = root.findViewById(R.id.menu423564_layout);
        menu423564Icon = root.findViewById(R.id.menu423564_icon);
        menu423565Layout = root.findViewById(R.id.menu423565_layout);
        menu423565Icon = root.findViewById(R.id.menu423565_icon);
        menu423566Layout = root.findViewById(R.id.menu423566_layout);
        menu423566Icon = root.findViewById(R.id.menu423566_icon);
        menu423567Layout = root.findViewById(R.id.menu423567_layout);
        menu423567Icon = root.findViewById(R.id.menu423567_icon);
        menu423568Layout = root.findViewById(R.id.menu423568_layout);
        menu423568Icon = root.findViewById(R.id.menu423568_icon);
        menu423569Layout = root.findViewById(R.id.menu423569_layout);
        menu423569Icon = root.findViewById(R.id.menu423569_icon);
        menu431040Layout = root.findViewById(R.id.menu431040_layout);
        menu431040Icon = root.findViewById(R.id.menu431040_icon);
    }

    /**
     * Hands back the same root each time, for the caller to set as content or attach.
     */
    public ScrollView getRoot() {
        return rootView;
    }

    public static HomeBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the returned view is the layout's own root and not the parent,
        // which lets the cast below work; the parent is still used to build the root's layout
        // params.
        View root = inflater.inflate(R.layout.home2, parent, false);
        // A true flag with a null parent throws a NullPointerException here.
        if (attachToParent) {
            parent.addView(root);
        }
        // Throws ClassCastException if home2's root element is not a ScrollView.
        return new HomeBinding2((ScrollView) root);
    }
}
