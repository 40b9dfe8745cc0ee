/*
 * Holds one order: its state, dates, payment method, total and the line items bought. Nothing is
 * computed here.
 */
package com.raltafen.app82498.ModelClasses.Orders;

import java.util.ArrayList;

public class Data {
    private String status;
    /**
     * date_paid is typed Object, so whatever value arrives, null included, is kept as is and
     * callers must check its type.
     */
    private Object date_paid;
    private String payment_method;
    private Integer id;
    private String date_created;
    /**
     * The total is kept as text, so sums or comparisons must parse it first.
     */
    private String total;
    private ArrayList<Line_items> line_items;

    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public Object getDate_paid() { return date_paid; }
    public void setDate_paid(Object date_paid) { this.date_paid = date_paid; }
    public String getPayment_method() { return payment_method; }
    public void setPayment_method(String payment_method) { this.payment_method = payment_method; }
    public Integer getId() { return id; }
    public void setId(Integer id) { this.id = id; }
    public String getDate_created() { return date_created; }
    public void setDate_created(String date_created) { this.date_created = date_created; }
    public String getTotal() { return total; }
    public void setTotal(String total) { this.total = total; }
    public ArrayList<Line_items> getLine_items() { return line_items; }
    public void setLine_items(ArrayList<Line_items> line_items) { this.line_items = line_items; }
}
