/*
 * Holds the fixed host names and URL templates the SDK builds its addresses from, for each server
 * environment, with separate general and adult web hosts; LibUtil picks one host per environment
 * and the Urls templates then take that host as their only argument.
 */
package com.ixsanix.lib.util;

/**
 * Ixsanix SDK が保持する定数群.
 */
public final class Constants {

    /**
     * Base domain of the general site, used directly to build the release web host and every
     * mobile API host.
     */
    public static final String URLPTN_DOMAIN_COM = "general.example";
    /**
     * Base domain of the adult site, used only by the adult release host.
     */
    public static final String URLPTN_DOMAIN_NET = "adult.example";
    public static final Integer USER_ID_LENGTH = 8;

    /**
     * Web host names only, with no scheme, so that they can be dropped into the Urls templates.
     */
    public static final class Domain {

        /**
         * 一般の URL
         */
        public static final class General {

            public static final String DEVELOP = "www.nt3.dev-general.example";
            public static final String SBOX_DEVELOP = "sbox-www.nt3.dev-general.example";
            public static final String STAGING = "www.stg-general.example";
            public static final String SBOX_STAGING = "sbox-www.stg-general.example";
            public static final String SANDBOX = "sbox-www.general.example";
            public static final String RELEASE = "www." + URLPTN_DOMAIN_COM;
        }

        /**
         * アダルト向けの URL
         */
        public static final class Adult {

            public static final String DEVELOP = "www.nt3.dev-adult.example";
            public static final String SBOX_DEVELOP = "sbox-www.nt3.dev-adult.example";
            public static final String STAGING = "www.stg-adult.example";
            public static final String SBOX_STAGING = "sbox-www.stg-adult.example";
            public static final String SANDBOX = "sbox-www.adult.example";
            public static final String RELEASE = "www." + URLPTN_DOMAIN_NET;
        }
    }

    /**
     * Full API base URLs with the https scheme already prefixed; there is only one set, built on
     * the general domain, so adult and general callers reach the same API host.
     */
    public static final class AndroidApiNet {

        private static final String PRTCL = "https://";

        public static final String DEVELOP = PRTCL + "mobileapi.nt3.dev-general.example";
        public static final String SBOX_DEVELOP = PRTCL + "sbox-mobileapi.nt3.dev-general.example";
        public static final String STAGING = PRTCL + "mobileapi.stg-" + URLPTN_DOMAIN_COM;
        public static final String SBOX_STAGING = PRTCL + "sbox-mobileapi.stg-" + URLPTN_DOMAIN_COM;
        public static final String SANDBOX = PRTCL + "sbox-mobileapi." + URLPTN_DOMAIN_COM;
        public static final String RELEASE = PRTCL + "mobileapi." + URLPTN_DOMAIN_COM;
    }

    public static final class Urls {

        public static final String LOGIN_MEMBER = "https://%1$s/login/";
        public static final String REGISTER_MEMBER = "https://%1$s/signup/";
        public static final String PASSWORD_REMINDER = "https://%1$s/password/reset/";
        public static final String CHANGE_PASSWORD = "https://%1$s/members/profile/password/reset/";
    }

}
