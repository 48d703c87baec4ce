// Stand-in for Firebase transport's Priority, the priority of a transport context.
package transport;

public enum Priority {
    DEFAULT, VERY_LOW, HIGHEST
}
