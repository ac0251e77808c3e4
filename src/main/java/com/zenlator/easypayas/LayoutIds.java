package com.zenlator.easypayas;

/** The screens' layout ids: R under another name. */
public final class LayoutIds {
    /**
     * The names follow the layout file names, so renaming a layout file means renaming its
     * constant here.
     */
    public static final int activity_easy_paisa_otc = R.layout.activity_easy_paisa_otc;
    public static final int activity_login = R.layout.activity_login;
    public static final int activity_signup = R.layout.activity_signup;
    public static final int activity_signup_second_level = R.layout.activity_signup_second_level;
    public static final int activity_signup_google_play = R.layout.activity_signup_google_play;
    public static final int activity_purchase_items = R.layout.activity_purchase_items;
}
