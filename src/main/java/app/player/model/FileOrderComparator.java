/*
 * Sorts list files for CategoryList by an optional numeric name prefix. Files whose names both
 * contain the separator are ordered by the integer before it; a file with the separator comes
 * before one without; two files without it compare equal.
 */
package app.player.model;

import java.io.File;
import java.util.Comparator;

public class FileOrderComparator implements Comparator {

    public FileOrderComparator(CategoryList list) {
    }

    /**
     * Same per-position XOR and complement scheme as in CategoryList, with its own constants, used
     * to rebuild the separator.
     */
    private static String unscramble(String s) {
        StringBuilder sb = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            char c;
            switch (i % 4) {
                case 0:
                    c = (char) (cs[i] ^ 0x39402);
                    sb.append(c);
                    break;
                case 1:
                    c = (char) (cs[i] ^ 0x58396b60);
                    sb.append(c);
                    break;
                case 2:
                    c = (char) (cs[i] ^ 0xdb04a3bb);
                    sb.append(c);
                    break;
                case 3:
                    c = (char) (~cs[i]);
                    sb.append(c);
                    break;
            }
        }
        return sb.toString();
    }

    // Names carrying a numeric prefix before the separator come first, in ascending order
    @Override
    public int compare(Object lhs, Object rhs) {
        // Non-File arguments throw ClassCastException, and a prefix that is not an integer throws
        // NumberFormatException out of the sort.
        File file1 = (File) lhs;
        File file2 = (File) rhs;
        String separator = unscramble("").intern();
        // Example: prefixes 2 and 10 compare numerically, so 2 comes first. Equal results keep
        // their listing order, because Collections.sort is stable.
        return file1.getName().contains(separator) && file2.getName().contains(separator)
                ? Integer.compare(Integer.parseInt(file1.getName().split(separator)[0]), Integer.parseInt(file2.getName().split(separator)[0]))
                : Boolean.compare(file2.getName().contains(separator), file1.getName().contains(separator));
    }
}
