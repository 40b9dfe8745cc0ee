/*
 * Describes image locations in two nested groups: login assets, where the background and the logo
 * each sit in a one-field class, and an icon set in three weights. Reaching a string takes a chain
 * such as getLoginRegister().getLoginLogo().getLogo(). Every level is null until set, so each step
 * needs a null check. Setters store references as given and make no copies.
 */
package com.raltafen.app82498.ModelClasses.StoreModel;

public class AwsDirectory {
    private LoginRegister loginRegister;
    private Icons icons;

    public LoginRegister getLoginRegister() { return loginRegister; }
    public void setLoginRegister(LoginRegister loginRegister) { this.loginRegister = loginRegister; }
    public Icons getIcons() { return icons; }
    public void setIcons(Icons icons) { this.icons = icons; }

    public static class LoginRegister {
        private LoginBackground loginBackground;
        private LoginLogo loginLogo;

        public LoginBackground getLoginBackground() { return loginBackground; }
        public void setLoginBackground(LoginBackground loginBackground) { this.loginBackground = loginBackground; }
        public LoginLogo getLoginLogo() { return loginLogo; }
        public void setLoginLogo(LoginLogo loginLogo) { this.loginLogo = loginLogo; }
    }

    public static class LoginBackground {
        private String background;

        public String getBackground() { return background; }
        public void setBackground(String background) { this.background = background; }
    }

    public static class LoginLogo {
        private String logo;

        public String getLogo() { return logo; }
        public void setLogo(String logo) { this.logo = logo; }
    }

    public static class Icons {
        /**
         * The three icon strings are independent, and nothing here requires all of them, so one
         * weight can be null while another is set.
         */
        private String light;
        private String regular;
        private String bold;

        public String getLight() { return light; }
        public void setLight(String light) { this.light = light; }
        public String getRegular() { return regular; }
        public void setRegular(String regular) { this.regular = regular; }
        public String getBold() { return bold; }
        public void setBold(String bold) { this.bold = bold; }
    }
}
