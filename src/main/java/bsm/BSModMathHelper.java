/*
 * Float helpers: the int casts truncate toward zero, so floor_float(-2.3) gives -3 and
 * ceil_float(2.3) gives 3, while min3 returns the smallest of three values.
 */
package bsm;

public class BSModMathHelper
{
    public static final int ceil_float(float value)
    {
        int i = (int)value;
        return value <= i ? i : i + 1;
    }
    
    public static final int floor_float(float value)
    {
        int i = (int)value;
        return value >= i ? i : i - 1;
    }
    
    public static final float min3(float d1, float d2, float d3)
    {
        return d1 < d2 ? (d1 < d3 ? d1 : d3) : (d2 < d3 ? d2 : d3);
    }
}
