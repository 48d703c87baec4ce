// Stand-in for Firebase transport's LogEventDropped.Reason; a reason is stored as its position here
// (REASON_UNKNOWN 0 to SERVER_ERROR 6).
package metrics;

public enum DropReason {
    REASON_UNKNOWN, MESSAGE_TOO_OLD, CACHE_FULL, PAYLOAD_TOO_BIG, MAX_RETRIES_REACHED, INVALID_PAYLOD,
    SERVER_ERROR
}
