/*
 * Tests Mobile.getInstance end to end. Each case builds a fake request with Example.request, casts
 * the result to the expected subclass and checks the parsed fields. The cases cover SoftBank 3G,
 * J-PHONE, a Motorola agent, SoftBank display headers, WILLCOM and DDI POCKET agents, agents that
 * match no carrier, and agents that must be rejected with UnknownMobileException. If getInstance
 * picks the wrong subclass, the cast fails with a ClassCastException.
 */
package jp.quadevex.jpmobileutil;

import static jp.quadevex.jpmobileutil.example.Example.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import jp.quadevex.jpmobileutil.enums.Carrier;
import jp.quadevex.jpmobileutil.exception.UnknownMobileException;

import org.junit.Test;

public class MobileTest {

    @Test
    public void softBank3G() throws Exception {
        SoftBank m = (SoftBank) Mobile.getInstance(request("SoftBank/1.0/910T/TJ001/SN123456789012345 "
                + "Browser/NetFront/3.3 Profile/MIDP-2.0 Configuration/CLDC-1.1"));
        assertEquals(Carrier.SOFTBANK, m.getCarrier());
        assertEquals("SoftBank", m.getName());
        assertEquals("1.0", m.getVersion());
        assertEquals("910T", m.getRawModel());
        // The serial field "SN123456789012345" is expected back without its SN prefix.
        assertEquals("123456789012345", m.getSerialNumber());
        // The single field "TJ001" is expected to split into the vendor "T" and the vendor version
        // "J001".
        assertEquals("T", m.getVendor());
        assertEquals("J001", m.getVendorVersion());
        assertEquals("MIDP-2.0", m.getJavaInfo().get("Profile"));
        assertEquals("CLDC-1.1", m.getJavaInfo().get("Configuration"));
        // Only name/value tokens such as Profile and Configuration are expected as keys, so
        // Browser/NetFront/3.3 must not become an entry.
        assertFalse(m.getJavaInfo().containsKey("Browser"));
        assertTrue(m.isPacketCompliant());
        assertTrue(m.isType3GC());
        assertFalse(m.isTypeC());
    }

    @Test
    public void jPhone() throws Exception {
        // Here the vendor and its version come from a separate token, "SH/0001aa", and the serial
        // "SNJSHA3029293" is expected as "JSHA3029293".
        SoftBank p = (SoftBank) Mobile.getInstance(request("J-PHONE/4.0/J-SH51/SNJSHA3029293 SH/0001aa "
                + "Profile/MIDP-1.0 Configuration/CLDC-1.0 Ext-Profile/JSCL-1.1.0"));
        assertEquals("J-SH51", p.getRawModel());
        assertEquals("JSHA3029293", p.getSerialNumber());
        assertEquals("SH", p.getVendor());
        assertEquals("0001aa", p.getVendorVersion());
        assertEquals("JSCL-1.1.0", p.getJavaInfo().get("Ext-Profile"));
        assertTrue(p.isPacketCompliant());
        assertTrue(p.isTypeP());
        assertFalse(p.isType3GC());

        // This is a bare agent with no serial or extra tokens. With these inputs the test pairs
        // version 5.0 with type W, 4.0 with type P, 2.0 with type C, and SoftBank/1.0 with type
        // 3GC.
        SoftBank w = (SoftBank) Mobile.getInstance(request("J-PHONE/5.0/V801SA"));
        assertEquals("SA", w.getVendor());
        assertFalse(w.isPacketCompliant());
        assertTrue(w.isTypeW());
        assertFalse(w.isTypeC());

        SoftBank c = (SoftBank) Mobile.getInstance(request("J-PHONE/2.0/J-DN02"));
        assertEquals("DN", c.getVendor());
        assertTrue(c.isTypeC());
    }

    @Test
    public void motorola() throws Exception {
        // There is no carrier prefix, yet the agent is still expected as a SoftBank handset with
        // isVodafone true.
        SoftBank m = (SoftBank) Mobile.getInstance(request(
                "MOT-V980/80.2F.2E. MIB/2.2.1 Profile/MIDP-2.0 Configuration/CLDC-1.1"));
        assertEquals("MOT", m.getVendor());
        assertEquals("MOT-V980", m.getRawModel());
        // The model is the raw model "MOT-V980" without its "MOT-V" start.
        assertEquals("980", m.getModel());
        assertEquals("80.2F.2E.", m.getVendorVersion());
        assertEquals("MIDP-2.0", m.getJavaInfo().get("Profile"));
        assertTrue(m.isVodafone());
    }

    @Test
    public void softBankDisplayAndMsname() throws Exception {
        String agent = "SoftBank/1.0/910T/TJ001 Browser/NetFront/3.3";
        // Extra headers are passed as "Name: value" strings, which Example.request splits at the
        // first colon.
        Mobile colour = Mobile.getInstance(request(agent,
                "X-JPHONE-DISPLAY: 240*320", "X-JPHONE-COLOR: C262144", "X-JPHONE-MSNAME: 910T"));
        assertEquals("910T", ((SoftBank) colour).getMsname());
        Display d = colour.getDisplay();
        // "240*320" gives width 240 and height 320.
        assertEquals(240, d.getWidth());
        assertEquals(320, d.getHeight());
        // A value starting with C, as in "C262144", is expected as colour with depth 262144.
        assertEquals(262144, d.getColorDepth());
        assertTrue(d.isColor());

        d = Mobile.getInstance(request(agent, "X-JPHONE-DISPLAY: 120*130", "X-JPHONE-COLOR: G4")).getDisplay();
        // A value starting with G, as in "G4", is expected as greyscale with 4 levels.
        assertEquals(4, d.getColorDepth());
        assertFalse(d.isColor());

        // Without X-JPHONE-COLOR a Display is still expected, with depth 0 and no colour.
        d = Mobile.getInstance(request(agent, "X-JPHONE-DISPLAY: 120*130")).getDisplay();
        assertEquals(0, d.getColorDepth());
        assertFalse(d.isColor());
    }

    @Test
    public void willcom() throws Exception {
        // The fields inside the parentheses are separated by slashes: vendor, raw model, model
        // version, browser version and then "C100" for the cache.
        Willcom w = (Willcom) Mobile.getInstance(request("Mozilla/3.0(WILLCOM;KYOCERA/WX310K/2;1.2.2.16.000000/0.1/C100) Opera 8.60 [ja]"));
        assertEquals(Carrier.WILLCOM, w.getCarrier());
        assertEquals("WILLCOM", w.getName());
        assertEquals("KYOCERA", w.getVendor());
        assertEquals("WX310K", w.getRawModel());
        // The model version keeps its semicolon, so "2;1.2.2.16.000000" stays whole.
        assertEquals("2;1.2.2.16.000000", w.getModelVersion());
        assertEquals("0.1", w.getBrowserVersion());
        assertEquals(100, w.getCacheSize());
        assertTrue(w.isAirHPhone());

        // A DDIPOCKET agent still reports the name "WILLCOM".
        w = (Willcom) Mobile.getInstance(request("Mozilla/3.0(DDIPOCKET;JRC/AH-J3001V,AH-J3002V/1.0/0100/c50)CNF/2.0"));
        assertEquals("WILLCOM", w.getName());
        // A comma-separated model list is kept as one raw model.
        assertEquals("AH-J3001V,AH-J3002V", w.getRawModel());
        // A lower-case prefix, as in "c50", is accepted too and gives a cache size of 50.
        assertEquals(50, w.getCacheSize());

        w = (Willcom) Mobile.getInstance(request("Mozilla/3.0(WILLCOM;SANYO/WX310SA/2;1/1.0)"));
        // With no cache field the size is expected to be 0.
        assertEquals(0, w.getCacheSize());
    }

    @Test
    public void unknown() throws Exception {
        // This agent matches no carrier pattern, so it falls through to UnKnown. "curl/8.5.0" is
        // expected to split at the slash into name "curl" and version "8.5.0".
        Mobile m = Mobile.getInstance(request("curl/8.5.0"));
        assertTrue(m instanceof UnKnown);
        assertEquals(Carrier.UNKNOWN, m.getCarrier());
        assertTrue(m.isNonMobile());
        assertFalse(m.isSoftBank());
        assertEquals("curl", m.getName());
        assertEquals("8.5.0", m.getVersion());
        assertNull(m.getDisplay());

        // An agent without a slash is expected to give a name but no version.
        assertNull(Mobile.getInstance(request("NoVersion")).getVersion());

        // A null agent reaches create as a null header, while the carrier matching sees "". Both
        // null and "" must give null name and version.
        for (String agent : new String[] {null, ""}) {
            m = Mobile.getInstance(request(agent));
            assertTrue(m.isNonMobile());
            assertNull(m.getName());
            assertNull(m.getVersion());
        }
    }

    @Test
    public void rejections() {
        // Each agent is shaped like an accepted one above but breaks one field, such as a serial
        // not starting with SN or a cache field starting with X instead of C.
        String[] agents = {
            "SoftBank/1.0/910T/TJ001/XX123 Browser/NetFront/3.3",
            "J-PHONE/4.0/J-SH51/XXJSHA3029293 SH/0001aa",
            "J-PHONE/3.0/J-DN02/XX123",
            "Vodafone/1.0/V802SE/123 Browser/SEMC-Browser/4.1",
            "Mozilla/3.0(WILLCOM;KYOCERA/WX310K/2;1.2.2.16.000000/0.1/X100)",
        };
        for (String agent : agents) {
            try {
                Mobile.getInstance(request(agent));
                // This line is reached only if no exception was thrown; the failure message names
                // the agent. Any other exception type escapes the catch and errors the test.
                fail(agent);
            } catch (UnknownMobileException expected) {
            }
        }
    }
}
