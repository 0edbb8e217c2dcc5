/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.manager.P3;

import java.util.HashMap;
import java.util.Map;

import dji.midware.data.config.P3.CommandError;
import dji.midware.data.params.P3.ParamInfo;

/**
 * The app-side table of flight-controller params. A param's value is the one last fetched from or
 * written to the drone; on the drone it lives under "flyc.param.<name>".
 */
public final class ParamInfoManager {
    private static final Map<String, ParamInfo> PARAMS = new HashMap<>();

    private ParamInfoManager() {}

    public static synchronized ParamInfo read(String name) {
        ParamInfo info = PARAMS.get(name);
        if (info == null) {
            info = new ParamInfo(name);
            PARAMS.put(name, info);
        }
        return info;
    }

    public static Number valueOf(String name) {
        return read(name).value;
    }

    public static String droneKey(String name) {
        return "flyc.param." + name;
    }

    /** Stores a written value on the drone and in the table; refuses values outside the param's range. */
    public static CommandError write(DroneStandIn drone, String name, Number value) {
        ParamInfo info = read(name);
        if (value == null || !info.isCorrect(value.floatValue())) {
            return CommandError.INVALID_PARAM;
        }
        drone.put(droneKey(name), value);
        info.value = value;
        return null;
    }
}
