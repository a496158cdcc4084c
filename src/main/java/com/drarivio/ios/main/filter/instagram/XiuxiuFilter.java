/*
 * Turns one filter name into the three asset paths that LookupFilter needs.
 */
package com.drarivio.ios.main.filter.instagram;

import android.content.Context;

public class XiuxiuFilter extends LookupFilter {
    public XiuxiuFilter(Context context, String name) {
        // The name is lowercased for all three paths, so "Beach" gives nature/beach.glsl,
        // beach.idx and beach.dat. A null name throws here.
        super(context, "filter/complex/nature/" + name.toLowerCase() + ".glsl",
                "filter/textures/xiuxiuxiu/" + name.toLowerCase() + ".idx",
                "filter/textures/xiuxiuxiu/" + name.toLowerCase() + ".dat");
    }
}
