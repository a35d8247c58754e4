// Stand-in for the sing-box library (io.nekohasekai.libbox), which can't be had here: only the
// members the app calls.
package io.nekohasekai.libbox;

/** One DNS query handed to the platform's LocalDNSTransport; the answer is reported through it. */
public final class ExchangeContext {
    private byte[] rawResponse;
    private String addresses;
    private int errorCode = -1;
    private int errno = -1;

    public void rawSuccess(byte[] response) { this.rawResponse = response; }
    public void success(String addresses) { this.addresses = addresses; }
    public void errorCode(int code) { this.errorCode = code; }
    public void errnoCode(int code) { this.errno = code; }

    public byte[] getRawResponse() { return rawResponse; }
    public String getAddresses() { return addresses; }
    public int getErrorCode() { return errorCode; }
    public int getErrno() { return errno; }
}
