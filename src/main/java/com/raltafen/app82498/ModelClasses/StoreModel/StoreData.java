package com.raltafen.app82498.ModelClasses.StoreModel;

import java.util.ArrayList;

/** The store configuration the backend sends for one client (the API_STORE reply), kept in SharedPreference. */
public class StoreData {
    private Theme theme;
    private String aws_url;
    private AwsDirectory aws_directory;
    private String currency;
    private String currency_symbol;
    private String countryname;
    private String language;
    private String home_url;
    private Integer service_type;
    private Object account_settings;
    private ArrayList<multisite_connected_stores> multisite_connected_stores;
    private ArrayList<ActivePlugins> active_plugins;
    private ArrayList<String> payment_success_callback_urls;
    private ArrayList<String> payment_fail_callback_urls;

    public Theme getTheme() { return theme; }
    public void setTheme(Theme theme) { this.theme = theme; }
    public String getAws_url() { return aws_url; }
    public void setAws_url(String aws_url) { this.aws_url = aws_url; }
    public AwsDirectory getAws_directory() { return aws_directory; }
    public void setAws_directory(AwsDirectory aws_directory) { this.aws_directory = aws_directory; }
    public String getCurrency() { return currency; }
    public void setCurrency(String currency) { this.currency = currency; }
    public String getCurrency_symbol() { return currency_symbol; }
    public void setCurrency_symbol(String currency_symbol) { this.currency_symbol = currency_symbol; }
    public String getCountryname() { return countryname; }
    public void setCountryname(String countryname) { this.countryname = countryname; }
    public String getLanguage() { return language; }
    public void setLanguage(String language) { this.language = language; }
    public String getHome_url() { return home_url; }
    public void setHome_url(String home_url) { this.home_url = home_url; }
    public Integer getService_type() { return service_type; }
    public void setService_type(Integer service_type) { this.service_type = service_type; }
    public Object getAccount_settings() { return account_settings; }
    public void setAccount_settings(Object account_settings) { this.account_settings = account_settings; }
    public ArrayList<multisite_connected_stores> getMultisite_connected_stores() { return multisite_connected_stores; }
    public void setMultisite_connected_stores(ArrayList<multisite_connected_stores> multisite_connected_stores) { this.multisite_connected_stores = multisite_connected_stores; }
    public ArrayList<ActivePlugins> getActive_plugins() { return active_plugins; }
    public void setActive_plugins(ArrayList<ActivePlugins> active_plugins) { this.active_plugins = active_plugins; }
    public ArrayList<String> getPayment_success_callback_urls() { return payment_success_callback_urls; }
    public void setPayment_success_callback_urls(ArrayList<String> payment_success_callback_urls) { this.payment_success_callback_urls = payment_success_callback_urls; }
    public ArrayList<String> getPayment_fail_callback_urls() { return payment_fail_callback_urls; }
    public void setPayment_fail_callback_urls(ArrayList<String> payment_fail_callback_urls) { this.payment_fail_callback_urls = payment_fail_callback_urls; }
}
