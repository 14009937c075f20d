/*
 * Builds the home screen: onCreate reads the page index and member id from the arguments and works
 * out widths from the screen size, and onViewCreated fills the banner pagers, the promo list and
 * the grid of menu tiles. A tile click, or a menu id published on HomeViewModel, reaches
 * MenuNavigator.navigateByCode with a fixed code. Header text and tile visibility come from
 * HomeState objects that the activity-scoped TrxViewModel publishes. The field state keeps the
 * newest of these so onResume can apply it again. Automatic sliding runs as self-repeating posts
 * on slideHandler. Those posts read isResumed, which the lifecycle callbacks and the autoSlide
 * observer both write.
 */
package app.attrs;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Insets;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowMetrics;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.quasarix.otoreport.R;
import com.quasarix.otoreport.TiketDepositActivity;
import com.quasarix.otoreport.TukarKomisiActivity;
import com.quasarix.otoreport.library.HomeState;
import com.quasarix.otoreport.library.ListHelper;
import com.quasarix.otoreport.library.MenuItem2;
import com.quasarix.otoreport.library.RecyclerSnapHelper;
import com.quasarix.otoreport.library.setting;

import java.util.ArrayList;
import java.util.HashMap;

import databinding.HomeBinding;

/**
 * Home screen: banner pagers, a promo strip, a grid of menu tiles that each pass a fixed code to
 * the menu navigator, and a header driven by the HomeState that balanceViewModel publishes.
 * isResumed gates every automatic slide and scroll.
 */
public class HomeFragment extends Fragment implements  View.OnClickListener {
    /**
     * Valid only from onCreateView until onDestroyView sets it to null, so views are read from it
     * only inside that window.
     */
    private HomeBinding binding;
    /**
     * Set once in onCreate from the "home" argument that newInstance stores.
     */
    private int homeIndex;
    setting settings;
    /**
     * Read by slideNext and scrollNextItem each time they run. It is set true by onViewCreated,
     * onResume and applyAutoSlide(true), and false by onPause, onStop, onDestroy and
     * applyAutoSlide(false), so the last writer decides whether the next tick moves.
     */
    boolean isResumed = false;
    boolean isInitialized = false;
    /**
     * onResume and updateHeader call isEmpty and equals on this object's user id and filter, so
     * the default object is expected to return non-null strings before any update arrives.
     */
    HomeState state = new HomeState();
    String
        placeholderOne = "",
        placeholderTwo = "",
        placeholderThree = "",
        placeholderFour = "",
        placeholderFive = "",
        placeholderSix = "";
    /**
     * Filled in onCreate from the "idmem" argument; when it is empty, onViewCreated sets up no
     * pagers and no promo list.
     */
    String memberId = "";
    /**
     * Assigned in onCreate from getScreenWidth and halved there when hasEnoughMemory returns
     * false.
     */
    int screenWidth;
    /**
     * Half of screenWidth after onCreate's adjustment, so on a low-memory device it ends up a
     * quarter of the measured width.
     */
    int cardWidth;
    /**
     * Built in onViewCreated around the HomeState held at that moment; every openMenu method and
     * openLink routes through it.
     */
    MenuNavigator menuNavigator;
    /**
     * Raw list whose entries are MenuItem2 objects, read back with casts. The filter loops in
     * onResume and updateHeader walk it in the order onViewCreated adds the tiles.
     */
    private ArrayList menuItems;
    /**
     * Copy of the current state's filter, refreshed by onResume and updateHeader whenever a
     * non-empty user id or filter is applied.
     */
    private String currentFilter;
    /**
     * Main-looper handler that carries every pager slide chain and the one-shot promo scroll,
     * which lets onDestroyView and onDestroy cancel all of them with a single call.
     */
    private Handler slideHandler;
    /**
     * Non-null only while a three-second resume is pending. applyAutoSlide uses that as the flag
     * that prevents a second timer.
     */
    private Handler resumeHandler;
    /**
     * Activity-scoped like balanceViewModel. Every BannerAdapter and PromoAdapter built in
     * onViewCreated receives it, and the selected-menu and autoSlide observers read from it.
     */
    private HomeViewModel mainViewModel;
    private TrxViewModel balanceViewModel;
    /**
     * Cached from the binding in onViewCreated, so header updates in onResume and updateHeader set
     * text on these views directly.
     */
    private TextView titleView;
    private TextView subtitleView;
    /**
     * Scratch map that each banner entry block replaces before filling it.
     */
    HashMap bannerItem;

    /**
     * The argument keys "home" and "idmem" must match the keys onCreate reads back.
     */
    public static HomeFragment newInstance(int page, String id) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putInt("home", page);
        args.putString("idmem", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() holds the "home" and "idmem" keys when the fragment comes from
        // newInstance; the two keys must stay in step with it.
        homeIndex = getArguments().getInt("home");
        memberId = getArguments().getString("idmem");
        // For example, a 1080-pixel-wide window gives screenWidth 1080 here, before the memory
        // check below adjusts it.
        screenWidth = getScreenWidth(getActivity());
        // With the 1080 example, a capable device keeps screenWidth 1080 and gets cardWidth 540; a
        // low-memory one gets screenWidth 540 and cardWidth 270.
        if(hasEnoughMemory()) {
            cardWidth = screenWidth / 2;
        }else{
            screenWidth = screenWidth / 2;
            cardWidth = screenWidth / 2;
        }
        // The view model is taken from the owner returned by requireActivity(), so every fragment using that
        // owner shares this instance and its HomeState.
        balanceViewModel = new ViewModelProvider(requireActivity()).get(TrxViewModel.class);
    }
    /**
     * Returns false on any low-RAM device; otherwise it returns true only when the per-app memory
     * class is at least 128 megabytes. For example, a class of 192 gives true and 96 gives false.
     */
    boolean hasEnoughMemory(){
        ActivityManager activityManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        // isLowRamDevice is checked first, so such a device counts as not capable whatever its
        // memory class.
        Boolean isLowMemory = activityManager.isLowRamDevice();
        if(isLowMemory){
            return false;
        }else{
            // getMemoryClass reports the app's heap limit in megabytes, so 128 is the threshold in
            // megabytes.
            return activityManager.getMemoryClass() >= 128;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned root view to the
        // container itself.
        binding = HomeBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cleared before the handler is emptied, so a slide that is already running finds
        // isResumed false and leaves its pager where it is.
        isResumed = false;
        // Empties the same queue that onDestroyView already cleared, including any post made after
        // that call.
        slideHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // After this, the binding must not be read; views captured by earlier lambdas are still
        // referenced by them. The slide chains of this view end here; onViewCreated starts new ones.
        binding = null;
        slideHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Slide chains keep rescheduling while paused but do not move their pagers until isResumed
        // is true again.
        isResumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Chains that kept ticking while paused start moving again at their next scheduled tick,
        // not at once.
        isResumed = true;
        // An empty user id means no HomeState with a user has been stored yet, so the header keeps
        // whatever text it already shows.
        if(!state.getUserId().isEmpty()){
            titleView.setText(state.getTitle());
            subtitleView.setText(state.getSubtitle());
        }
        // An empty filter leaves each tile's visibility as it was. A non-empty one repeats
        // updateHeader's rule; for example, filter B looks for the code "|B|" in each tile's
        // groups.
        if(!state.getFilter().isEmpty()) {
            currentFilter = state.getFilter();
            for (int i = 0; i < menuItems.size(); i++) {
                MenuItem2 item = (MenuItem2) menuItems.get(i);
                // The filter is wrapped in bars before the lookup, so the code that is searched
                // for is the bar-delimited form.
                boolean matches = ListHelper.containsCode(item.getGroups(), "|" + currentFilter + "|");
                View view = item.getView();
                if(matches) {
                    view.setVisibility(View.GONE);
                }else{
                    view.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Matches onPause, so slides stay still while the fragment is not visible.
        isResumed = false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Rebuilt for each view creation from the hosting activity.
        settings = new setting(getActivity());
        // Set here as well as in onResume, so chains scheduled in this method can move before
        // onResume runs.
        isResumed = true;
        mainViewModel = new ViewModelProvider(requireActivity()).get(HomeViewModel.class);
        // A new handler for each view; the previous view's queue was emptied in onDestroyView
        // before this replaces it.
        slideHandler = new Handler(Looper.getMainLooper());
        // The navigator receives the HomeState object held at this moment. updateHeader later
        // assigns a new object to the field, and that change does not reach the navigator through
        // this argument.
        menuNavigator = new MenuNavigator(getActivity(), state);

        // A fresh list for each view, so the filter loops never reach tiles that belong to a
        // destroyed view.
        menuItems = new ArrayList<>();
        titleView = binding.titleText;
        subtitleView = binding.subtitleText;

        // The lambda parameter named state hides the field; it is the newly published HomeState,
        // which updateHeader compares against the field before replacing it.
        balanceViewModel.getUserData().observe(getViewLifecycleOwner(), state -> {
            updateHeader(state);
        });

        // Only the pagers and the promo list depend on memberId; the buttons, background and menu
        // tiles below are set up either way.
        if(!memberId.isEmpty()) {
            //#region-SLIDER
            ViewPager Pager;
            BannerAdapter bannerAdapter;
            int delaySlide;
            //region-SLIDER-BANNER
                Pager = binding.bannerPager;
                // Each pager gets its own new list, so adapters never share a backing list.
                ArrayList<HashMap> itemsPagerBanner = new ArrayList<>();
                // A new map before each set of puts keeps each list entry a separate map; if one
                // map were reused, every entry would show the last image put into it.
                bannerItem = new HashMap();
                // The drawable resource id is stored as its decimal string under the "gambar" key.
                bannerItem.put("gambar", String.valueOf(R.drawable.slide_2));
                bannerItem.put("jenis", "1");
                bannerItem.put("link", "");
                itemsPagerBanner.add(bannerItem);
                bannerItem = new HashMap();
                bannerItem.put("gambar", String.valueOf(R.drawable.promo_1));
                bannerItem.put("jenis", "1");
                bannerItem.put("link", "");
                itemsPagerBanner.add(bannerItem);
                bannerItem = new HashMap();
                bannerItem.put("gambar", String.valueOf(R.drawable.promo_2));
                bannerItem.put("jenis", "1");
                bannerItem.put("link", "");
                itemsPagerBanner.add(bannerItem);
                bannerItem = new HashMap();
                bannerItem.put("gambar", String.valueOf(R.drawable.promo_3));
                bannerItem.put("jenis", "1");
                bannerItem.put("link", "");
                itemsPagerBanner.add(bannerItem);
                bannerAdapter = new BannerAdapter(getActivity(), itemsPagerBanner, 195, mainViewModel);
                // The adapter is set before setCurrentItem(0), so the pager has pages when it is
                // positioned.
                Pager.setAdapter(bannerAdapter);
                Pager.setCurrentItem(0);
                // The first slide happens 5000 ms after scheduleAutoSlide, and every later one
                // 5000 ms after the one before.
                delaySlide = 5000;
                // The call captures this Pager and adapter, so later reassigning the local Pager
                // variable does not redirect this chain.
                scheduleAutoSlide(delaySlide, Pager, bannerAdapter);
            //#endregion-SLIDER-BANNER
            //#region-SLIDER-INFO
                Pager = binding.termsPager;
                itemsPagerBanner = new ArrayList<>();
                bannerItem = new HashMap();
                bannerItem.put("gambar", String.valueOf(R.drawable.ketentuan));
                bannerItem.put("jenis", "1");
                bannerItem.put("link", "");
                itemsPagerBanner.add(bannerItem);
                // With one entry, slideNext computes position 1, which is not below the count of
                // 1, and wraps to 0, so this pager stays on its only page while its chain keeps
                // running.
                bannerAdapter = new BannerAdapter(getActivity(), itemsPagerBanner, 55, mainViewModel);
                Pager.setAdapter(bannerAdapter);
                Pager.setCurrentItem(0);
                delaySlide = 5000;
                scheduleAutoSlide(delaySlide, Pager, bannerAdapter);
            //#endregion-SLIDER-INFO
            //region-SLIDER-INFO
                Pager = binding.registrationPager;
                itemsPagerBanner = new ArrayList<>();
                bannerItem = new HashMap();
                bannerItem.put("gambar", String.valueOf(R.drawable.pendaftaran));
                bannerItem.put("jenis", "1");
                bannerItem.put("link", "");
                itemsPagerBanner.add(bannerItem);
                bannerAdapter = new BannerAdapter(getActivity(), itemsPagerBanner, 55, mainViewModel);
                Pager.setAdapter(bannerAdapter);
                Pager.setCurrentItem(0);
                delaySlide = 5000;
                scheduleAutoSlide(delaySlide, Pager, bannerAdapter);
            //#endregion-SLIDER-INFO
            //region-SLIDER-PROMO
                itemsPagerBanner = new ArrayList<>();
                bannerItem = new HashMap();
                bannerItem.put("gambar", String.valueOf(R.drawable.promobonus_5));
                bannerItem.put("jenis", "4");
                bannerItem.put("link", "431023");
                itemsPagerBanner.add(bannerItem);
                bannerItem = new HashMap();
                bannerItem.put("gambar", String.valueOf(R.drawable.promobonus_4));
                bannerItem.put("jenis", "4");
                bannerItem.put("link", "431023");
                itemsPagerBanner.add(bannerItem);
                bannerItem = new HashMap();
                bannerItem.put("gambar", String.valueOf(R.drawable.promobonus_3));
                bannerItem.put("jenis", "4");
                bannerItem.put("link", "431023");
                itemsPagerBanner.add(bannerItem);
                bannerItem = new HashMap();
                bannerItem.put("gambar", String.valueOf(R.drawable.promobonus_2));
                bannerItem.put("jenis", "4");
                bannerItem.put("link", "431023");
                itemsPagerBanner.add(bannerItem);
                bannerItem = new HashMap();
                bannerItem.put("gambar", String.valueOf(R.drawable.promobonus_1));
                bannerItem.put("jenis", "4");
                bannerItem.put("link", "431023");
                itemsPagerBanner.add(bannerItem);
                // The promo entries go into a horizontal RecyclerView rather than a ViewPager, and
                // scrollNextItem moves it instead of a slide chain.
                RecyclerView recyclerView = binding.promoList;

                if(recyclerView != null) {
                    // HORIZONTAL with reverseLayout false lays item 0 at the start edge, which
                    // scrollNextItem's wrap to position 0 relies on.
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                    PromoAdapter promoAdapter = new PromoAdapter(getActivity(), itemsPagerBanner, R.layout.slider_no_dots, 150, mainViewModel);
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.setAdapter(promoAdapter);
                    // The fling listener is cleared first, so the snap helper attaches to a list
                    // that has no other fling listener, even when this code runs again for a
                    // recreated view.
                    recyclerView.setOnFlingListener(null);
                    RecyclerSnapHelper recyclerSnapHelper = new RecyclerSnapHelper();
                    recyclerSnapHelper.attachToRecyclerView(recyclerView);
                    // A single post 500 ms after setup. It goes on slideHandler, so onDestroyView
                    // cancels it if it has not run yet.
                    slideHandler.postDelayed(() -> scrollNextItem(layoutManager, promoAdapter, recyclerView), 500);
                }
            //#endregion-SLIDER-PROMO
            //region-SLIDER-BANNER
                Pager = binding.registrationBonusPager;
                itemsPagerBanner = new ArrayList<>();
                bannerItem = new HashMap();
                bannerItem.put("gambar", String.valueOf(R.drawable.registrationbonus));
                bannerItem.put("jenis", "1");
                bannerItem.put("link", "");
                itemsPagerBanner.add(bannerItem);
                bannerAdapter = new BannerAdapter(getActivity(), itemsPagerBanner, 55, mainViewModel);
                Pager.setAdapter(bannerAdapter);
                Pager.setCurrentItem(0);
                delaySlide = 5000;
                // Like the other single-image pagers, this chain keeps ticking every 5000 ms
                // without changing the page.
                scheduleAutoSlide(delaySlide, Pager, bannerAdapter);
            //#endregion-SLIDER-BANNER
            //#endregion-SLIDER
        }
        // These two buttons start their activities directly instead of going through
        // menuNavigator, so the tile filter does not affect them.
        binding.commissionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), TukarKomisiActivity.class);
                startActivity(intent);
            }
        });

        binding.depositTicketButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), TiketDepositActivity.class);
                startActivity(intent);
            }
        });
        // override(500, 200) makes Glide decode the background at that pixel size instead of at
        // the drawable's full size.
        Glide.with(getActivity())
            .load(R.drawable.background_2)
            .override(500, 200)
            .into(binding.backgroundImage);
            // Each tile follows one pattern: the layout gets a click listener for its openMenu
            // method, and a MenuItem2 records the same code with the layout so the filter loops
            // can hide or show it.
            LinearLayout linearLayout = binding.menu430783;
            linearLayout.setOnClickListener(view2 -> openMenu430783(view2));
            // The code given to MenuItem2 and the one its openMenu method sends to navigateByCode
            // are the same string; changing one without the other splits filtering from
            // navigation.
            menuItems.add(new MenuItem2("430783", "", linearLayout));
            // Tile icons are decoded at 144 by 144 pixels through Glide, which loads them off the
            // main thread.
            Glide.with(getActivity())
                .load(R.drawable.depositibank2)
                .override(144, 144)
                .into(binding.icon423546);
            linearLayout = binding.menu423546;
            linearLayout.setOnClickListener(view2 -> openMenu423546(view2));
            menuItems.add(new MenuItem2("423546", "", linearLayout));
            Glide.with(getActivity())
                .load(R.drawable.depositinformasipembayaran)
                .override(144, 144)
                .into(binding.icon431020);
            linearLayout = binding.menu431020;
            linearLayout.setOnClickListener(view2 -> openMenu431020(view2));
            menuItems.add(new MenuItem2("431020", "", linearLayout));
            Glide.with(getActivity())
                .load(R.drawable.banktransfer)
                .override(144, 144)
                .into(binding.icon423550);
            linearLayout = binding.menu423550;
            linearLayout.setOnClickListener(view2 -> openMenu423550(view2));
            menuItems.add(new MenuItem2("423550", "", linearLayout));
            Glide.with(getActivity())
                .load(R.drawable.depositqris)
                .override(144, 144)
                .into(binding.icon423548);
            linearLayout = binding.menu423548;
            linearLayout.setOnClickListener(view2 -> openMenu423548(view2));
            menuItems.add(new MenuItem2("423548", "", linearLayout));
            Glide.with(getActivity())
                .load(R.drawable.depositdana2)
                .override(144, 144)
                .into(binding.icon423547);
            linearLayout = binding.menu423547;
            linearLayout.setOnClickListener(view2 -> openMenu423547(view2));
            menuItems.add(new MenuItem2("423547", "", linearLayout));
            Glide.with(getActivity())
                .load(R.drawable.transaksihistory)
                .override(144, 144)
                .into(binding.icon431713);
            linearLayout = binding.menu431713;
            linearLayout.setOnClickListener(view2 -> openMenu431713(view2));
            menuItems.add(new MenuItem2("431713", "", linearLayout));
            Glide.with(getActivity())
                .load(R.drawable.keluartoko2)
                .override(144, 144)
                .into(binding.icon431136);
            linearLayout = binding.menu431136;
            linearLayout.setOnClickListener(view2 -> openMenu431136(view2));
            menuItems.add(new MenuItem2("431136", "", linearLayout));
            Glide.with(getActivity())
                .load(R.drawable.depositid)
                .override(144, 144)
                .into(binding.icon431022);
            linearLayout = binding.menu431022;
            linearLayout.setOnClickListener(view2 -> openMenu431022(view2));
            menuItems.add(new MenuItem2("431022", "", linearLayout));
            Glide.with(getActivity())
                .load(R.drawable.withdrawbank)
                .override(144, 144)
                .into(binding.icon435271);
            // The tiles are added to menuItems in the order they appear here, which is the order
            // the filter loops visit them.
            linearLayout = binding.menu435271;
            linearLayout.setOnClickListener(view2 -> openMenu435271(view2));
            menuItems.add(new MenuItem2("435271", "", linearLayout));
            Glide.with(getActivity())
                .load(R.drawable.withdrawdana)
                .override(144, 144)
                .into(binding.icon435272);
            linearLayout = binding.menu435272;
            linearLayout.setOnClickListener(view2 -> openMenu435272(view2));
            menuItems.add(new MenuItem2("435272", "", linearLayout));
            Glide.with(getActivity())
                .load(R.drawable.withdrawpulsa)
                .override(144, 144)
                .into(binding.icon435273);
            linearLayout = binding.menu435273;
            linearLayout.setOnClickListener(view2 -> openMenu435273(view2));
            menuItems.add(new MenuItem2("435273", "", linearLayout));
            Glide.with(getActivity())
                .load(R.drawable.withdrawvoucher)
                .override(144, 144)
                .into(binding.icon435274);
            linearLayout = binding.menu435274;
            linearLayout.setOnClickListener(view2 -> openMenu435274(view2));
            menuItems.add(new MenuItem2("435274", "", linearLayout));
            Glide.with(getActivity())
                .load(R.drawable.transferpediabank)
                .override(144, 144)
                .into(binding.icon423549);
            linearLayout = binding.menu423549;
            linearLayout.setOnClickListener(view2 -> openMenu423549(view2));
            menuItems.add(new MenuItem2("423549", "", linearLayout));
            Glide.with(getActivity())
                .load(R.drawable.transferpediapediapay)
                .override(144, 144)
                .into(binding.icon423551);
            linearLayout = binding.menu423551;
            linearLayout.setOnClickListener(view2 -> openMenu423551(view2));
            menuItems.add(new MenuItem2("423551", "", linearLayout));
            Glide.with(getActivity())
                .load(R.drawable.transferpediaotovip)
                .override(144, 144)
                .into(binding.icon423552);
            linearLayout = binding.menu423552;
            linearLayout.setOnClickListener(view2 -> openMenu423552(view2));
            menuItems.add(new MenuItem2("423552", "", linearLayout));
            Glide.with(getActivity())
                .load(R.drawable.transferpediapulsa)
                .override(144, 144)
                .into(binding.icon423553);
            linearLayout = binding.menu423553;
            linearLayout.setOnClickListener(view2 -> openMenu423553(view2));
            menuItems.add(new MenuItem2("423553", "", linearLayout));
            Glide.with(getActivity())
                .load(R.drawable.buypulsa)
                .override(144, 144)
                .into(binding.icon431021);
            linearLayout = binding.menu431021;
            linearLayout.setOnClickListener(view2 -> openMenu431021(view2));
            // As with every tile, the click lambda ignores which view was clicked and relies on
            // the fixed code inside its openMenu method.
            menuItems.add(new MenuItem2("431021", "", linearLayout));
            Glide.with(getActivity())
                .load(R.drawable.beliticketkereta)
                .override(144, 144)
                .into(binding.icon431024);
            linearLayout = binding.menu431024;
            linearLayout.setOnClickListener(view2 -> openMenu431024(view2));
            menuItems.add(new MenuItem2("431024", "", linearLayout));
            Glide.with(getActivity())
                .load(R.drawable.beliticketpesawat)
                .override(144, 144)
                .into(binding.icon431025);
            linearLayout = binding.menu431025;
            linearLayout.setOnClickListener(view2 -> openMenu431025(view2));
            menuItems.add(new MenuItem2("431025", "", linearLayout));
            Glide.with(getActivity())
                .load(R.drawable.beliticketwisata)
                .override(144, 144)
                .into(binding.icon431026);
            linearLayout = binding.menu431026;
            linearLayout.setOnClickListener(view2 -> openMenu431026(view2));
            menuItems.add(new MenuItem2("431026", "", linearLayout));
            Glide.with(getActivity())
                .load(R.drawable.updatepaketlistrik)
                .override(144, 144)
                .into(binding.icon431139);
            linearLayout = binding.menu431139;
            linearLayout.setOnClickListener(view2 -> openMenu431139(view2));
            menuItems.add(new MenuItem2("431139", "", linearLayout));
            Glide.with(getActivity())
                .load(R.drawable.updatemeterpdam)
                .override(144, 144)
                .into(binding.icon431137);
            linearLayout = binding.menu431137;
            linearLayout.setOnClickListener(view2 -> openMenu431137(view2));
            menuItems.add(new MenuItem2("431137", "", linearLayout));
            Glide.with(getActivity())
                .load(R.drawable.updatepaketbpjskesehatan)
                .override(144, 144)
                .into(binding.icon431140);
            linearLayout = binding.menu431140;
            linearLayout.setOnClickListener(view2 -> openMenu431140(view2));
            menuItems.add(new MenuItem2("431140", "", linearLayout));
            Glide.with(getActivity())
                .load(R.drawable.updatepaketbpjskerackamatan)
                .override(144, 144)
                .into(binding.icon431138);
            linearLayout = binding.menu431138;
            linearLayout.setOnClickListener(view2 -> openMenu431138(view2));
            menuItems.add(new MenuItem2("431138", "", linearLayout));
            Glide.with(getActivity())
                .load(R.drawable.beliprepaidlistrik)
                .override(144, 144)
                .into(binding.icon431027);
            linearLayout = binding.menu431027;
            linearLayout.setOnClickListener(view2 -> openMenu431027(view2));
            menuItems.add(new MenuItem2("431027", "", linearLayout));
            Glide.with(getActivity())
                .load(R.drawable.beliwaterpdam)
                .override(144, 144)
                .into(binding.icon431029);
            linearLayout = binding.menu431029;
            linearLayout.setOnClickListener(view2 -> openMenu431029(view2));
            menuItems.add(new MenuItem2("431029", "", linearLayout));
            Glide.with(getActivity())
                .load(R.drawable.belibpjskesehatan)
                .override(144, 144)
                .into(binding.icon431030);
            linearLayout = binding.menu431030;
            linearLayout.setOnClickListener(view2 -> openMenu431030(view2));
            menuItems.add(new MenuItem2("431030", "", linearLayout));
            Glide.with(getActivity())
                .load(R.drawable.belibpjsketenagakerjaan)
                .override(144, 144)
                .into(binding.icon431031);
            linearLayout = binding.menu431031;
            linearLayout.setOnClickListener(view2 -> openMenu431031(view2));
            menuItems.add(new MenuItem2("431031", "", linearLayout));
            Glide.with(getActivity())
                .load(R.drawable.belivouchergame)
                .override(144, 144)
                .into(binding.icon431034);
            linearLayout = binding.menu431034;
            linearLayout.setOnClickListener(view2 -> openMenu431034(view2));
            menuItems.add(new MenuItem2("431034", "", linearLayout));
            Glide.with(getActivity())
                .load(R.drawable.belistreamservices)
                .override(144, 144)
                .into(binding.icon423557);
            linearLayout = binding.menu423557;
            linearLayout.setOnClickListener(view2 -> openMenu423557(view2));
            menuItems.add(new MenuItem2("423557", "", linearLayout));
            Glide.with(getActivity())
                .load(R.drawable.belidatavoucherindihome)
                .override(144, 144)
                .into(binding.icon423556);
            linearLayout = binding.menu423556;
            linearLayout.setOnClickListener(view2 -> openMenu423556(view2));
            menuItems.add(new MenuItem2("423556", "", linearLayout));
            Glide.with(getActivity())
                .load(R.drawable.belipulsadanadata)
                .override(144, 144)
                .into(binding.icon431028);
            linearLayout = binding.menu431028;
            linearLayout.setOnClickListener(view2 -> openMenu431028(view2));
            menuItems.add(new MenuItem2("431028", "", linearLayout));
            Glide.with(getActivity())
                .load(R.drawable.ewalletdepositsaldo)
                .override(144, 144)
                .into(binding.icon431144);
            linearLayout = binding.menu431144;
            linearLayout.setOnClickListener(view2 -> openMenu431144(view2));
            menuItems.add(new MenuItem2("431144", "", linearLayout));
            Glide.with(getActivity())
                .load(R.drawable.belititpulsa)
                .override(144, 144)
                .into(binding.icon431032);
            linearLayout = binding.menu431032;
            linearLayout.setOnClickListener(view2 -> openMenu431032(view2));
            menuItems.add(new MenuItem2("431032", "", linearLayout));
            Glide.with(getActivity())
                .load(R.drawable.belititdata)
                .override(144, 144)
                .into(binding.icon431033);
            linearLayout = binding.menu431033;
            linearLayout.setOnClickListener(view2 -> openMenu431033(view2));
            menuItems.add(new MenuItem2("431033", "", linearLayout));
            Glide.with(getActivity())
                .load(R.drawable.belititpaketsms)
                .override(144, 144)
                .into(binding.icon431035);
            linearLayout = binding.menu431035;
            linearLayout.setOnClickListener(view2 -> openMenu431035(view2));
            menuItems.add(new MenuItem2("431035", "", linearLayout));
            Glide.with(getActivity())
                .load(R.drawable.pulsasmspinjamtelepon)
                .override(144, 144)
                .into(binding.icon431141);
            linearLayout = binding.menu431141;
            linearLayout.setOnClickListener(view2 -> openMenu431141(view2));
            menuItems.add(new MenuItem2("431141", "", linearLayout));
            Glide.with(getActivity())
                .load(R.drawable.waktu_internet)
                .override(144, 144)
                .into(binding.icon431142);
            linearLayout = binding.menu431142;
            linearLayout.setOnClickListener(view2 -> openMenu431142(view2));
            menuItems.add(new MenuItem2("431142", "", linearLayout));
            Glide.with(getActivity())
                .load(R.drawable.interkoneksi_lykatel)
                .override(144, 144)
                .into(binding.icon431145);
            linearLayout = binding.menu431145;
            linearLayout.setOnClickListener(view2 -> openMenu431145(view2));
            menuItems.add(new MenuItem2("431145", "", linearLayout));
            Glide.with(getActivity())
                .load(R.drawable.widget_token_listrik)
                .override(144, 144)
                .into(binding.icon431143);
            linearLayout = binding.menu431143;
            linearLayout.setOnClickListener(view2 -> openMenu431143(view2));
            // This is the last tile; menuItems is complete once this line runs, before either
            // observer below is registered.
            menuItems.add(new MenuItem2("431143", "", linearLayout));

        // Both observers are bound to the view lifecycle, so they stop when the view is destroyed
        // and are registered again with the next view.
        mainViewModel.getSelectedMenu().observe(getViewLifecycleOwner(), menuId -> {
            openLink(menuId);
        });
        // A false value pauses both sliders and schedules an automatic resume; see
        // applyAutoSlide.
        mainViewModel.getAutoSlide().observe(getViewLifecycleOwner(), scrollEnabled -> {
            applyAutoSlide(scrollEnabled);
        });
    }

    /**
     * Every click in this class goes through its own listener; this required method does nothing.
     */
    @Override
    public void onClick(View view) {}

    /**
     * Ignores any HomeState whose user id is empty, leaving state, currentFilter and the header
     * untouched. Otherwise it re-applies tile visibility when the filter changed, then stores the
     * new state and updates both header texts.
     */
    private void updateHeader(HomeState newState) {
        if(!newState.getUserId().isEmpty()) {
            // Re-apply menu visibility when the filter changes
            if (!state.getFilter().equals(newState.getFilter()) && !menuItems.isEmpty()) {
                // For example, with a stored filter A and a new filter B, each tile is checked for
                // "|B|"; when the filters are equal, the loop is skipped and visibility stays as
                // it was.
                for (int i = 0; i < menuItems.size(); i++) {
                    MenuItem2 item = (MenuItem2) menuItems.get(i);
                    boolean matches = ListHelper.containsCode(item.getGroups(), "|" + newState.getFilter() + "|");
                    View view = item.getView();
                    // Items whose groups match the filter are set GONE and the rest VISIBLE; onResume
                    // applies the same rule, so both places must change together.
                    if(matches) {
                        view.setVisibility(View.GONE);
                    }else{
                        view.setVisibility(View.VISIBLE);
                    }
                }
            }
            // state and currentFilter are replaced together so the next comparison and onResume work
            // from the newest values.
            state = newState;
            currentFilter = state.getFilter();
            // The header is written from the stored state only after the swap, so it shows the
            // same values onResume would apply later.
            titleView.setText(state.getTitle());
            subtitleView.setText(state.getSubtitle());
        }
    }

    /**
     * Each call starts its own self-repeating chain on slideHandler, so the four pagers run four
     * independent chains; onDestroyView removes them all at once through removeCallbacksAndMessages(null).
     */
    private void scheduleAutoSlide(int delay, ViewPager pager, BannerAdapter adapter) {
        // Each post schedules one slideNext, which calls back here, so a chain runs until its
        // posts are removed from slideHandler.
        slideHandler.postDelayed(() -> slideNext(pager, adapter, delay), delay);
    }

    // true resumes sliding at once; false stops it and re-enables it after 3 seconds
    private void applyAutoSlide(Boolean enabled) {
        // A true value restarts sliding at once and cancels any pending three-second resume, so
        // that timer cannot fire later.
        if (enabled) {
            isResumed = true;
            if(resumeHandler != null) {
                resumeHandler.removeCallbacksAndMessages(null);
                resumeHandler = null;
            }
        } else {
            // A false value starts a timer only when none is pending, so repeated false values do
            // not push the resume back; for example, false at 0 s and again at 2 s still resumes
            // at 3 s.
            isResumed = false;
            if(resumeHandler == null) {
                resumeHandler = new Handler(Looper.getMainLooper());
                // The resume goes through the view model rather than a direct call, so it arrives
                // through the same observer as any other autoSlide value.
                resumeHandler.postDelayed(() -> resumeAutoSlide(), 3000);
            }
        }
    }

    /**
     * Advances only while isResumed is true, wrapping past the end. With four banners, position 3
     * becomes 4, which is not below the count, so it goes back to 0.
     */
    private void slideNext(ViewPager pager, BannerAdapter adapter, int delay) {
        if (isResumed) {
            int nextItem = pager.getCurrentItem() + 1;
            if (nextItem >= adapter.getCount()) {
                nextItem = 0;
            }
            pager.setCurrentItem(nextItem);
        }
        // Rescheduled whether or not the page moved, so a paused chain keeps its timing and moves
        // on the first tick after isResumed turns true.
        scheduleAutoSlide(delay, pager, adapter);
    }

    /**
     * From API level 30 it uses the window bounds minus the left and right system-bar insets. For
     * example, bounds of 2400 with a 126-pixel right inset give 2274. Older versions return the
     * display's widthPixels.
     */
    public static int getScreenWidth(Activity activity) {
        if (Build.VERSION.SDK_INT >= 30) {
            WindowMetrics windowMetrics = activity.getWindowManager().getCurrentWindowMetrics();
            Insets insets = windowMetrics.getWindowInsets()
                    .getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
            return windowMetrics.getBounds().width()
                    - insets.left - insets.right;
        } else {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            return displayMetrics.widthPixels;
        }
    }

    /**
     * Posted only once from onViewCreated and never reposted here, so each view creation advances
     * the promo list at most one step. With 5 items, a first visible position of 2 scrolls to 3, 4 wraps to 0,
     * a position below 0 (none visible) scrolls to 0, and any value above 4 leaves the list where it is.
     */
    private void scrollNextItem(LinearLayoutManager lm, PromoAdapter adapter, RecyclerView recyclerView) {
        // Scroll to the next item, wrapping to the first after the last
        if (isResumed) {
            // Every branch rereads findFirstVisibleItemPosition, so the value tested and the
            // target are taken at the same moment only while no scroll is in progress.
            if (lm.findFirstVisibleItemPosition() < adapter.getItemCount() - 1) {
                lm.smoothScrollToPosition(recyclerView, new RecyclerView.State(), lm.findFirstVisibleItemPosition() + 1);
            } else if (lm.findFirstVisibleItemPosition() == adapter.getItemCount() - 1) {
                // Reached only when the first visible item is the last one; smoothScrollToPosition
                // then animates back to item 0.
                lm.smoothScrollToPosition(recyclerView, new RecyclerView.State(), 0);
            }
        }
    }

	/**
	 * Like every openMenu method below, it ignores the clicked view and passes its own fixed code
	 * to menuNavigator, which exists once onViewCreated has run.
	 */
	private void openMenu430783(View view) {
		menuNavigator.navigateByCode("430783");
	}

	/**
	 * Wired to the menu431020 tile, whose MenuItem2 entry carries this same code.
	 */
	private void openMenu431020(View view) {
		menuNavigator.navigateByCode("431020");
	}

	//region-FUNCTION-423546
	private void openMenu423546(View view){
		menuNavigator.navigateByCode("423546");
	}
	//endregion-FUNCTION-423546

	//region-FUNCTION-423548
	private void openMenu423548(View view){
		menuNavigator.navigateByCode("423548");
	}
	//endregion-FUNCTION-423548

	//region-FUNCTION-423547
	private void openMenu423547(View view){
		menuNavigator.navigateByCode("423547");
	}
	//endregion-FUNCTION-423547

	//region-FUNCTION-431713
	private void openMenu431713(View view){
		menuNavigator.navigateByCode("431713");
	}
	//endregion-FUNCTION-431713

	//region-FUNCTION-431136
	private void openMenu431136(View view){
		menuNavigator.navigateByCode("431136");
	}
	//endregion-FUNCTION-431136

	//region-FUNCTION-423552
	private void openMenu423552(View view){
		menuNavigator.navigateByCode("423552");
	}
	//endregion-FUNCTION-423552

	//region-FUNCTION-431022
	private void openMenu431022(View view){
		// Wired to the menu431022 tile; renaming the tile in the layout also means updating the
		// binding field used in onViewCreated.
		menuNavigator.navigateByCode("431022");
	}
	//endregion-FUNCTION-431022

	//region-FUNCTION-435271
	private void openMenu435271(View view){
		menuNavigator.navigateByCode("435271");
	}
	//endregion-FUNCTION-435271

	//region-FUNCTION-435272
	private void openMenu435272(View view){
		menuNavigator.navigateByCode("435272");
	}
	//endregion-FUNCTION-435272

	//region-FUNCTION-435273
	private void openMenu435273(View view){
		menuNavigator.navigateByCode("435273");
	}
	//endregion-FUNCTION-435273

	//region-FUNCTION-435274
	private void openMenu435274(View view){
		menuNavigator.navigateByCode("435274");
	}
	//endregion-FUNCTION-435274

	//region-FUNCTION-423549
	private void openMenu423549(View view){
		menuNavigator.navigateByCode("423549");
	}
	//endregion-FUNCTION-423549

	//region-FUNCTION-423551
	private void openMenu423551(View view){
		menuNavigator.navigateByCode("423551");
	}
	//endregion-FUNCTION-423551

	//region-FUNCTION-423553
	private void openMenu423553(View view){
		menuNavigator.navigateByCode("423553");
	}
	//endregion-FUNCTION-423553

	//region-FUNCTION-431021
	private void openMenu431021(View view){
		// The tiles in the grid and these methods are matched only by the lambda in onViewCreated,
		// not by their order in the class.
		menuNavigator.navigateByCode("431021");
	}
	//endregion-FUNCTION-431021

	//region-FUNCTION-431024
	private void openMenu431024(View view){
		menuNavigator.navigateByCode("431024");
	}
	//endregion-FUNCTION-431024

	//region-FUNCTION-431025
	private void openMenu431025(View view){
		menuNavigator.navigateByCode("431025");
	}
	//endregion-FUNCTION-431025

	//region-FUNCTION-431026
	private void openMenu431026(View view){
		menuNavigator.navigateByCode("431026");
	}
	//endregion-FUNCTION-431026

	//region-FUNCTION-431139
	private void openMenu431139(View view){
		menuNavigator.navigateByCode("431139");
	}
	//endregion-FUNCTION-431139

	//region-FUNCTION-431137
	private void openMenu431137(View view){
		menuNavigator.navigateByCode("431137");
	}
	//endregion-FUNCTION-431137

	//region-FUNCTION-431140
	private void openMenu431140(View view){
		menuNavigator.navigateByCode("431140");
	}
	//endregion-FUNCTION-431140

	//region-FUNCTION-431138
	private void openMenu431138(View view){
		menuNavigator.navigateByCode("431138");
	}
	//endregion-FUNCTION-431138

	//region-FUNCTION-431027
	private void openMenu431027(View view){
		menuNavigator.navigateByCode("431027");
	}
	//endregion-FUNCTION-431027

	//region-FUNCTION-431029
	private void openMenu431029(View view){
		menuNavigator.navigateByCode("431029");
	}
	//endregion-FUNCTION-431029

	//region-FUNCTION-431030
	private void openMenu431030(View view){
		menuNavigator.navigateByCode("431030");
	}
	//endregion-FUNCTION-431030

	//region-FUNCTION-423550
	private void openMenu423550(View view){
		menuNavigator.navigateByCode("423550");
	}
	//endregion-FUNCTION-423550

	//region-FUNCTION-423557
	private void openMenu423557(View view){
		menuNavigator.navigateByCode("423557");
	}
	//endregion-FUNCTION-423557

	//region-FUNCTION-423556
	private void openMenu423556(View view){
		menuNavigator.navigateByCode("423556");
	}
	//endregion-FUNCTION-423556

	//region-FUNCTION-431028
	private void openMenu431028(View view){
		menuNavigator.navigateByCode("431028");
	}
	//endregion-FUNCTION-431028

	//region-FUNCTION-431144
	private void openMenu431144(View view){
		// Wired to the menu431144 tile, whose icon load and MenuItem2 registration happen right
		// next to its listener.
		menuNavigator.navigateByCode("431144");
	}
	//endregion-FUNCTION-431144

	//region-FUNCTION-431032
	private void openMenu431032(View view){
		menuNavigator.navigateByCode("431032");
	}
	//endregion-FUNCTION-431032

	//region-FUNCTION-431033
	private void openMenu431033(View view){
		menuNavigator.navigateByCode("431033");
	}
	//endregion-FUNCTION-431033

	//region-FUNCTION-431035
	private void openMenu431035(View view){
		menuNavigator.navigateByCode("431035");
	}
	//endregion-FUNCTION-431035

	//region-FUNCTION-431141
	private void openMenu431141(View view){
		menuNavigator.navigateByCode("431141");
	}
	//endregion-FUNCTION-431141

	//region-FUNCTION-431142
	private void openMenu431142(View view){
		menuNavigator.navigateByCode("431142");
	}
	//endregion-FUNCTION-431142

	//region-FUNCTION-431145
	private void openMenu431145(View view){
		menuNavigator.navigateByCode("431145");
	}
	//endregion-FUNCTION-431145

	//region-FUNCTION-431143
	private void openMenu431143(View view){
		// Wired to the last tile added in onViewCreated.
		menuNavigator.navigateByCode("431143");
	}
	//endregion-FUNCTION-431143

	//region-FUNCTION-431031
	private void openMenu431031(View view){
		menuNavigator.navigateByCode("431031");
	}
	//endregion-FUNCTION-431031

	//region-FUNCTION-431034
	private void openMenu431034(View view){
		menuNavigator.navigateByCode("431034");
	}
	//endregion-FUNCTION-431034

	private void openLink(String menuId){
		// Null and empty ids are ignored, which is what the reset on the next line relies on.
		if(menuId != null && !menuId.isEmpty()){
			// The selected menu is cleared before navigating, so a later delivery of the stored
			// value carries an empty string and does not repeat the navigation.
			mainViewModel.setSelectedMenu("");
			menuNavigator.navigateByCode(menuId);
		}
	}

	/**
	 * Feeds TRUE back through the autoSlide observer, which calls applyAutoSlide(true) and
	 * clears resumeHandler so the next false can start a fresh timer.
	 */
	private void resumeAutoSlide(){
		// Boolean.TRUE is published rather than a direct call to applyAutoSlide, so this runs only
		// while an autoSlide observer is registered.
		mainViewModel.setAutoSlide(Boolean.TRUE);
	}
}
