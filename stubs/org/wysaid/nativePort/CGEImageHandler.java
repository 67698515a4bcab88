// Stand-in for the GPU filter renderer's image handler (org.wysaid CGEImageHandler, native code).
// No filter math: it keeps the adjustment values it is handed.
package org.wysaid.nativePort;

import java.util.HashMap;
import java.util.Map;

public class CGEImageHandler {
    private final Map<Integer, Float> intensities = new HashMap<Integer, Float>();

    public void setFilterIntensityAtIndex(float value, int index, boolean process) {
        intensities.put(index, value);
    }

    // Nothing to undo: the view always shows its picture as set.
    public void revertImage() {
    }

    public void processFilters() {
    }
}
