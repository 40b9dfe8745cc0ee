package com.raltafen.app82498.ModelClasses.payment;

public class PaymentObj {
    private String title;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
}
