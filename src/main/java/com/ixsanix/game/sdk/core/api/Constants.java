/*
 * Fixed host names and URL templates per server environment. Each endpoint group lists the same
 * six environments (DEVELOP, RELEASE, STAGING, SANDBOX, SBOX_DEVELOP, SBOX_STAGING), and Domain
 * repeats them for a General and an Adult site. MenuUrl entries are format strings with one %s for
 * a host; the two endpoint groups are full base URLs.
 */
package com.ixsanix.game.sdk.core.api;

public final class Constants {
    private Constants() {
    }

    /**
     * Bare host names with no scheme or path, the form that the %s in MenuUrl templates takes.
     */
    public static final class Domain {
        public static final class General {
            public static final String DEVELOP = "www.nt3.devhost.example";
            public static final String RELEASE = "www.gameportal.example";
            public static final String STAGING = "www.stg-gameportal.example";
            public static final String SANDBOX = "sbox-www.gameportal.example";
            public static final String SBOX_DEVELOP = "sbox-www.nt3.devhost.example";
            public static final String SBOX_STAGING = "sbox-www.stg-gameportal.example";
        }

        /**
         * The same six environments as General, with adult-site hosts.
         */
        public static final class Adult {
            public static final String DEVELOP = "www.nt3.devhost-adult.example";
            public static final String RELEASE = "www.gameportal-adult.example";
            public static final String STAGING = "www.stg-gameportal-adult.example";
            public static final String SANDBOX = "sbox-www.gameportal-adult.example";
            public static final String SBOX_DEVELOP = "sbox-www.nt3.devhost-adult.example";
            public static final String SBOX_STAGING = "sbox-www.stg-gameportal-adult.example";
        }
    }

    public static final class MenuUrl {
        public static final String COOKIE_URL = "https://%s/";
        public static final String IXSANIX_TOP = "https://%s/home/";
        public static final String GOLD_PURCHASE = "https://%s/members/cart/purchase/gold/";
        public static final String FAQ = "https://%s/support/";
        public static final String GAME_SUPPORT = "https://%s/support/game-inquiries/";
        public static final String WEBSITE_CONTACT = "https://%s/support/general-inquiries/";
        public static final String PAYMENT_CONTACT = "https://%s/support/payment-inquiries/";
        public static final String TERMS_OF_USE = "https://%s/terms/";
    }

    /**
     * Full base URLs with a scheme and no trailing slash. IxsanixApiRequest posts to the one that
     * IxsanixUtil.getIxsanixApiEndpoint returns for the current environment, adding no path.
     */
    public static final class IxsanixApiEndpoint {
        public static final String DEVELOP = "https://mobileapi.nt3.devhost.example";
        public static final String RELEASE = "https://mobileapi.gameportal.example";
        public static final String STAGING = "https://mobileapi.stg-gameportal.example";
        public static final String SANDBOX = "https://sbox-mobileapi.gameportal.example";
        public static final String SBOX_DEVELOP = "https://sbox-mobileapi.nt3.devhost.example";
        public static final String SBOX_STAGING = "https://sbox-mobileapi.stg-gameportal.example";
    }

    /**
     * DEVELOP ends in /social/rest, while the other five end in /social_android/rest.
     */
    public static final class SocialNetEndpoint {
        public static final String DEVELOP = "https://osapi.nt3.devhost.example/social/rest";
        public static final String RELEASE = "https://osapi.gameportal.example/social_android/rest";
        public static final String STAGING = "https://osapi.stg-gameportal.example/social_android/rest";
        public static final String SANDBOX = "https://sbox-osapi.gameportal.example/social_android/rest";
        public static final String SBOX_DEVELOP = "https://sbox-osapi.nt3.devhost.example/social_android/rest";
        public static final String SBOX_STAGING = "https://sbox-osapi.stg-gameportal.example/social_android/rest";
    }
}
