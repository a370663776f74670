package land.util;

/**
 * 字符串辅助类, the same as net.ixkit.land.StringHelper under this package's name.
 */
public class StringHelper extends net.ixkit.land.StringHelper {
}
