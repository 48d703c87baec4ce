// Stand-in for the channel close handler, kotlin's (Throwable?) -> Unit: runs once with the close
// cause (null for a normal close).
package common;

public interface CloseHandler {
    void invoke(Throwable cause);
}
