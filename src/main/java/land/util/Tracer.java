package land.util;

import com.orhanobut.logger.Logger;

/**
 * 日志输出.
 */
public class Tracer {

    /**
     * A text or format with its arguments; any other object is logged as itself.
     */
    public static void d(Object msgOrFormat, Object... args) {
        if (msgOrFormat instanceof String) {
            Logger.d((String) msgOrFormat, args);
        } else if (null == args || args.length == 0) {
            Logger.d(msgOrFormat);
        } else {
            Logger.d(String.valueOf(msgOrFormat), args);
        }
    }

    public static void e(String format, Object... args) {
        Logger.e(format, args);
    }
}
