/*
 * Lists the subscription add-ons: three on/off features that share the Feature type, and a
 * consent-form feature that wraps its form data one level deeper. Reading the consent title takes
 * getConsent_form_feature().getData().getForm_title(), and each link in that chain is null until
 * set.
 */
package com.raltafen.app82498.ModelClasses.StoreModel;

public class SubscriptionAddOns {
    private ConsentFormFeature consent_form_feature;
    private Feature language_support_feature;
    private Feature multisite_support_feature;
    private Feature white_label_feature;

    public ConsentFormFeature getConsent_form_feature() { return consent_form_feature; }
    public void setConsent_form_feature(ConsentFormFeature consent_form_feature) { this.consent_form_feature = consent_form_feature; }
    public Feature getLanguage_support_feature() { return language_support_feature; }
    public void setLanguage_support_feature(Feature language_support_feature) { this.language_support_feature = language_support_feature; }
    public Feature getMultisite_support_feature() { return multisite_support_feature; }
    public void setMultisite_support_feature(Feature multisite_support_feature) { this.multisite_support_feature = multisite_support_feature; }
    public Feature getWhite_label_feature() { return white_label_feature; }
    public void setWhite_label_feature(Feature white_label_feature) { this.white_label_feature = white_label_feature; }

    /** status 1 = the add-on is on. */
    public static class Feature {
        /**
         * Boxed Integer that is null when the add-on is absent; unboxing it for a comparison with
         * 1 throws NullPointerException.
         */
        private Integer status;

        public Integer getStatus() { return status; }
        public void setStatus(Integer status) { this.status = status; }
    }

    public static class ConsentFormFeature {
        private ConsentForm data;

        public ConsentForm getData() { return data; }
        public void setData(ConsentForm data) { this.data = data; }
    }

    public static class ConsentForm {
        /**
         * form_bool is an Integer flag like the others and is null until set. The title and
         * description are plain text that may be null even when the flag is set, because nothing
         * here ties them together.
         */
        private Integer form_bool;
        private String form_title;
        private String form_description;

        public Integer getForm_bool() { return form_bool; }
        public void setForm_bool(Integer form_bool) { this.form_bool = form_bool; }
        public String getForm_title() { return form_title; }
        public void setForm_title(String form_title) { this.form_title = form_title; }
        public String getForm_description() { return form_description; }
        public void setForm_description(String form_description) { this.form_description = form_description; }
    }
}
