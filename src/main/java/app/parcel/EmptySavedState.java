package app.parcel;

/**
 * The type of AbsSavedState.EMPTY: a saved state with no super state.
 */
public final class EmptySavedState extends AbsSavedState {
}
