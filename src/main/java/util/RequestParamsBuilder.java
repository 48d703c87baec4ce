package util;

/**
 * Held by the screens and tasks; the request parameters themselves are added by
 * app.netinfo.ApiClient.addDefaultParams.
 */
public final class RequestParamsBuilder {
    public RequestParamsBuilder(int unused) {
    }
}
