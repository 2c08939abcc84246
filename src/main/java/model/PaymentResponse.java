package model;

/**
 * The status answer of the Paytm gateway. Only whether it parses is used (ResponseCallback), so it
 * keeps no fields.
 */
public final class PaymentResponse {
}
