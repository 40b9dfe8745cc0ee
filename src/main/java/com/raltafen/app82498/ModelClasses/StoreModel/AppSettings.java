/*
 * Groups the app-level settings of a theme into nine sections, and each section object stays null
 * until its setter is called. Accessors only store and return references, with no checks or
 * copies, so a caller that edits a returned section changes the one held here. A read goes section
 * by section, for example getPost_settings().getEnable_web_view_interface_bool(), and any link in
 * such a chain can be null.
 */
package com.raltafen.app82498.ModelClasses.StoreModel;

public class AppSettings {
    private GeneralSettings general_settings;
    private ProductSettings product_settings;
    private CMSSettings cms_settings;
    private PostSettings post_settings;
    private Menu menu;
    private AppBottomMenu app_bottom_menu;
    private AppBusinessDetails app_business_details;
    private AppsSocialLinks app_social_links;
    private AndroidPermission android_permissions;

    public GeneralSettings getGeneral_settings() { return general_settings; }
    public void setGeneral_settings(GeneralSettings general_settings) { this.general_settings = general_settings; }
    public ProductSettings getProduct_settings() { return product_settings; }
    public void setProduct_settings(ProductSettings product_settings) { this.product_settings = product_settings; }
    public CMSSettings getCms_settings() { return cms_settings; }
    public void setCms_settings(CMSSettings cms_settings) { this.cms_settings = cms_settings; }
    public PostSettings getPost_settings() { return post_settings; }
    public void setPost_settings(PostSettings post_settings) { this.post_settings = post_settings; }
    public Menu getMenu() { return menu; }
    public void setMenu(Menu menu) { this.menu = menu; }
    public AppBottomMenu getApp_bottom_menu() { return app_bottom_menu; }
    public void setApp_bottom_menu(AppBottomMenu app_bottom_menu) { this.app_bottom_menu = app_bottom_menu; }
    public AppBusinessDetails getApp_business_details() { return app_business_details; }
    public void setApp_business_details(AppBusinessDetails app_business_details) { this.app_business_details = app_business_details; }
    public AppsSocialLinks getApp_social_links() { return app_social_links; }
    public void setApp_social_links(AppsSocialLinks app_social_links) { this.app_social_links = app_social_links; }
    public AndroidPermission getAndroid_permissions() { return android_permissions; }
    public void setAndroid_permissions(AndroidPermission android_permissions) { this.android_permissions = android_permissions; }

    public static class PostSettings {
        /**
         * Boxed Integer that is null until set; unboxing it for a comparison with an int such as 1
         * throws NullPointerException. CMSSettings keeps a flag of the same name as a String, so
         * the two cannot be checked the same way.
         */
        private Integer enable_web_view_interface_bool;

        public Integer getEnable_web_view_interface_bool() { return enable_web_view_interface_bool; }
        public void setEnable_web_view_interface_bool(Integer enable_web_view_interface_bool) { this.enable_web_view_interface_bool = enable_web_view_interface_bool; }
    }

    public static class AppBusinessDetails {
        /**
         * Phone and email are plain strings with no format check here, and either can be null or
         * empty.
         */
        private String business_contact_phone;
        private String business_contact_email;

        public String getBusiness_contact_phone() { return business_contact_phone; }
        public void setBusiness_contact_phone(String business_contact_phone) { this.business_contact_phone = business_contact_phone; }
        public String getBusiness_contact_email() { return business_contact_email; }
        public void setBusiness_contact_email(String business_contact_email) { this.business_contact_email = business_contact_email; }
    }
}
