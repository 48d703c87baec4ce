package model;

/**
 * What AddList sends to subscribe: the list, the user's name for it and its password.
 */
public final class UserSession {
    public String listId;
    public String channelName;
    public String password;

    public UserSession(int unused) {
    }
}
