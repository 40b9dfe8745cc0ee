package com.raltafen.app82498.ModelClasses.StoreModel;

public class GeneralSettings {
    private Integer disable_login_signup_module;
    private Integer guest_browsing_allowed_bool;
    private Integer is_login_first_screen;
    private String app_share_url;
    private Integer app_share_allowed_bool;

    public Integer getDisable_login_signup_module() { return disable_login_signup_module; }
    public void setDisable_login_signup_module(Integer disable_login_signup_module) { this.disable_login_signup_module = disable_login_signup_module; }
    public Integer getGuest_browsing_allowed_bool() { return guest_browsing_allowed_bool; }
    public void setGuest_browsing_allowed_bool(Integer guest_browsing_allowed_bool) { this.guest_browsing_allowed_bool = guest_browsing_allowed_bool; }
    public Integer getIs_login_first_screen() { return is_login_first_screen; }
    public void setIs_login_first_screen(Integer is_login_first_screen) { this.is_login_first_screen = is_login_first_screen; }
    public String getApp_share_url() { return app_share_url; }
    public void setApp_share_url(String app_share_url) { this.app_share_url = app_share_url; }
    public Integer getApp_share_allowed_bool() { return app_share_allowed_bool; }
    public void setApp_share_allowed_bool(Integer app_share_allowed_bool) { this.app_share_allowed_bool = app_share_allowed_bool; }
}
