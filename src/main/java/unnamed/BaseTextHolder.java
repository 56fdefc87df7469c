/*
 * Gives TextHolder implementations a public, mutable title field that starts as an empty string
 * rather than null.
 */
package unnamed;

public abstract class BaseTextHolder implements TextHolder {
  public String title = "";

  public void setTitle(String title) {
    this.title = title;
  }
}
