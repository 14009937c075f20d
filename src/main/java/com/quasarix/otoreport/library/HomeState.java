package com.quasarix.otoreport.library;

/**
 * The signed-in session as the local "user" row holds it. A new HomeState() is the signed-out
 * session: every value is "".
 */
public class HomeState {
    private final String userId, key, token, title, subtitle, filter, hiddenMenus;

    public HomeState() {
        this("", "", "", "", "", "", "");
    }

    public HomeState(String userId, String key, String token, String title, String subtitle, String filter, String hiddenMenus) {
        this.userId = userId;
        this.key = key;
        this.token = token;
        this.title = title;
        this.subtitle = subtitle;
        this.filter = filter;
        this.hiddenMenus = hiddenMenus;
    }

    public String getUserId() {
        return userId;
    }

    public String getKey() {
        return key;
    }

    public String getToken() {
        return token;
    }

    /** The member's name. */
    public String getTitle() {
        return title;
    }

    /** The balance. */
    public String getSubtitle() {
        return subtitle;
    }

    /** The member's level, matched against the tiles' groups. */
    public String getFilter() {
        return filter;
    }

    /** The "|"-separated codes of the product tiles that are hidden. */
    public String getHiddenMenus() {
        return hiddenMenus;
    }
}
