// Stand-in for the settings interface (obfuscated n1.Settings) that NoneSettings implements; the code
// uses no member of it.
package n1;

public interface Settings {
}
