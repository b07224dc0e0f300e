/*
 * Immutable long-and-string value, compared and hashed on both fields, with a nested factory that
 * builds a default instance.
 */
package unnamed;

public final class Tag {
  public final long numericTag;
  public final String stringTag;

  public Tag(long numericTag, String stringTag) {
    this.numericTag = numericTag;
    this.stringTag = stringTag;
  }

  public static String getLabel() {
    return label;
  }

  public static final String label = null;

  public static final class Defaults {
    public static Tag create() {
      // Pairs zero with label, which is declared null.
      return new Tag(0L, Tag.getLabel());
    }
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof Tag)) {
      return false;
    }
    Tag other = (Tag) o;
    // The reference check makes two null stringTags equal, while a null on only one side is
    // unequal.
    return numericTag == other.numericTag
        && (stringTag == other.stringTag
            || (stringTag != null && stringTag.equals(other.stringTag)));
  }

  @Override
  public int hashCode() {
    // A null stringTag adds 31, so numericTag 1 with a null stringTag hashes to 32.
    return (int) (numericTag ^ (numericTag >>> 32))
        + (stringTag == null ? 31 : (stringTag.hashCode()));
  }

  @Override
  public String toString() {
    return "Tag(" + "numericTag=" + numericTag + "," + "stringTag='" + stringTag + '\'' + ")";
  }
}
