package N1;

public final class A_2 {
    public A_2(int unused) {
    }
}
