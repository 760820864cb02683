/*
 * Works out which handset sent a servlet request. getInstance matches the User-Agent against
 * carrier patterns, picks a subclass and calls create. create stores the agent, lets the subclass
 * copy extra headers in setHeaders, and then runs the subclass's parse, which fills the protected
 * fields. getDisplay builds the screen through makeDisplay on every call. The is* queries all
 * default to false here.
 */
package jp.quadevex.jpmobileutil;

import javax.servlet.http.HttpServletRequest;

import jp.quadevex.jpmobileutil.enums.Carrier;
import jp.quadevex.jpmobileutil.exception.UnknownMobileException;

import org.apache.commons.lang.StringUtils;
import org.apache.oro.text.perl.Perl5Util;

/**
 * The handset that sent a request, as read from its headers. Call getInstance to get one.
 */
public abstract class Mobile {
    protected Carrier carrier;
    protected String userAgent;
    protected String name;
    protected String version;
    protected String model;
    protected String rawModel;
    /**
     * Perl5Util keeps the result of its last match, so each instance gets its own rather than
     * sharing one.
     */
    protected Perl5Util matcher = new Perl5Util();

    /**
     * Picks the handset class from the User-Agent header: SoftBank for the agents SoftBank.parse
     * handles, Willcom for WILLCOM and DDI POCKET agents, and UnKnown for any other, then parses
     * the request with it.
     *
     * @throws UnknownMobileException if a SoftBank or WILLCOM agent cannot be parsed
     */
    public static Mobile getInstance(HttpServletRequest req) throws UnknownMobileException {
        Perl5Util matcher = new Perl5Util();
        // A missing header becomes "" so the pattern matches never see null.
        String userAgent = StringUtils.defaultString(req.getHeader("User-Agent"));
        Mobile mobile;
        if (matcher.match(SoftBank.USER_AGENT_PATTERN, userAgent)) {
            mobile = new SoftBank();
        } else if (matcher.match("!^Mozilla/3\\.0\\((?:DDIPOCKET|WILLCOM);!", userAgent)) {
            mobile = new Willcom();
        } else {
            mobile = new UnKnown();
        }
        // Any UnknownMobileException from parse passes straight out, so the caller gets either a
        // fully parsed handset or nothing.
        mobile.create(req);
        return mobile;
    }

    public Carrier getCarrier() {
        return carrier;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getModel() {
        return model;
    }

    public String getRawModel() {
        return rawModel;
    }

    /**
     * The screen, or null where the carrier does not tell it.
     */
    public Display getDisplay() {
        // Each call builds a new Display through makeDisplay, so callers who need it more than
        // once should keep the result.
        return makeDisplay();
    }

    public boolean isJPhone() {
        return false;
    }

    public boolean isSoftBank() {
        return false;
    }

    public boolean isVodafone() {
        return false;
    }

    public boolean isAirHPhone() {
        return false;
    }

    public boolean isWillcom() {
        return false;
    }

    public boolean isNonMobile() {
        return false;
    }

    /**
     * Reads the User-Agent header and any other headers the carrier needs, then parses them.
     */
    protected void create(HttpServletRequest req) throws UnknownMobileException {
        // The header is read again here, without the default used in getInstance, so userAgent is
        // null when the request had no User-Agent.
        this.userAgent = req.getHeader("User-Agent");
        // setHeaders must run before parse, because parse may depend on the headers it stores.
        setHeaders(req);
        parse();
    }

    /**
     * Keeps the carrier's own headers for parse and makeDisplay. None are needed here.
     */
    protected void setHeaders(HttpServletRequest req) {
    }

    protected abstract void parse() throws UnknownMobileException;

    protected abstract Display makeDisplay();
}
