/*
 * Wraps one raw ArrayList, created empty with each instance.
 */
package positive;

import java.util.ArrayList;

public final class ListHolder {
  public ArrayList items = new ArrayList();
}
