/*
 * Parses a WILLCOM or DDIPOCKET agent into vendor, model, model version, browser version and an
 * optional cache size. parse holds all the logic, and makeDisplay yields no display.
 */
package jp.quadevex.jpmobileutil;

import jp.quadevex.jpmobileutil.enums.Carrier;
import jp.quadevex.jpmobileutil.exception.UnknownMobileException;

import org.apache.commons.lang.StringUtils;
import org.apache.oro.text.regex.MatchResult;

public class Willcom extends Mobile {
    private String browserVersion;
    private int    cacheSize;
    private String modelVersion;
    /**
     * Shadows the inherited name, so getName returns this field, which nothing here reassigns.
     */
    private String name = "WILLCOM";
    private String vendor;

    public Willcom() {
        this.carrier = Carrier.WILLCOM;
    }


    public String getBrowserVersion() {
        return browserVersion;
    }

    public int getCacheSize() {
        return cacheSize;
    }

    public String getModelVersion() {
        return modelVersion;
    }

    @Override
    public String getName() {
        return name;
    }

    public String getVendor() {
        return vendor;
    }

    @Override
    public boolean isAirHPhone() {
        return isWillcom();
    }

    @Override
    public boolean isWillcom() {
        return true;
    }

    @Override
    protected Display makeDisplay() {
        return null;
    }

    @Override
    protected void parse() throws UnknownMobileException {
    	// The text in the parentheses after the carrier is slash-separated, and at least four
    	// fields are needed. (WILLCOM;AB/WX123/1/1.0/c256) gives vendor AB, model WX123, model
    	// version 1, browser version 1.0 and cache size 256, and any other agent throws.
    	if (matcher.match("!^Mozilla/3\\.0\\((?:DDIPOCKET|WILLCOM);(.*)\\)!", this.userAgent)) {
			MatchResult match = matcher.getMatch();
			String[] fields = StringUtils.split(match.group(1), "/");
			this.vendor = fields[0];
			this.rawModel = fields[1];
			this.modelVersion = fields[2];
			this.browserVersion = fields[3];
			String cacheSizeString = fields.length > 4 ? fields[4] : null;
			if (StringUtils.isNotEmpty(cacheSizeString)) {
				if(!matcher.match("/^[Cc](\\d+)/", cacheSizeString)) throw new UnknownMobileException();
				match = matcher.getMatch();
				this.cacheSize = Integer.valueOf(match.group(1));
			}
    	} else {
    		throw new UnknownMobileException();
    	}
    }

}
