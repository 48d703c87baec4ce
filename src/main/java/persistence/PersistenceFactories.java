package persistence;

import N1.A_2;
import N1.DialogHelper;
import N1.RequestParamsBuilder;

/**
 * Abstract and holding only static fields, so it is never instantiated.
 */
public abstract class PersistenceFactories {

  public static final DialogHelper converterOne = new DialogHelper(20);

  public static final RequestParamsBuilder converterTwo = new RequestParamsBuilder(21);

  public static final A_2 converterThree = new A_2(21);
}
