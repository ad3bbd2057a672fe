package lib.codes.matrix.format.levels;

/**
 * Each level carries its own value, which differs from ordinal(), so use value.
 */
public enum ErrorLevel {
  L(1),
  M(0),
  Q(3),
  H(2);

  // Numeric value assigned to each level.
  public final int value;

  ErrorLevel(int value) {
    this.value = value;
  }
}
