package com.raltafen.app82498.ModelClasses;

/** id is the setting name (e.g. "woocommerce_currency_pos"); value is usually a string. */
public class WooCommerceSettings {
    private String id;
    private Object value;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public Object getValue() { return value; }
    public void setValue(Object value) { this.value = value; }
}
