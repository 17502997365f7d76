package unnamed;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The player's error codes after which the details page asks the server for a new play URL of the
 * failed video instead of telling the user it can't play: the HTTP answers of a signed URL that
 * has expired or was withdrawn (forbidden, not found, gone).
 */
public class RetryErrorCodes {
    public final Set<Integer> codes = new HashSet<>(Arrays.asList(403, 404, 410));
}
