/*
 * Describes one selectable currency: a currency string, its symbol and a selected mark that starts
 * as false.
 */
package com.raltafen.app82498.ModelClasses.StoreModel;

import java.io.Serializable;

public class Currency implements Serializable {
    private String currency;
    private String currency_symbol;
    /**
     * isSelected and getSelected both return this field. No serialVersionUID is declared, so Java
     * derives one from the class shape, and any change to the members alters it.
     */
    private boolean selected;

    public boolean isSelected() { return selected; }
    public String getCurrency() { return currency; }
    public void setCurrency(String currency) { this.currency = currency; }
    public String getCurrency_symbol() { return currency_symbol; }
    public void setCurrency_symbol(String currency_symbol) { this.currency_symbol = currency_symbol; }
    public boolean getSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
}
