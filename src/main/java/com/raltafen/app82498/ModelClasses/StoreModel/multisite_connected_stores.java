/*
 * Describes one connected store: whether it is the parent, its client id and secret, and its
 * country code, all stored as given.
 */
package com.raltafen.app82498.ModelClasses.StoreModel;

public class multisite_connected_stores {
    /**
     * An int, so it starts at 0, and a missing flag reads the same as 0.
     */
    private int is_parent;
    private String client_id;
    private String client_secret;
    private String country_iso;

    public int getIs_parent() { return is_parent; }
    public void setIs_parent(int is_parent) { this.is_parent = is_parent; }
    public String getClient_id() { return client_id; }
    public void setClient_id(String client_id) { this.client_id = client_id; }
    public String getClient_secret() { return client_secret; }
    public void setClient_secret(String client_secret) { this.client_secret = client_secret; }
    public String getCountry_iso() { return country_iso; }
    public void setCountry_iso(String country_iso) { this.country_iso = country_iso; }
}
