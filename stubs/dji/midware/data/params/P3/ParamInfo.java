/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.params.P3;

/** One flight-controller param as the app knows it: its name, last known value and allowed range. */
public class ParamInfo {
    public String name;
    public Number value = 0;
    public float min = -Float.MAX_VALUE;
    public float max = Float.MAX_VALUE;

    public ParamInfo(String name) {
        this.name = name;
    }

    public boolean isCorrect(float candidate) {
        return candidate >= min && candidate <= max;
    }
}
