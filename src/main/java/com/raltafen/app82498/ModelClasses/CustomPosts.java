/*
 * Holds one post's date, featured image source, title and content. The content reuses the nested
 * PagesData.Content type, so pages and posts share the same rendered-text holder.
 */
package com.raltafen.app82498.ModelClasses;

public class CustomPosts {
    private String date;
    private String featured_image_src;
    private Title title;
    private PagesData.Content content;

    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public String getFeatured_image_src() { return featured_image_src; }
    public void setFeatured_image_src(String featured_image_src) { this.featured_image_src = featured_image_src; }
    public Title getTitle() { return title; }
    public void setTitle(Title title) { this.title = title; }
    public PagesData.Content getContent() { return content; }
    public void setContent(PagesData.Content content) { this.content = content; }
}
