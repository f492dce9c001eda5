package com.evtetra.bitreal.spin;

// One segment of the wheel
public class SpinItem {
    public String text; // Prize shown on the segment
    public int color; // Segment color, ARGB
}
