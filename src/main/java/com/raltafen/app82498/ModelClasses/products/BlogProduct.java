/*
 * Holds a blog post's title, date, image sizes and rendered content. It reuses Title and Product's
 * nested BlogImages and Content, so these parts read the same way as on a Product, and each field
 * has a plain getter and setter.
 */
package com.raltafen.app82498.ModelClasses.products;

public class BlogProduct {
    private Title title;
    private String date;
    private Product.BlogImages blog_images;
    private Product.Content content;

    public Title getTitle() { return title; }
    public void setTitle(Title title) { this.title = title; }
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public Product.BlogImages getBlog_images() { return blog_images; }
    public void setBlog_images(Product.BlogImages blog_images) { this.blog_images = blog_images; }
    public Product.Content getContent() { return content; }
    public void setContent(Product.Content content) { this.content = content; }
}
