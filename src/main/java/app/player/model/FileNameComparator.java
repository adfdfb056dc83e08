/*
 * Orders File objects so that names containing a separator come first, sorted by the integer
 * before the first separator. Names without it sort after those and count as equal among
 * themselves. The comparator keeps no state.
 */
package app.player.model;

import java.io.File;
import java.util.Comparator;

/**
 * 按文件名中分隔符前的数字排序
 */
public class FileNameComparator implements Comparator<Object> {

    public FileNameComparator(CategoryList loader) {}

    private static String decode(String s) {
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    {
                        builder.append((char) (cs[i] ^ 0x4e397));
                        break;
                    }
                case 1:
                    {
                        builder.append((char) (cs[i] ^ 0x59de59ea));
                        break;
                    }
                case 2:
                    {
                        builder.append((char) (cs[i] ^ 0xacb87ca7));
                        break;
                    }
                default:
                    {
                        builder.append((char) ~cs[i]);
                        break;
                    }
            }
        }
        return builder.toString();
    }

    /**
     * Both arguments must be File instances. When both names contain the separator, prefixes 3 and
     * 12 compare as numbers (3 before 12) rather than as text; a prefix that is not an integer
     * throws NumberFormatException. String.split reads the separator as a regular expression.
     */
    @Override
    public int compare(Object lhs, Object rhs) {
        File lF = (File) lhs;
        File rF = (File) rhs;
        String separator = decode("").intern();

        if (lF.getName().contains(separator)) {
            if (!rF.getName().contains(separator)) {
                return -1;
            }

            int pos1 = Integer.parseInt(lF.getName().split(separator)[0]);
            int pos2 = Integer.parseInt(rF.getName().split(separator)[0]);
            return Integer.compare(pos1, pos2);
        }

        // Here lhs lacks the separator, so it goes after any name that has one and ties with any
        // name that does not.
        return rF.getName().contains(separator) ? 1 : 0;
    }

}
