// Stand-in for IndicatorSeekBar's (obfuscated) seek-change listener type; no member is called.
package c.g.a;

public interface f {
}
