/*
 * Wraps one rendered text string; the no-argument constructor leaves it null and the other
 * constructor sets it.
 */
package com.raltafen.app82498.ModelClasses;

public class Title {
    private String rendered;

    public Title() {}
    public Title(String rendered) { this.rendered = rendered; }
    public String getRendered() { return rendered; }
    public void setRendered(String rendered) { this.rendered = rendered; }
}
