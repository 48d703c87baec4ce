// Stand-in for the settings interface that app.config.NoneSettings implements; the code uses no
// member of it.
package settings;

public interface Settings {
}
