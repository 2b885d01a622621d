/*
 * Builds web page addresses from a path: it prefixes the root for the configured environment, can
 * append the query that hides the page's navigation bars, and then adds any extra parameters.
 */
package com.quarevex.member.util.constants;

import com.quarevex.member.util.ProjectConfig;

public class WebUrl {
    public static final String WEIXIN_URL_ROOT_PRODUCTION = "https://member.app.example/";
    public static final String WEIXIN_URL_ROOT_DEVELOPENT = "http://192.168.1.24:8080/";
    public static final String WEIXIN_URL_ROOT_TEST = "http://192.168.1.24:8080/";

    public static final String EVENT_TO_COMPLAINT = "ldd/im_tipoff/to_complaint";

    /**
     * 获取URL地址,不拼接后缀
     */
    public static String getURLNoParams(String subUrl) {
        return getURL(subUrl, true, false);
    }

    public static String getURL(String subUrl, boolean addRootURL, boolean endURL) {
        return getURL(subUrl, null, addRootURL, endURL);
    }

    /**
     * "development" and "production" select their own roots, and any other flag selects the test
     * root. For example, getURL("a/b", "x=1", true, true) gives the root followed by
     * "a/b?_hideNavbar=1&_hideNavbarBottom&x=1"; a null or empty var adds nothing.
     */
    public static String getURL(String subUrl, String var, boolean addRootURL, boolean endURL) {
        String rootURL = !addRootURL ?
                "" :
                (ProjectConfig.getInstance().getEnvironmentFlag().equals("development") ?
                        WEIXIN_URL_ROOT_DEVELOPENT :
                        (ProjectConfig.getInstance().getEnvironmentFlag().equals("production") ?
                                WEIXIN_URL_ROOT_PRODUCTION : WEIXIN_URL_ROOT_TEST));
        String varStr = (var==null||var.equals("")? "" : "&"+var);
        return String.format("%s%s%s%s",
                rootURL,
                subUrl,
                !endURL ? "" : getEnd(subUrl),
                varStr);
    }

    public static final String WEIXIN_URL_END = "_hideNavbar=1&_hideNavbarBottom";

    /**
     * Joins with "&" when the path already has a query and with "?" otherwise, so "a?b=1" becomes
     * "a?b=1&_hideNavbar=1&_hideNavbarBottom".
     */
    private static String getEnd(String targetURL) {
        return targetURL.contains("?") ? "&" + WEIXIN_URL_END
                : "?" + WEIXIN_URL_END;
    }

    /**
     * 隐藏导航栏
     */
    public static String hideNavbar(String targetURL) {
        return targetURL.contains("?") ? targetURL + "&" + WEIXIN_URL_END
                : targetURL + "?" + WEIXIN_URL_END;
    }

}
