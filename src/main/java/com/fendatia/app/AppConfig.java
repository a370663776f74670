/*
 * Holds app-wide settings as static members and nested enums: a base server address, a work mode,
 * Bugly credentials and a debug flag chosen by that mode, currency codes, and URL builders for
 * fixed pages and routes. getMode returns Product on every call, so isBeta, Runtime.isDebug and
 * getBuglyConfig all take their non-test branch. Hyperlinks builds each URL by appending a path to
 * the base address that each constant captured when it was created.
 */
package com.fendatia.app;

import com.orhanobut.logger.Logger;

import land.util.Argument;

import net.ixkit.land.StringHelper;

public class AppConfig {

    /**
     * Shared base address for ROOT and for every Hyperlinks endpoint. Values are captured when
     * each is first initialised, so a later change here does not reach them. The system property
     * "fendatia.root" (ending in "/") overrides the address; set it before this class loads.
     */
    private static String _root = System.getProperty("fendatia.root", "http://p.appserver.example/");
    public static String ROOT = _root;

    public static class WorkSpace {

        private static WorkMode _mode;

        public static boolean isBeta() {

            WorkMode mode = WorkSpace.getMode();
            // True only in Test mode, so with getMode returning Product this yields false.
            return mode == WorkMode.Test;
        }

        private static void setMode(WorkMode mode) {
            _mode = mode;
        }

        /**
         * 获取下一个模式
         */
        public static WorkMode nextMode() {
            // Toggles between the two modes: Product gives Test, and anything else gives Product.
            // With getMode fixed, the result here is Test.
            WorkMode curMode = WorkSpace.getMode();
            if(curMode == WorkMode.Product) {
                return WorkMode.Test;
            }
            return WorkMode.Product;
        }

        public static WorkMode getMode() {

            WorkMode mode = WorkMode.Test;
            // The result is Product whatever the state, so every caller of isBeta gets false.
            return WorkMode.Product;
        }

        private static boolean isTestServer() {

            return false;
        }
    }

    public static Argument getBuglyConfig() {

        // Test mode gets the beta credentials with isDebug true. Other modes get the release ones
        // with false. AppManager.setupBugly reads the "AppId" and "isDebug" keys.
        if(WorkSpace.isBeta()) {

            return Argument.create(
                    "AppId", "YOUR_BETA_BUGLY_APP_ID",
                    "AppKey", "YOUR_BETA_BUGLY_APP_KEY",
                    "isDebug", true);

        } else {
            return Argument.create(
                    "AppId", "YOUR_BUGLY_APP_ID",
                    "AppKey", "YOUR_BUGLY_APP_KEY",
                    "isDebug", false);
        }
    }

    public static String getCustomerServicePhone() {

        return "400-000-0000";
    }

    /**
     * 工作模式
     */
    public enum WorkMode {

        Test("Test"),
        Product("Product");

        WorkMode(String name) {

        }
    }

    /**
     * 币种
     */
    public static enum Currencies{

        /**
         * getName returns these labels. getId maps the constants to "1", "2" and "3" in
         * declaration order, and instanceById maps them back.
         */
        CNY("CNY"), HMT("积分"), USD("USD");

        private String name;

        Currencies(String name) {

            this.name = name;
        }

        public String getName() {
            return this.name;
        }

        public String getId() {

            switch (this) {

                case CNY:
                    return "1";
                case HMT:
                    return "2";
                case USD:
                    return "3";
            }

            // Never reached, because the switch covers every constant. Java still requires a
            // return after it.
            return "";
        }

        /**
         * A null id throws NullPointerException when the switch unboxes it. Any id other than 1 to
         * 3 yields null. For example, instanceById(2) returns HMT.
         */
        public static Currencies instanceById(Integer id) {

            switch (id) {

                case 1:
                    return Currencies.CNY;
                case 2:
                    return Currencies.HMT;
                case 3:
                    return Currencies.USD;
            }

            return null;
        }
    }

    public static class Runtime {

        public static boolean isDebug() {

            // Mirrors WorkSpace.isBeta.
            if(WorkSpace.isBeta()) {
                return true;
            }

            return false;
        }
    }

    /**
     * 各种地址
     */
    public static enum Hyperlinks {

        Route("Route"),
        iAppRoute("iAppRoute"),
        Home("Home"),
        About("About"),
        Shop("Shop"),
        Hmv("Hmv"),
        Banner("Banner"),
        Bulletin("Bulletin"),
        Manual("Manual"),

        /** 用户协议 */
        UserAgreement("UserAgreement"),

        /** 绑卡协议 */
        BindCard("BindCard"),

        /** 快捷还款协议 */
        QuickTransfer("QuickTransfer");

        /**
         * Copied from the root when the constant is created. The joins below assume the root ends
         * in "/", as in "api/portal/...".
         */
        private String endPoint = AppConfig._root;
        private String key;
        private Hyperlinks(String key) {

            this.key = key;
        }

        /**
         * Only Route and iAppRoute build a path. Every other constant returns the bare endPoint.
         * Route drops one leading slash so it does not double the root's slash: "/a/b" gives root
         * + "a/b".
         */
        public String url(String what) {

            what = StringHelper.safe(what);
            String url = this.endPoint;

            switch (this) {

                case Route:

                    if (what.startsWith("/")) {

                        what = what.substring(1, what.length());
                    }

                    url = this.endPoint + what;
                    break;

                case iAppRoute:

                    // Absolute URLs are used as given and only get the marker appended, without
                    // the root. The marker starts a query, or joins the one the URL already has.
                    if (what.startsWith("http://") || what.startsWith("https://")) {

                        url = what + (what.contains("?") ? "&" : "?") + "iapp=1";
                        break;
                    }

                    if (what.startsWith("/")) {

                        what = what.substring(1, what.length());
                    }

                    // For example, "shop?id=5" gives root + "shop?id=5&iapp=1", and "shop" gives
                    // root + "shop?iapp=1".
                    url = this.endPoint + what + (what.contains("?") ? "&" : "?") + "iapp=1";
                    break;
            }

            return url;
        }

        /**
         * Fixed pages. Home, Hmv and constants without a case (Route, iAppRoute, Shop, Banner)
         * return the bare root. BindCard and QuickTransfer resolve to the same page. Every result
         * is logged.
         */
        public String url() {

            String url = this.endPoint;
            switch (this) {

                case Home:

                    url = this.endPoint;
                    break;

                case Hmv:

                    break;

                case About:

                    url = this.endPoint + "api/portal/?page=about";
                    break;

                case UserAgreement:

                    url = this.endPoint + "api/portal/?page=user_agreement";
                    break;

                case Bulletin:

                    url = this.endPoint + "api/portal/?page=bulletin";
                    break;

                case BindCard:

                    url = this.endPoint + "mhb/html/bindCardProtocol.html";
                    break;

                case QuickTransfer:
                    url = this.endPoint + "mhb/html/bindCardProtocol.html";
                    break;

                case Manual:

                    url = this.endPoint + "mhb/operation.html";
                    break;
            }

            Logger.d("url:" + url);
            return url;
        }
    }
}
