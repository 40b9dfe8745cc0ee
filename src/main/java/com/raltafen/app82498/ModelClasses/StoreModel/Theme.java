/*
 * Sits at the root of the theme tree and holds six blocks: base style, app settings, subscription
 * add-ons, login screen, dashboard screen and monetization, each null until set. Ads are reached
 * through getApp_monetization().getAndroid(), which holds, for each screen, an Integer toggle and
 * a list of ad units with the same name prefix. Accessors pass references through unchanged, so a
 * list returned by a getter is the stored list itself.
 */
package com.raltafen.app82498.ModelClasses.StoreModel;

import java.util.ArrayList;

public class Theme {
    private BaseStyle base_style;
    private AppSettings app_settings;
    private SubscriptionAddOns subscription_add_ons;
    private LoginsignupScreen loginsignup_screen;
    private DashboardScreen dashboard_screen;
    private AppMonetization app_monetization;

    public BaseStyle getBase_style() { return base_style; }
    public void setBase_style(BaseStyle base_style) { this.base_style = base_style; }
    public AppSettings getApp_settings() { return app_settings; }
    public void setApp_settings(AppSettings app_settings) { this.app_settings = app_settings; }
    public SubscriptionAddOns getSubscription_add_ons() { return subscription_add_ons; }
    public void setSubscription_add_ons(SubscriptionAddOns subscription_add_ons) { this.subscription_add_ons = subscription_add_ons; }
    public LoginsignupScreen getLoginsignup_screen() { return loginsignup_screen; }
    public void setLoginsignup_screen(LoginsignupScreen loginsignup_screen) { this.loginsignup_screen = loginsignup_screen; }
    public DashboardScreen getDashboard_screen() { return dashboard_screen; }
    public void setDashboard_screen(DashboardScreen dashboard_screen) { this.dashboard_screen = dashboard_screen; }
    public AppMonetization getApp_monetization() { return app_monetization; }
    public void setApp_monetization(AppMonetization app_monetization) { this.app_monetization = app_monetization; }

    public static class DashboardScreen {
        /**
         * Boxed Integer that is null when unset; unboxing it for a comparison throws
         * NullPointerException.
         */
        private Integer show_web_view_header_footer;

        public Integer getShow_web_view_header_footer() { return show_web_view_header_footer; }
        public void setShow_web_view_header_footer(Integer show_web_view_header_footer) { this.show_web_view_header_footer = show_web_view_header_footer; }
    }

    public static class AppMonetization {
        /**
         * Only an Android block is modelled here. It is null until set, so ad code has to check it
         * before reading any toggle.
         */
        private AndroidAds android;

        public AndroidAds getAndroid() { return android; }
        public void setAndroid(AndroidAds android) { this.android = android; }
    }

    /** Ad switches (1 = on) and ad units per screen for Android. */
    public static class AndroidAds {
        /**
         * The five toggles pair by prefix with the five lists below, for example
         * dashboard_page_toggle with dashboard_page_ads. A toggle and its list are independent: a
         * toggle can be on while its list is null or empty, and a list can hold units while its
         * toggle is off or null.
         */
        private Integer page_lists_toggle;
        private Integer dashboard_page_toggle;
        private Integer page_or_blog_detail_page_toggle;
        private Integer blog_categories_page_toggle;
        private Integer product_categories_page_toggle;
        /**
         * Each list is an ArrayList reference kept as given, and null and empty are different
         * states. Iterating an empty list yields no units, while iterating a null one throws
         * NullPointerException.
         */
        private ArrayList<AdUnit> page_lists_ads;
        private ArrayList<AdUnit> dashboard_page_ads;
        private ArrayList<AdUnit> page_or_blog_detail_page_ads;
        private ArrayList<AdUnit> blog_categories_page_ads;
        private ArrayList<AdUnit> product_categories_page_ads;

        public Integer getPage_lists_toggle() { return page_lists_toggle; }
        public void setPage_lists_toggle(Integer page_lists_toggle) { this.page_lists_toggle = page_lists_toggle; }
        public Integer getDashboard_page_toggle() { return dashboard_page_toggle; }
        public void setDashboard_page_toggle(Integer dashboard_page_toggle) { this.dashboard_page_toggle = dashboard_page_toggle; }
        public Integer getPage_or_blog_detail_page_toggle() { return page_or_blog_detail_page_toggle; }
        public void setPage_or_blog_detail_page_toggle(Integer page_or_blog_detail_page_toggle) { this.page_or_blog_detail_page_toggle = page_or_blog_detail_page_toggle; }
        public Integer getBlog_categories_page_toggle() { return blog_categories_page_toggle; }
        public void setBlog_categories_page_toggle(Integer blog_categories_page_toggle) { this.blog_categories_page_toggle = blog_categories_page_toggle; }
        public Integer getProduct_categories_page_toggle() { return product_categories_page_toggle; }
        public void setProduct_categories_page_toggle(Integer product_categories_page_toggle) { this.product_categories_page_toggle = product_categories_page_toggle; }
        public ArrayList<AdUnit> getPage_lists_ads() { return page_lists_ads; }
        public void setPage_lists_ads(ArrayList<AdUnit> page_lists_ads) { this.page_lists_ads = page_lists_ads; }
        public ArrayList<AdUnit> getDashboard_page_ads() { return dashboard_page_ads; }
        public void setDashboard_page_ads(ArrayList<AdUnit> dashboard_page_ads) { this.dashboard_page_ads = dashboard_page_ads; }
        public ArrayList<AdUnit> getPage_or_blog_detail_page_ads() { return page_or_blog_detail_page_ads; }
        public void setPage_or_blog_detail_page_ads(ArrayList<AdUnit> page_or_blog_detail_page_ads) { this.page_or_blog_detail_page_ads = page_or_blog_detail_page_ads; }
        public ArrayList<AdUnit> getBlog_categories_page_ads() { return blog_categories_page_ads; }
        public void setBlog_categories_page_ads(ArrayList<AdUnit> blog_categories_page_ads) { this.blog_categories_page_ads = blog_categories_page_ads; }
        public ArrayList<AdUnit> getProduct_categories_page_ads() { return product_categories_page_ads; }
        public void setProduct_categories_page_ads(ArrayList<AdUnit> product_categories_page_ads) { this.product_categories_page_ads = product_categories_page_ads; }
    }

    /** ad_position is "top" or "bottom". */
    public static class AdUnit {
        /**
         * Nothing here limits how many units in one list share a position or checks the text, so
         * duplicates, other casing or null values pass through.
         */
        private String ad_position;
        /**
         * The unit id is stored as given, with no format check.
         */
        private String ad_unit_id;

        public String getAd_position() { return ad_position; }
        public void setAd_position(String ad_position) { this.ad_position = ad_position; }
        public String getAd_unit_id() { return ad_unit_id; }
        public void setAd_unit_id(String ad_unit_id) { this.ad_unit_id = ad_unit_id; }
    }
}
