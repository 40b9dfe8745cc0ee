/*
 * Wraps the rendered title text of a Product or BlogProduct. It is Serializable so that Product
 * can be serialized.
 */
package com.raltafen.app82498.ModelClasses.products;

import java.io.Serializable;

public class Title implements Serializable {
    private String rendered;

    public String getRendered() { return rendered; }
    public void setRendered(String rendered) { this.rendered = rendered; }
}
