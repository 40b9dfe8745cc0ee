package com.raltafen.app82498.ModelClasses.products;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.Gson;
import java.io.Serializable;
import java.util.ArrayList;

public class Product implements Parcelable, Serializable {
    private Integer id;
    private int quantity;
    private Title title;
    private String name;
    private ArrayList<Image> images;
    private ArrayList<Image> productImageList = new ArrayList<>();
    private String permalink;
    private String link;
    private String target_url;
    private String slug;
    private String date;
    private String featured_image_src;
    private BlogImages blog_images;
    private Content content;
    private String stock_status;
    private String product_type;
    private String type;
    private Boolean onSale;
    private String ams_product_discount_percentage;
    private String price_;
    private String regularPrice_;
    private String salePrice_;
    private String prod_min_price_;
    private String prod_max_price_;
    private String averageRating;

    public Product() {}
    /** Used for the extra "more"/"See All Pages" entry of the page list: rendered is its title. */
    public Product(ArrayList<Image> images, String name, String rendered) { this.images = images; this.name = name; this.title = new Title(); this.title.setRendered(rendered); }
    @Override public int describeContents() { return 0; }
    @Override public void writeToParcel(Parcel dest, int flags) { dest.writeString(new Gson().toJson(this)); }
    public static final Creator<Product> CREATOR = new Creator<Product>() {
        @Override public Product createFromParcel(Parcel in) { return new Gson().fromJson(in.readString(), Product.class); }
        @Override public Product[] newArray(int size) { return new Product[size]; }
    };
    public Integer getId() { return id; }
    public void setId(Integer id) { this.id = id; }
    public int getQuantity() { return quantity; }
    public void setQuantity(int quantity) { this.quantity = quantity; }
    public Title getTitle() { return title; }
    public void setTitle(Title title) { this.title = title; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public ArrayList<Image> getImages() { return images; }
    public void setImages(ArrayList<Image> images) { this.images = images; }
    public ArrayList<Image> getProductImageList() { return productImageList; }
    public void setProductImageList(ArrayList<Image> productImageList) { this.productImageList = productImageList; }
    public String getPermalink() { return permalink; }
    public void setPermalink(String permalink) { this.permalink = permalink; }
    public String getLink() { return link; }
    public void setLink(String link) { this.link = link; }
    public String getTarget_url() { return target_url; }
    public void setTarget_url(String target_url) { this.target_url = target_url; }
    public String getSlug() { return slug; }
    public void setSlug(String slug) { this.slug = slug; }
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public String getFeatured_image_src() { return featured_image_src; }
    public void setFeatured_image_src(String featured_image_src) { this.featured_image_src = featured_image_src; }
    public BlogImages getBlog_images() { return blog_images; }
    public void setBlog_images(BlogImages blog_images) { this.blog_images = blog_images; }
    public Content getContent() { return content; }
    public void setContent(Content content) { this.content = content; }
    public String getStock_status() { return stock_status; }
    public void setStock_status(String stock_status) { this.stock_status = stock_status; }
    public String getProduct_type() { return product_type; }
    public void setProduct_type(String product_type) { this.product_type = product_type; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public Boolean getOnSale() { return onSale; }
    public void setOnSale(Boolean onSale) { this.onSale = onSale; }
    public String getAms_product_discount_percentage() { return ams_product_discount_percentage; }
    public void setAms_product_discount_percentage(String ams_product_discount_percentage) { this.ams_product_discount_percentage = ams_product_discount_percentage; }
    public String getPrice_() { return price_; }
    public void setPrice_(String price_) { this.price_ = price_; }
    public String getRegularPrice_() { return regularPrice_; }
    public void setRegularPrice_(String regularPrice_) { this.regularPrice_ = regularPrice_; }
    public String getSalePrice_() { return salePrice_; }
    public void setSalePrice_(String salePrice_) { this.salePrice_ = salePrice_; }
    public String getProd_min_price_() { return prod_min_price_; }
    public void setProd_min_price_(String prod_min_price_) { this.prod_min_price_ = prod_min_price_; }
    public String getProd_max_price_() { return prod_max_price_; }
    public void setProd_max_price_(String prod_max_price_) { this.prod_max_price_ = prod_max_price_; }
    public String getAverageRating() { return averageRating; }
    public void setAverageRating(String averageRating) { this.averageRating = averageRating; }

    public static class Image implements Serializable {
        private String src;

        public String getSrc() { return src; }
        public void setSrc(String src) { this.src = src; }
    }

    public static class BlogImages implements Serializable {
        private String medium;
        private String large;

        public String getMedium() { return medium; }
        public void setMedium(String medium) { this.medium = medium; }
        public String getLarge() { return large; }
        public void setLarge(String large) { this.large = large; }
    }

    public static class Content implements Serializable {
        private String rendered;

        public String getRendered() { return rendered; }
        public void setRendered(String rendered) { this.rendered = rendered; }
    }
}
