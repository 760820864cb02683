/*
 * Serves both as a command-line tool and as the fixture MobileTest uses. main builds a fake
 * request from its arguments, runs Mobile.getInstance and prints the common fields, plus the
 * SoftBank or Willcom extras, or a rejection line. request builds that fake request as a dynamic
 * proxy over HttpServletRequest, backed by a map keyed by lower-cased header names, so lookups
 * ignore case. Only getHeader works; any other request method throws
 * UnsupportedOperationException.
 */
package jp.quadevex.jpmobileutil.example;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import jp.quadevex.jpmobileutil.Display;
import jp.quadevex.jpmobileutil.Mobile;
import jp.quadevex.jpmobileutil.SoftBank;
import jp.quadevex.jpmobileutil.Willcom;
import jp.quadevex.jpmobileutil.exception.UnknownMobileException;

import org.apache.commons.lang.StringUtils;

/**
 * Prints what the library reads from a User-Agent (the first argument) and any further
 * "Header: value" arguments, such as "X-JPHONE-DISPLAY: 240*320".
 */
public class Example {

    public static void main(String[] args) {
        // args[0] must exist, or this line throws ArrayIndexOutOfBoundsException. With only an
        // agent given, copyOfRange returns an empty array and no extra headers are set.
        HttpServletRequest request = request(args[0], Arrays.copyOfRange(args, 1, args.length));
        try {
            Mobile mobile = Mobile.getInstance(request);
            System.out.println("class: " + mobile.getClass().getSimpleName());
            System.out.println("carrier: " + mobile.getCarrier());
            System.out.println("name: " + mobile.getName());
            System.out.println("version: " + mobile.getVersion());
            System.out.println("raw model: " + mobile.getRawModel());
            if (mobile instanceof SoftBank) {
                SoftBank softBank = (SoftBank) mobile;
                System.out.println("vendor: " + softBank.getVendor());
                System.out.println("vendor version: " + softBank.getVendorVersion());
                System.out.println("serial number: " + softBank.getSerialNumber());
                System.out.println("MS name: " + softBank.getMsname());
                // SoftBank's display needs the X-JPHONE-DISPLAY header.
                if (request.getHeader("X-JPHONE-DISPLAY") != null) {
                    Display display = softBank.getDisplay();
                    // When isColor is false the depth counts grey levels.
                    System.out.println("display: " + display.getWidth() + "x" + display.getHeight()
                            + (display.isColor() ? ", colour, depth " : ", grey, depth ") + display.getColorDepth());
                }
            } else if (mobile instanceof Willcom) {
                Willcom willcom = (Willcom) mobile;
                System.out.println("vendor: " + willcom.getVendor());
                System.out.println("cache size: " + willcom.getCacheSize());
            }
        } catch (UnknownMobileException e) {
            // Prints the agent as given, so the rejected input can be seen.
            System.out.println("rejected: " + args[0]);
        }
    }

    /**
     * A request that answers getHeader, whatever the case of the name, and nothing else.
     */
    public static HttpServletRequest request(String userAgent, String... headers) {
        final Map<String, String> values = new HashMap<String, String>();
        // HashMap accepts a null value, so a null agent makes getHeader("User-Agent") return null.
        values.put("user-agent", userAgent);
        for (String header : headers) {
            // For example, "X-JPHONE-DISPLAY: 240*320" becomes key "x-jphone-display" with value
            // "240*320". Without a colon, substringBefore returns the whole string and
            // substringAfter returns "". A later header with the same name replaces an earlier
            // one, including the user agent.
            values.put(StringUtils.substringBefore(header, ":").trim().toLowerCase(),
                    StringUtils.substringAfter(header, ":").trim());
        }
        return (HttpServletRequest) Proxy.newProxyInstance(Example.class.getClassLoader(),
                new Class<?>[] {HttpServletRequest.class}, new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        // The proxy also sends toString, equals and hashCode here, so those throw
                        // too.
                        if (!method.getName().equals("getHeader")) {
                            throw new UnsupportedOperationException(method.getName());
                        }
                        // A null header name throws NullPointerException here; an absent name
                        // returns null, just as a missing header would.
                        return values.get(((String) args[0]).toLowerCase());
                    }
                });
    }
}
