package app.attrs;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * What the home's banners tell the home fragments: a menu code to open, and whether the slides
 * run (false pauses them).
 */
public class HomeViewModel extends ViewModel {
    private final MutableLiveData<String> selectedMenu = new MutableLiveData<>();
    private final MutableLiveData<Boolean> autoSlide = new MutableLiveData<>();

    public LiveData<String> getSelectedMenu() {
        return selectedMenu;
    }

    public void setSelectedMenu(String code) {
        selectedMenu.setValue(code);
    }

    public LiveData<Boolean> getAutoSlide() {
        return autoSlide;
    }

    public void setAutoSlide(Boolean enabled) {
        autoSlide.setValue(enabled);
    }
}
