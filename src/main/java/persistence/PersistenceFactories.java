/*
 * Holds three shared static helper instances, each built once when the class loads and each given
 * a fixed integer argument.
 */
package persistence;

import util.Converter;
import util.DialogHelper;
import util.RequestParamsBuilder;

public abstract class PersistenceFactories {

  public static final DialogHelper converterOne = new DialogHelper(20);

  public static final RequestParamsBuilder converterTwo = new RequestParamsBuilder(21);

  public static final Converter converterThree = new Converter(21);
}
