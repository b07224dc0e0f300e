/*
 * Immutable id and name pair, returned as given through the Identifiable getters; the constructor
 * takes id before name.
 */
package unnamed;

public final class Identity implements Identifiable {

  public final String name;
  public final String id;

  public Identity(String id, String name) {
    this.id = id;
    this.name = name;
  }

  @Override
  public final String getName() {
    return name;
  }

  @Override
  public final String getId() {
    return id;
  }
}
