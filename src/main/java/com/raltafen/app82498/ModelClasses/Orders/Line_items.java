/*
 * Holds one bought item's name, price, quantity and image. Price and quantity are a boxed Double
 * and Integer, so they are null when absent, not zero.
 */
package com.raltafen.app82498.ModelClasses.Orders;

public class Line_items {
    private String name;
    private Double price;
    private Integer quantity;
    private String image;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public Double getPrice() { return price; }
    public void setPrice(Double price) { this.price = price; }
    public Integer getQuantity() { return quantity; }
    public void setQuantity(Integer quantity) { this.quantity = quantity; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
}
