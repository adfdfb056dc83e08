package c.b.a.a;

/**
 * StringBuilder 工具
 */
public class a {

    public static StringBuilder a(String s) {
        return new StringBuilder(s);
    }

    public static StringBuilder b(String s1, String s2) {
        return new StringBuilder(s1).append(s2);
    }
}
