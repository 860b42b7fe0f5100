// Stands in for MagicIndicator's FragmentContainerHelper (JitPack only): only the tab position lookup.
package net.lucode.hackware.magicindicator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

public class FragmentContainerHelper {
    /** The tab at index; past either end, a tab of the edge tab's size shifted by whole widths. */
    public static PositionData getImitativePositionData(List<PositionData> list, int index) {
        if (index >= 0 && index < list.size()) {
            return list.get(index);
        }
        PositionData edge = index < 0 ? list.get(0) : list.get(list.size() - 1);
        int shift = (index < 0 ? index : index - list.size() + 1) * edge.width();
        // Only the horizontal edges are set. MagicIndicator's version also copies the edge tab's
        // top and bottom values.
        PositionData p = new PositionData();
        p.mLeft = edge.mLeft + shift;
        p.mRight = edge.mRight + shift;
        p.mContentLeft = edge.mContentLeft + shift;
        p.mContentRight = edge.mContentRight + shift;
        return p;
    }
}
