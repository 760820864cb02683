/*
 * Fallback for agents no carrier claims: it reads only the User-Agent header, splits it on slashes
 * into name and version, and builds no display.
 */
package jp.quadevex.jpmobileutil;

import javax.servlet.http.HttpServletRequest;

import jp.quadevex.jpmobileutil.enums.Carrier;

import org.apache.commons.lang.StringUtils;

public class UnKnown extends Mobile {
    public UnKnown() {
        this.carrier = Carrier.UNKNOWN;
    }

    @Override
    public boolean isNonMobile() {
        return true;
    }
    
    @Override
    protected void create(HttpServletRequest req) {
    	this.userAgent = req.getHeader("User-Agent");
        setHeaders(req);
        parse();
    }

    @Override
    protected void parse() {
    	// A missing header becomes an empty string whose split is empty, so both fields are null;
    	// Foo/1.0 gives Foo and 1.0.
    	String[] result = StringUtils.split(StringUtils.defaultString(this.userAgent), "/");
    	this.name = result.length > 0 ? result[0] : null;
	    this.version = result.length > 1 ? result[1] : null;
    }

    @Override
    protected Display makeDisplay() {
        return null;
    }
}
