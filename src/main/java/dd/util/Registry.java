package dd.util;

import java.util.HashMap;

/** A map from String keys to values, written to XML with the SimObject that holds it. */
public class Registry extends HashMap {
}
