/*
 * Parses a SoftBank-family user agent, together with the display, color and name headers captured
 * beforehand, into model, vendor, serial, Java and display data. parse splits the agent on spaces
 * and matches the first token against USER_AGENT_PATTERN. It maps the captured carrier name to a
 * private code through PRIVATE_CARRIERS and hands the tokens to one of three parsers. setHeaders
 * must run before parse and makeDisplay, because both read the captured headers. The type checks
 * combine is3G, which only the J-PHONE parser clears, with the version that parser sets.
 */
package jp.quadevex.jpmobileutil;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import jp.quadevex.jpmobileutil.enums.Carrier;
import jp.quadevex.jpmobileutil.exception.UnknownMobileException;

import org.apache.commons.lang.StringUtils;
import org.apache.oro.text.regex.MatchResult;

public class SoftBank extends Mobile {

	/**
	 * Codes start at 1 because getPrivateCarrier returns 0 for names outside the table, and
	 * parse's switch rejects 0.
	 */
	private static final int  SOFTBANK = 1;
	private static final int  SEMULATOR = 2;
	private static final int  VODAFONE = 3;
	private static final int  VEMULATOR = 4;
	private static final int  J_PHONE = 5;
	private static final int  J_EMULATOR = 6;
	private static final int  MOTOROLA = 7;
	private static final int  MOTEMULATOR = 8;

	/**
	 * The agents this class parses. Group 1 is the carrier name, and is null for Motorola.
	 */
	static final String USER_AGENT_PATTERN = "/^(?:(SOFTBANK|SEMULATOR|VODAFONE|VEMULATOR|J-PHONE|J-EMULATOR)/\\d\\.\\d|MOT-|MOTEMULATOR)/i";
	
    /**
     * Stays true unless parseJphone clears it, so Vodafone and Motorola agents get false from
     * every C, P and W check.
     */
    private boolean is3G = true;
    /**
     * Created only when a token from the third on is stored, so it stays null for shorter agents.
     */
    private Map<String, String> javaInfo;
    private String msname = "";
    private boolean packetCompliant = false;
    private String serialNumber = null;
    private String vendor = "";
    private String vendorVersion = null;
    private String xJphoneDisplay;
    private String xJphoneColor;
    private String xJphoneMsName;
    
    private static Map<String, Integer> PRIVATE_CARRIERS = new HashMap<String, Integer>();
    static {
      PRIVATE_CARRIERS.put("SoftBank", SOFTBANK);
      PRIVATE_CARRIERS.put("Semulator", SEMULATOR);
      PRIVATE_CARRIERS.put("Vodafone", VODAFONE);
      PRIVATE_CARRIERS.put("Vemulator", VEMULATOR);
      PRIVATE_CARRIERS.put("J-PHONE", J_PHONE);
      PRIVATE_CARRIERS.put("J-EMULATOR", J_EMULATOR);
      PRIVATE_CARRIERS.put("Motorola", MOTOROLA);
      PRIVATE_CARRIERS.put("Moteemuator", MOTEMULATOR);
    }

	public SoftBank() {
		this.carrier = Carrier.SOFTBANK;
	}

    public Map<String, String> getJavaInfo() {
        return javaInfo;
    }

    public String getMsname() {
        return msname;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getVendor() {
        return vendor;
    }

    public String getVendorVersion() {
        return vendorVersion;
    }

    @Override
    public boolean isJPhone() {
        return isSoftBank();
    }

    public boolean isPacketCompliant() {
        return packetCompliant;
    }

    @Override
    public boolean isSoftBank() {
        return true;
    }

    public boolean isType3GC() {
        return is3G;
    }

    public boolean isTypeC() {
        // Short-circuits before the regex on 3G agents, whose version may never have been set. For
        // example, version 3.0 on a non-3G agent gives true.
        if (is3G || !matcher.match("/^[32]\\./", version)) {
            return false;
        }
        return true;
    }

    public boolean isTypeP() {
        if (is3G || !matcher.match("/^4\\./", version)) {
            return false;
        }
        return true;
    }

    public boolean isTypeW() {
        if (is3G || !matcher.match("/^5\\./", version)) {
            return false;
        }
        return true;
    }

    @Override
    public boolean isVodafone() {
        return isSoftBank();
    }

    @Override
    protected Display makeDisplay() {
        // The header is width*height, so 240*320 gives width 240 and height 320; a missing part or
        // a non-number throws.
        String[] d = StringUtils.split(xJphoneDisplay, "*");
        int width = Integer.valueOf(d[0]);
        int height = Integer.valueOf(d[1]);
        boolean isColor = false;
        int colorDepth = 0;
        // C262144 gives a color display of depth 262144 and G16 gives isColor false with depth 16.
        // An absent or non-matching header leaves depth 0.
        if (StringUtils.isNotEmpty(xJphoneColor)) {
	        if(matcher.match("/^([CG])(\\d+)/", xJphoneColor)) {
	        	MatchResult match = matcher.getMatch();
	            isColor = StringUtils.equals(match.group(1), "C");
	            colorDepth = Integer.valueOf(match.group(2));
	        } 
        }
        return new Display(width, height, colorDepth, isColor);
    }

    @Override
    protected void parse() throws UnknownMobileException {
    	String[] ua = StringUtils.split(this.userAgent, " ");
    	matcher.match(USER_AGENT_PATTERN, ua[0]);
		String carriername;
		int carrierCode;
		MatchResult match = matcher.getMatch();
		// Group 1 is null only for the MOT- and MOTEMULATOR alternatives, which fall back to the
		// Motorola code.
		if (match.group(1)!=null) {
			carriername = match.group(1);
			carrierCode = getPrivateCarrier(carriername);
		} else {
			carriername = "Motorola";
			carrierCode = getPrivateCarrier(carriername);
		}
		switch(carrierCode) {
		case SOFTBANK:
		case SEMULATOR:
		case VODAFONE:
		case VEMULATOR:
			parseVodafone(ua);
			break;
		case J_PHONE:
		case J_EMULATOR:
			parseJphone(ua);
			break;
		case MOTOROLA:
		case MOTEMULATOR:
			parseMotorola(ua);
			break;
		default:
			throw new UnknownMobileException();
		}
		// Runs after every successful branch and replaces the empty default, possibly with null
		// when the header was absent.
		this.msname = this.xJphoneMsName;
		return;
    }

	/**
	 * Clears is3G, so only agents parsed here can pass the C, P and W checks. With several tokens,
	 * the second gives vendor and vendor version and the rest are Java name/value pairs. A single
	 * token instead takes the vendor from the model, so J-AB99 yields AB.
	 */
	private void parseJphone(String[] ua) throws UnknownMobileException {
		int count = ua.length;
		this.is3G = false;
		if (count>1) {
			this.packetCompliant = true;
			String[] up = StringUtils.split(ua[0], "/");
			this.name = up[0];
			this.version = up[1];
			this.rawModel = up[2];
			// An optional fourth slash field must start with SN, and the remainder becomes the
			// serial; anything else rejects the agent.
			String xJphoneSn = up.length > 3 ? up[3] : null;
			if (StringUtils.isNotEmpty(xJphoneSn)) {
				if (!matcher.match("!^SN(.+)!", xJphoneSn)) {
					throw new UnknownMobileException();
				}
				MatchResult match = matcher.getMatch();
				this.serialNumber = match.group(1);
			}
			up = StringUtils.split(ua[1], "/");
			this.vendor = up[0];
			this.vendorVersion = up[1];

			for (int i=2; i<count; i++) {
				if (this.javaInfo == null) this.javaInfo = new HashMap<String, String>();
				up = StringUtils.split(ua[i], "/");
				this.javaInfo.put(up[0], up[1]);
			}
		} else {
			String[] up = StringUtils.split(ua[0], "/");
			this.name = up[0];
			this.version = up[1];
			this.rawModel = up[2];
			String xJphoneSn = up.length > 3 ? up[3] : null;
			if (StringUtils.isNotEmpty(xJphoneSn)) {
				if (!matcher.match("!^SN(.+)!", xJphoneSn)) throw new UnknownMobileException();
				MatchResult match = matcher.getMatch();
				this.serialNumber = match.group(1);
			}
			if (StringUtils.isNotEmpty(this.rawModel)) {
				// The V-digits-letters form is tried before J-, so V801AB gives vendor AB.
				if (matcher.match("/V\\d+([A-Z]+)/", this.rawModel)) {
					MatchResult match = matcher.getMatch();
					this.vendor = match.group(1);
				} else if (matcher.match("/J-([A-Z]+)/", this.rawModel)) {
					MatchResult match = matcher.getMatch();
					this.vendor = match.group(1);
				}
			}
		}
	}

	/**
	 * The first token's two slash parts are the raw model and vendor version, and the second token
	 * is not read. The model is the text after the last hyphen minus its first character, so
	 * MOT-V980 gives 980.
	 */
	private void parseMotorola(String[] ua) {
		int count = ua.length;
		this.packetCompliant = true;
		this.vendor = "MOT";
		String[] up = StringUtils.split(ua[0], "/");
		this.rawModel = up[0];
		this.vendorVersion = up[1];
		this.model = StringUtils.substring(StringUtils.substringAfterLast(rawModel, "-"), 1) ;
		for (int i=2; i<count; i++) {
			if (this.javaInfo == null) this.javaInfo = new HashMap<String, String>();
			up = StringUtils.split(ua[i], "/");
			this.javaInfo.put(up[0], up[1]);
		}
	}

	/**
	 * The fourth slash field is required. With the case-insensitive pattern, AB1234 splits into
	 * vendor AB and vendor version 1234, and a non-matching field throws. Tokens from the third on
	 * that contain Nokia are skipped instead of stored in javaInfo.
	 */
	private void parseVodafone(String[] ua) throws UnknownMobileException {
		int count = ua.length;
		this.packetCompliant= true;
		String[] up = StringUtils.split(ua[0], "/");
		this.name = up[0];
		this.version = up[1];
		this.rawModel = up[2];
		String xProductHw = up.length > 3 ? up[3] : null ;
		String xJphoneSn = up.length > 4 ? up[4] : null;
		if (StringUtils.isNotEmpty(xJphoneSn)) {
			if (!matcher.match("/^SN(.+)/", xJphoneSn)) throw new UnknownMobileException();
			MatchResult match = matcher.getMatch();
			this.serialNumber = match.group(1);
		}
		if (!matcher.match("/^([a-z]+)((?:[a-z]|\\d){4})/i", xProductHw)) throw new UnknownMobileException();
		MatchResult match = matcher.getMatch();
			this.vendor = match.group(1);
			this.vendorVersion = match.group(2);
			
		for (int i=2; i<count; i++) {
			if(StringUtils.indexOf(ua[i], "Nokia") < 0) {
				if (this.javaInfo == null) this.javaInfo = new HashMap<String, String>();
				up = StringUtils.split(ua[i], "/");
				this.javaInfo.put(up[0], up[1]);
			}
		}
	}

    @Override
    protected void setHeaders(HttpServletRequest req) {
        this.xJphoneDisplay = req.getHeader("X-JPHONE-DISPLAY");
        this.xJphoneColor = req.getHeader("X-JPHONE-COLOR");
        this.xJphoneMsName = req.getHeader("X-JPHONE-MSNAME");
        super.setHeaders(req);
    }
    
    /**
     * Unlisted names give 0, which parse's switch turns into UnknownMobileException.
     */
    private int getPrivateCarrier(String name) {
    	if (PRIVATE_CARRIERS.containsKey(name)) {
    		return PRIVATE_CARRIERS.get(name);
    	}
    	return 0;
    }
}
