/*
 * Builds the home screen. It reads the stored session from TrxViewModel, gives it to a
 * MenuNavigator that routes the menu codes, and shows two home fragments in a pager for the
 * session's user id. The options menu lists SIDE_MENU by position plus one schedule entry, and a
 * selected item is mapped back to its code by that same position. The static reloadSignal lets
 * other screens make this activity read the session again.
 */
package com.quasarix.otoreport;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.quasarix.otoreport.library.HomeState;

import app.attrs.HomeFragment;
import app.attrs.HomeFragment2;
import app.attrs.MenuNavigator;
import app.attrs.TrxViewModel;

/**
 * The start: the two home pages in a pager, and the side menu as the options menu. The extra
 * "logout" true signs the session out first; "keluar" true closes the app.
 */
public class MainActivity extends AppCompatActivity {
    /** A screen that changed the session sets this to true; the home then reads it again. */
    public static MutableLiveData<Boolean> reloadSignal = new MutableLiveData<>(false);

    /** The codes no tile routes, with their titles. */
    static final String[][] SIDE_MENU = {
            {"sidemenu36614", "Customer Service"}, {"sidemenu36615", "Transfer Saldo"},
            {"sidemenu36616", "Daftarkan Agen"}, {"sidemenu36617", "Sidemenu Pengirim"},
            {"sidemenu36618", "Situs Kami"}, {"sidemenu36619", "Pengaturan"}, {"sidemenu36620", "Pengaturan 2"},
            {"sidemenu36621", "Kebijakan Privasi"}, {"sidemenu36622", "Logout"}, {"sidemenu36623", "Tutup Aplikasi"},
            {"423570", "Transfer Saldo"}, {"423571", "Tukar Komisi"}, {"423575", "History Transaksi"},
            {"423576", "Tambah Saldo"}, {"433324", "History Mutasi"}};

    private TrxViewModel viewModel;
    private MenuNavigator menuNavigator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishing before setContentView closes the screen without building any of it.
        if (getIntent().getBooleanExtra("keluar", false)) {
            finish();
            return;
        }
        setContentView(R.layout.activity_main);

        viewModel = new ViewModelProvider(this).get(TrxViewModel.class);
        // Logging out comes before the session is read, so the navigator and the pages get the
        // empty signed-out HomeState.
        if (getIntent().getBooleanExtra("logout", false)) {
            viewModel.logout();
        }
        // This is not null, because the TrxViewModel constructor already published a value with
        // setValue on this thread.
        HomeState session = viewModel.getUserData().getValue();
        menuNavigator = new MenuNavigator(this, session);

        // The id is captured once, so pages the pager creates later still get this value even
        // after a reload.
        String userId = session.getUserId();
        ViewPager pager = findViewById(R.id.main_pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                return 2;
            }

            @NonNull
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? HomeFragment.newInstance(0, userId) : HomeFragment2.newInstance(1, userId);
            }
        });

        // Resetting to false before reloading leaves the flag ready for the next true; the initial
        // false value is ignored.
        reloadSignal.observe(this, reload -> {
            if (reload) {
                reloadSignal.setValue(false);
                viewModel.reload();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        for (int i = 0; i < SIDE_MENU.length; i++) {
            // Item ids start at Menu.FIRST and follow the array order, so an id minus Menu.FIRST
            // is the row index.
            menu.add(Menu.NONE, Menu.FIRST + i, i, SIDE_MENU[i][1]);
        }
        // This is the single entry after the 15 codes, so its id is Menu.FIRST + 15.
        menu.add(Menu.NONE, Menu.FIRST + SIDE_MENU.length, SIDE_MENU.length, R.string.jadwal_title);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // For example, the fourth item has id Menu.FIRST + 3, which gives index 3 and navigates
        // with "sidemenu36617".
        int index = item.getItemId() - Menu.FIRST;
        if (index >= 0 && index < SIDE_MENU.length) {
            menuNavigator.navigateByCode(SIDE_MENU[index][0]);
            return true;
        }
        if (index == SIDE_MENU.length) {
            startActivity(new Intent(this, JadwalTrxActivity.class).putExtra("back", "main"));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
