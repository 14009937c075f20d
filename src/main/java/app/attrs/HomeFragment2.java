/*
 * Builds the home screen from its binding: thirteen tiles, each with a Glide-loaded icon, a click
 * handler and a MenuItem2 entry in itemViews. It also builds a one-page banner pager, but only
 * when a member id was passed in. Tile taps and codes posted to HomeViewModel's selected menu both
 * end in MenuNavigator.navigateByCode. User states from TrxViewModel show or hide tiles by
 * matching the user id against each tile's groups string, and onResume repeats that check. The
 * banner loop runs on mainHandler every 5000 ms and moves the page only while autoSlide is true;
 * lifecycle callbacks and HomeViewModel's auto-slide flag switch that flag.
 */
package app.attrs;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Insets;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowMetrics;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.quasarix.otoreport.R;
import com.quasarix.otoreport.library.HomeState;
import com.quasarix.otoreport.library.ListHelper;
import com.quasarix.otoreport.library.MenuItem2;
import com.quasarix.otoreport.library.setting;

import databinding.HomeBinding2;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Home screen. It shows a grid of menu tiles, each routed by a fixed code through MenuNavigator,
 * and a banner pager that auto-advances. Tile visibility follows the shared TrxViewModel
 * state.
 */
public class HomeFragment2 extends Fragment implements View.OnClickListener {

    /**
     * Set in onCreateView and nulled in onDestroyView, so it is only usable between those calls;
     * onViewCreated reads it for every tile and for the pager.
     */
    private HomeBinding2 binding;
    /**
     * Activity-scoped, so it is shared with the activity's other fragments; it carries the
     * selected menu code and the auto-slide flag, which are both observed and written here.
     */
    private HomeViewModel mainViewModel;
    private TrxViewModel sessionViewModel;
    /**
     * Main-looper handler created in onViewCreated that carries the banner loop; onDestroyView and
     * onDestroy both clear its queue.
     */
    private Handler mainHandler;
    /**
     * Non-null only while a delayed auto-slide resume is pending; applyAutoSlide uses null to mean
     * that nothing is scheduled.
     */
    private Handler resumeHandler;
    int slideIndex = 0;
    HashMap bannerItem;
    HashMap extras = new HashMap();
    /**
     * Read by advanceSlide on each tick. It is true after onViewCreated and onResume, false after
     * onPause, onStop and onDestroy, and also toggled by applyAutoSlide.
     */
    boolean autoSlide = false;
    boolean loaded = false;
    int screenWidth;
    int itemWidth;
    /**
     * Last accepted user state. It starts as a fresh HomeState and is replaced by applySession
     * whenever a state with a non-empty key arrives; onResume reads its user id.
     */
    HomeState session = new HomeState();
    String firstText="";
    String secondText="";
    String thirdText="";
    String fourthText="";
    String fifthText="";
    String sixthText="";
    /**
     * Comes from the idmem argument; only a non-empty value makes onViewCreated build and start
     * the banner.
     */
    String memberId = "";
    private int homeType;
    /**
     * One MenuItem2 per tile, in creation order. It is built in onViewCreated and walked by
     * onResume and applySession to set each tile's visibility.
     */
    private ArrayList itemViews;
    /**
     * User id of the last visibility pass or accepted state.
     */
    private String selectedId;
    setting settings;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        binding = HomeBinding2.inflate(inflater, container, false);
        return binding.getRoot();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
        // The slide loop of this view ends here; onViewCreated starts a new one.
        mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Sets the home and idmem arguments. onCreate reads them through getArguments() without a null
     * check, so the fragment must be created with these arguments.
     */
    public static HomeFragment2 newInstance(int home, String idmem) {
        HomeFragment2 fragment = new HomeFragment2();

        Bundle args = new Bundle();
        args.putInt("home", home);
        args.putString("idmem", idmem);
        fragment.setArguments(args);

        return fragment;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        homeType = getArguments().getInt("home");
        memberId = getArguments().getString("idmem");
        // On a device that is low-RAM or has a memory class under 128 MB, the measured width is
        // halved and itemWidth is half of that. For example, 1080 px becomes 540 and 270 on such a
        // device, and stays 1080 with 540 otherwise.
        screenWidth = getScreenWidth(getActivity());
        screenWidth = hasHighMemory() ? screenWidth : screenWidth / 2;
        itemWidth = screenWidth / 2;
        // Scoped to the activity, so every fragment of that activity sees the same TrxViewModel.
        sessionViewModel = new ViewModelProvider(requireActivity()).get(TrxViewModel.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        autoSlide = false;
        mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Stops page changes while the fragment is paused. The handler loop keeps ticking until the
     * view is destroyed, and onResume turns sliding back on.
     */
    public void onPause() {
        super.onPause();
        autoSlide = false;
    }

    /**
     * On API 30 and above, returns the window bounds width less the left and right system-bar
     * insets, counted even when the bars are hidden; for example, 1080 minus 0 and 48 gives 1032.
     * Older versions return the default display's widthPixels.
     */
    public static int getScreenWidth(Activity activity) {
        if (android.os.Build.VERSION.SDK_INT >= 30) {
            final WindowMetrics metrics = activity.getWindowManager().getCurrentWindowMetrics();
            // Gets all excluding insets
            final WindowInsets windowInsets = metrics.getWindowInsets();
            Insets insets = windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
            int insetsWidth = insets.right + insets.left;
            return metrics.getBounds().width() - insetsWidth;
        }
        else{
            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            return displayMetrics.widthPixels;
        }
    }

    public void onResume() {
        super.onResume();
        autoSlide = true;

        // Skipped while the session's user id is empty. A tile is hidden when
        // ListHelper.containsCode finds the id wrapped in pipes in its groups string, so id 7 is
        // looked up as "|7|". itemViews already exists because onViewCreated runs before onResume
        // for a shown view.
        if (!session.getUserId().isEmpty()) {
            selectedId = session.getUserId();
            for (int i = 0; i < itemViews.size(); i++) {
                MenuItem2 itemview = (MenuItem2) itemViews.get(i);
                boolean isHideByid = ListHelper.containsCode(itemview.getGroups(), "|" + selectedId + "|");
                View view = itemview.getView();
                if (isHideByid) {
                    view.setVisibility(View.GONE);
                } else {
                    view.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public void onStop() {
        super.onStop();
        autoSlide = false;
    }

    /**
     * True only when the system does not flag the device as low-RAM and the per-app memory class
     * is at least 128 MB.
     */
    boolean hasHighMemory() {
        ActivityManager activityManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        Boolean isLowRamDevice = activityManager.isLowRamDevice();
        return !isLowRamDevice && activityManager.getMemoryClass() >= 128;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        settings = new setting(getActivity());
        autoSlide = true;
        mainViewModel = new ViewModelProvider(requireActivity()).get(HomeViewModel.class);
        mainHandler = new Handler(android.os.Looper.getMainLooper());
        MenuNavigator menuNavigator = new MenuNavigator(getActivity(), session);
        itemViews = new ArrayList();

        RequestBuilder iconRequest;

        // Each tile takes the same four steps: load its icon at 144x144 into its image view, take
        // its layout, route the layout's click to the matching openMenu method, and record it in
        // itemViews with its code and an empty groups string.
        iconRequest = Glide.with(getActivity()).load(R.mipmap.janji_selayang_pandang).override(144, 144);
        iconRequest.into(binding.menu423558Icon);
        LinearLayout menu423558 = binding.menu423558Layout;
        menu423558.setOnClickListener(v -> openMenu423558(menuNavigator, v));
        itemViews.add(new MenuItem2("423558", "", menu423558));

        iconRequest = Glide.with(getActivity()).load(R.mipmap.items_banner).override(144, 144);
        iconRequest.into(binding.menu423573Icon);
        LinearLayout menu423573 = binding.menu423573Layout;
        menu423573.setOnClickListener(v -> openMenu423573(menuNavigator, v));
        itemViews.add(new MenuItem2("423573", "", menu423573));

        iconRequest = Glide.with(getActivity()).load(R.mipmap.items_pkmn).override(144, 144);
        iconRequest.into(binding.menu423560Icon);
        LinearLayout menu423560 = binding.menu423560Layout;
        menu423560.setOnClickListener(v -> openMenu423560(menuNavigator, v));
        itemViews.add(new MenuItem2("423560", "", menu423560));

        iconRequest = Glide.with(getActivity()).load(R.mipmap.items_pktp).override(144, 144);
        iconRequest.into(binding.menu423561Icon);
        LinearLayout menu423561 = binding.menu423561Layout;
        menu423561.setOnClickListener(v -> openMenu423561(menuNavigator, v));
        itemViews.add(new MenuItem2("423561", "", menu423561));

        iconRequest = Glide.with(getActivity()).load(R.mipmap.items_prk).override(144, 144);
        iconRequest.into(binding.menu423562Icon);
        LinearLayout menu423562 = binding.menu423562Layout;
        menu423562.setOnClickListener(v -> openMenu423562(menuNavigator, v));
        itemViews.add(new MenuItem2("423562", "", menu423562));

        iconRequest = Glide.with(getActivity()).load(R.mipmap.items_psng).override(144, 144);
        iconRequest.into(binding.menu423563Icon);
        LinearLayout menu423563 = binding.menu423563Layout;
        menu423563.setOnClickListener(v -> openMenu423563(menuNavigator, v));
        itemViews.add(new MenuItem2("423563", "", menu423563));

        iconRequest = Glide.with(getActivity()).load(R.mipmap.items_byrn).override(144, 144);
        iconRequest.into(binding.menu423564Icon);
        LinearLayout menu423564 = binding.menu423564Layout;
        menu423564.setOnClickListener(v -> openMenu423564(menuNavigator, v));
        itemViews.add(new MenuItem2("423564", "", menu423564));

        iconRequest = Glide.with(getActivity()).load(R.mipmap.items_prks).override(144, 144);
        iconRequest.into(binding.menu423565Icon);
        LinearLayout menu423565 = binding.menu423565Layout;
        menu423565.setOnClickListener(v -> openMenu423565(menuNavigator, v));
        itemViews.add(new MenuItem2("423565", "", menu423565));

        iconRequest = Glide.with(getActivity()).load(R.mipmap.items_bpjs).override(144, 144);
        iconRequest.into(binding.menu423566Icon);
        LinearLayout menu423566 = binding.menu423566Layout;
        menu423566.setOnClickListener(v -> openMenu423566(menuNavigator, v));
        itemViews.add(new MenuItem2("423566", "", menu423566));

        iconRequest = Glide.with(getActivity()).load(R.mipmap.items_p7p).override(144, 144);
        iconRequest.into(binding.menu423567Icon);
        LinearLayout menu423567 = binding.menu423567Layout;
        menu423567.setOnClickListener(v -> openMenu423567(menuNavigator, v));
        itemViews.add(new MenuItem2("423567", "", menu423567));

        iconRequest = Glide.with(getActivity()).load(R.mipmap.items_admbthp).override(144, 144);
        iconRequest.into(binding.menu423568Icon);
        LinearLayout menu423568 = binding.menu423568Layout;
        menu423568.setOnClickListener(v -> openMenu423568(menuNavigator, v));
        itemViews.add(new MenuItem2("423568", "", menu423568));

        iconRequest = Glide.with(getActivity()).load(R.mipmap.items_prmn).override(144, 144);
        iconRequest.into(binding.menu423569Icon);
        LinearLayout menu423569 = binding.menu423569Layout;
        menu423569.setOnClickListener(v -> openMenu423569(menuNavigator, v));
        itemViews.add(new MenuItem2("423569", "", menu423569));

        // The footer tile loads at 500x200 instead of the square icon size but is otherwise
        // registered like the other tiles.
        iconRequest = Glide.with(getActivity()).load(R.mipmap.footer_otorepport).override(500, 200);
        iconRequest.into(binding.menu431040Icon);

        LinearLayout menu431040 = binding.menu431040Layout;
        menu431040.setOnClickListener(v -> openMenu431040(menuNavigator, v));
        itemViews.add(new MenuItem2("431040", "", menu431040));

        // Registered only after itemViews is complete, because applySession walks that list. The
        // observer is bound to the view lifecycle, so it stops with the view.
        sessionViewModel.getUserData().observe(
                getViewLifecycleOwner(),
                state -> applySession(state)
        );

        // The banner list holds one entry: the banner mipmap's resource id as a string under
        // gambar, jenis "1" and an empty link. It goes to BannerAdapter along with the shared
        // HomeViewModel, and the first tick comes 5000 ms after setup.
        if (!memberId.isEmpty()) {
            ViewPager bannerView = binding.bannerPager;
            ArrayList<HashMap<String,String>> list = new ArrayList<HashMap<String,String>>();
            bannerItem = new HashMap<String, String>();
            bannerItem.put("gambar", String.valueOf(R.mipmap.banner_otorepport));
            bannerItem.put("jenis", "1");
            bannerItem.put("link", "");
            list.add(bannerItem);
            BannerAdapter bannerAdapter = new BannerAdapter(getActivity(), list, 55, mainViewModel);
            bannerView.setAdapter(bannerAdapter);
            bannerView.setCurrentItem(0);
            postSlide(5000, bannerView, bannerAdapter);
        }

        // Codes posted to HomeViewModel elsewhere open a screen through the same navigator that
        // the tiles use.
        mainViewModel.getSelectedMenu().observe(
                getViewLifecycleOwner(),
                menuCode -> handleAction(menuNavigator, menuCode)
        );

        // Lets other code pause the banner through HomeViewModel; applyAutoSlide handles the timed
        // resume.
        mainViewModel.getAutoSlide().observe(
                getViewLifecycleOwner(),
                enabled -> applyAutoSlide(enabled)
        );

    }

    /**
     * milidetik serves as both the first delay and every later interval.
     */
    private void postSlide(int milidetik, ViewPager bannerView, BannerAdapter bannerAdapter) {
        // Each run schedules the next, so the loop lasts until onDestroyView removes the handler's
        // callbacks. autoSlide only decides whether the page moves.
        mainHandler.postDelayed(() -> advanceSlide(bannerView, bannerAdapter, milidetik), milidetik);
    }

    /**
     * Wraps to the first page after the last. With the single banner page here, the count is 1 and
     * next becomes 1, which is not below 1, so it resets to 0 and the pager stays on page 0. The
     * next tick is scheduled whether or not the page moved.
     */
    private void advanceSlide(ViewPager bannerView, BannerAdapter bannerAdapter, int milidetik) {
        if (autoSlide) {
            int next = bannerView.getCurrentItem() + 1;
            if (next >= bannerAdapter.getCount()) {
                next = 0;
            }
            bannerView.setCurrentItem(next);
        }
        postSlide(milidetik, bannerView, bannerAdapter);
    }

    /**
     * Ignores any state with an empty key. Tile visibility is recomputed only when the user id
     * differs from the current session's, using the same pipe-wrapped match as onResume. Any
     * accepted state then replaces session, even when the id is unchanged.
     */
    private void applySession(HomeState state) {
        if (!state.getKey().isEmpty()) {
            if (!session.getUserId().equals(state.getUserId())) {
                if (!itemViews.isEmpty()) {
                    for (int i = 0; i < itemViews.size(); i++) {
                        MenuItem2 itemview = (MenuItem2) itemViews.get(i);
                        boolean isHideByid = ListHelper.containsCode(itemview.getGroups(), "|" + state.getUserId() + "|");
                        View view = itemview.getView();
                        if (isHideByid) {
                            view.setVisibility(View.GONE);
                        } else {
                            view.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
            session = state;
            selectedId = state.getUserId();
        }
    }

    /**
     * Ignores null or empty codes, which also skips the empty value written back just below.
     * Clearing the selection before navigating stops a code held in HomeViewModel from being
     * delivered again, and so navigated to again, when the observer is re-attached after the view
     * is recreated.
     */
    private void handleAction(MenuNavigator menuNavigator, String value) {
        if (value != null && !value.equals("")) {
            mainViewModel.setSelectedMenu("");
            menuNavigator.navigateByCode(value);
        }
    }

    /**
     * Goes through HomeViewModel instead of setting autoSlide directly, so the observer runs
     * applyAutoSlide(true), which also clears resumeHandler.
     */
    private void resumeAutoSlide() {
        mainViewModel.setAutoSlide(true);
    }

    /**
     * false pauses sliding and schedules one resume after 3000 ms via resumeAutoSlide; true resumes
     * at once and cancels that pending resume.
     */
    private void applyAutoSlide(Boolean enabled) {
        if (enabled) {
            autoSlide = true;
            if (resumeHandler != null) {
                resumeHandler.removeCallbacksAndMessages(null);
                // Reset to null so that the next pause can schedule a fresh resume.
                resumeHandler = null;
            }
        } else {
            autoSlide = false;
            // Only the first false schedules a resume; further false values while one is pending
            // do not restart the 3000 ms delay.
            if (resumeHandler == null) {
                resumeHandler = new Handler(android.os.Looper.getMainLooper());
                resumeHandler.postDelayed(() -> resumeAutoSlide(), 3000);
            }
        }
    }

    /**
     * The openMenu methods ignore the clicked view and pass their fixed code to the navigator;
     * each code matches the one stored in the tile's MenuItem2.
     */
    private static void openMenu423564(MenuNavigator menuNavigator, View v) {
        menuNavigator.navigateByCode("423564");
    }

    private static void openMenu423565(MenuNavigator menuNavigator, View v) {
        menuNavigator.navigateByCode("423565");
    }

    private static void openMenu423566(MenuNavigator menuNavigator, View v) {
        menuNavigator.navigateByCode("423566");
    }

    private static void openMenu423567(MenuNavigator menuNavigator, View v) {
        menuNavigator.navigateByCode("423567");
    }

    private static void openMenu423558(MenuNavigator menuNavigator, View v) {
        menuNavigator.navigateByCode("423558");
    }

    private static void openMenu423573(MenuNavigator menuNavigator, View v) {
        menuNavigator.navigateByCode("423573");
    }

    private static void openMenu423568(MenuNavigator menuNavigator, View v) {
        menuNavigator.navigateByCode("423568");
    }

    private static void openMenu423569(MenuNavigator menuNavigator, View v) {
        menuNavigator.navigateByCode("423569");
    }

    private static void openMenu431040(MenuNavigator menuNavigator, View v) {
        menuNavigator.navigateByCode("431040");
    }

    private static void openMenu423560(MenuNavigator menuNavigator, View v) {
        menuNavigator.navigateByCode("423560");
    }

    private static void openMenu423561(MenuNavigator menuNavigator, View v) {
        menuNavigator.navigateByCode("423561");
    }

    private static void openMenu423562(MenuNavigator menuNavigator, View v) {
        menuNavigator.navigateByCode("423562");
    }

    private static void openMenu423563(MenuNavigator menuNavigator, View v) {
        menuNavigator.navigateByCode("423563");
    }

    public void onClick(View v) {
    }
}
