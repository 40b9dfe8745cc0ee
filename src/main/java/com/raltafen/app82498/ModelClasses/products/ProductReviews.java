package com.raltafen.app82498.ModelClasses.products;

import com.google.gson.annotations.SerializedName;

public class ProductReviews {
    private String reviewer;
    private AvatarUrls reviewer_avatar_urls;
    private String date_created;
    private Object rating;
    private String review;

    public String getReviewer() { return reviewer; }
    public void setReviewer(String reviewer) { this.reviewer = reviewer; }
    public AvatarUrls getReviewer_avatar_urls() { return reviewer_avatar_urls; }
    public void setReviewer_avatar_urls(AvatarUrls reviewer_avatar_urls) { this.reviewer_avatar_urls = reviewer_avatar_urls; }
    public String getDate_created() { return date_created; }
    public void setDate_created(String date_created) { this.date_created = date_created; }
    public Object getRating() { return rating; }
    public void setRating(Object rating) { this.rating = rating; }
    public String getReview() { return review; }
    public void setReview(String review) { this.review = review; }

    /** Avatar URLs by pixel size (JSON keys "96", "48", "24"). */
    public static class AvatarUrls {
        @SerializedName("96") private String nineSix;
        @SerializedName("48") private String fourEight;
        @SerializedName("24") private String twoFour;

        public String getNineSix() { return nineSix; }
        public void setNineSix(String nineSix) { this.nineSix = nineSix; }
        public String getFourEight() { return fourEight; }
        public void setFourEight(String fourEight) { this.fourEight = fourEight; }
        public String getTwoFour() { return twoFour; }
        public void setTwoFour(String twoFour) { this.twoFour = twoFour; }
    }
}
