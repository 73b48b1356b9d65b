/*
 * resetList creates an ArrayList and keeps no reference to it.
 */
package positive;

import java.util.ArrayList;

public final class ListHelper {
    public static void resetList() {
        new ArrayList();
    }
}
