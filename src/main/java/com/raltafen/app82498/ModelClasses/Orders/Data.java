package com.raltafen.app82498.ModelClasses.Orders;

public class Data {
    private String status;
    private Object date_paid;
    private String payment_method;

    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public Object getDate_paid() { return date_paid; }
    public void setDate_paid(Object date_paid) { this.date_paid = date_paid; }
    public String getPayment_method() { return payment_method; }
    public void setPayment_method(String payment_method) { this.payment_method = payment_method; }
}
