/*
 * Identifies the carrier a Mobile subclass reports through getCarrier.
 */
package jp.quadevex.jpmobileutil.enums;

/**
 * The carrier a handset belongs to.
 */
public enum Carrier {
    SOFTBANK,
    WILLCOM,
    UNKNOWN
}
