package com.quasarix.otoreport.library;

import android.view.View;

/**
 * A menu tile: its code, the "|"-separated groups it belongs to, and its view.
 */
public class MenuItem2 {
    private final String code;
    private final String groups;
    private final View view;

    public MenuItem2(String code, String groups, View view) {
        this.code = code;
        this.groups = groups;
        this.view = view;
    }

    public String getCode() {
        return code;
    }

    public String getGroups() {
        return groups;
    }

    public View getView() {
        return view;
    }
}
