// Stands in for MagicIndicator's ArgbEvaluatorHolder (JitPack only): blends two ARGB colours.
package net.lucode.hackware.magicindicator.buildins;

public class ArgbEvaluatorHolder {
    public static int eval(float fraction, int start, int end) {
        int c = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int a = (start >>> shift) & 0xff, b = (end >>> shift) & 0xff;
            c |= ((int) (a + (b - a) * fraction) & 0xff) << shift;
        }
        return c;
    }
}
