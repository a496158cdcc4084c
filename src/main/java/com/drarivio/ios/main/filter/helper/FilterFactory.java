/*
 * Maps each FilterType to a newly built filter, constructed with the application context and not
 * yet prepared. Named constants get their own class. Any other constant falls to the default
 * branch, where its ordinal decides between a city lookup filter and a plain pass-through. That
 * ordinal test depends on FilterType's declaration order and on FilterHelper.STRIP_SIZE, so
 * reordering constants changes which filter a type gets.
 */
package com.drarivio.ios.main.filter.helper;

import android.content.Context;

import com.drarivio.ios.main.filter.base.BaseFilter;
import com.drarivio.ios.main.filter.base.PassThroughFilter;
import com.drarivio.ios.main.filter.cool.CoolBlackWhiteFilter;
import com.drarivio.ios.main.filter.cool.CoolFaceBeautyFilter;
import com.drarivio.ios.main.filter.cool.CoolGreenHouseFilter;
import com.drarivio.ios.main.filter.cool.CoolLomoFilter;
import com.drarivio.ios.main.filter.cool.CoolMoonLightFilter;
import com.drarivio.ios.main.filter.cool.CoolReminiscenceFilter;
import com.drarivio.ios.main.filter.cool.CoolShiftColorFilter;
import com.drarivio.ios.main.filter.cool.VignetteFilter;
import com.drarivio.ios.main.filter.group.FilterGroup;
import com.drarivio.ios.main.filter.imgproc.GrayScaleFilter;
import com.drarivio.ios.main.filter.imgproc.InvertColorFilter;
import com.drarivio.ios.main.filter.instagram.BeachFilter;
import com.drarivio.ios.main.filter.instagram.BrannanFilter;
import com.drarivio.ios.main.filter.instagram.CleanFilter;
import com.drarivio.ios.main.filter.instagram.CoralFilter;
import com.drarivio.ios.main.filter.instagram.CrispFilter;
import com.drarivio.ios.main.filter.instagram.FreshFilter;
import com.drarivio.ios.main.filter.instagram.FuOriginFilter;
import com.drarivio.ios.main.filter.instagram.GrassFilter;
import com.drarivio.ios.main.filter.instagram.InkwellFilter;
import com.drarivio.ios.main.filter.instagram.LolitaFilter;
import com.drarivio.ios.main.filter.instagram.NatureFilter;
import com.drarivio.ios.main.filter.instagram.PinkFilter;
import com.drarivio.ios.main.filter.instagram.RococoFilter;
import com.drarivio.ios.main.filter.instagram.RosyFilter;
import com.drarivio.ios.main.filter.instagram.SunsetFilter;
import com.drarivio.ios.main.filter.instagram.SweetyFilter;
import com.drarivio.ios.main.filter.instagram.UrbanFilter;
import com.drarivio.ios.main.filter.instagram.ValenciaFilter;
import com.drarivio.ios.main.filter.instagram.VintageFilter;
import com.drarivio.ios.main.filter.instagram.VividFilter;
import com.drarivio.ios.main.filter.instagram.WaldenFilter;
import com.drarivio.ios.main.filter.instagram.XiuxiuFilter;
import com.drarivio.ios.main.filter.shadertoy.AsciiArtFilter;
import com.drarivio.ios.main.filter.shadertoy.BasicDeformFilter;
import com.drarivio.ios.main.filter.shadertoy.BlueOrangeFilter;
import com.drarivio.ios.main.filter.shadertoy.ContrastFilter;
import com.drarivio.ios.main.filter.shadertoy.CrosshatchFilter;
import com.drarivio.ios.main.filter.shadertoy.EdgeDetectionFilter;
import com.drarivio.ios.main.filter.shadertoy.EmInterferenceFilter;
import com.drarivio.ios.main.filter.shadertoy.FastBlurFilter;
import com.drarivio.ios.main.filter.shadertoy.LegofiedFilter;
import com.drarivio.ios.main.filter.shadertoy.LichtensteinEsqueFilter;
import com.drarivio.ios.main.filter.shadertoy.MoneyFilter;
import com.drarivio.ios.main.filter.shadertoy.PixelizeFilter;
import com.drarivio.ios.main.filter.shadertoy.RefractionFilter;
import com.drarivio.ios.main.filter.shadertoy.TileMosaicFilter;
import com.drarivio.ios.main.filter.shadertoy.TrianglesMosaicFilter;
import com.drarivio.ios.main.filter.wb.WhiteBalanceFilter;
import com.drarivio.ios.main.ui.MyApplication;

/**
 * Builds the filter of a strip entry. The city entries are lookup filters named by the city; the
 * store, Original and the store packs (which the renderer builds from their table file) pass the
 * picture through.
 */
public final class FilterFactory {
    private FilterFactory() {
    }

    /**
     * Each call builds a fresh object; nothing is cached or shared between calls.
     */
    public static BaseFilter create(FilterType type) {
        // Read from a static field, so MyApplication must have set appContext before the first
        // call.
        Context context = MyApplication.appContext;
        // Each case only picks a class; the order of the cases has no effect, since a switch
        // matches exactly one label.
        switch (type) {
            case BLACK_WHITE:
                return new CoolBlackWhiteFilter(context);
            case FACE_BEAUTY:
                return new CoolFaceBeautyFilter(context);
            case GREEN_HOUSE:
                return new CoolGreenHouseFilter(context);
            case LOMO:
                return new CoolLomoFilter(context);
            case MOON_LIGHT:
                return new CoolMoonLightFilter(context);
            case REMINISCENCE:
                return new CoolReminiscenceFilter(context);
            case SHIFT_COLOR:
                return new CoolShiftColorFilter(context);
            case VIGNETTE_FILTER:
                return new VignetteFilter(context);
            case GRAY_SCALE:
                return new GrayScaleFilter(context);
            case INVERT_COLOR:
                return new InvertColorFilter(context);
            case BLUR:
                // BLUR is the one type served by a FilterGroup rather than a single filter class.
                return new FilterGroup(context);
            case BEACH:
                return new BeachFilter(context);
            case BRANNAN:
                return new BrannanFilter(context);
            case CLEAN:
                return new CleanFilter(context);
            case CORAL:
                return new CoralFilter(context);
            case CRISP:
                return new CrispFilter(context);
            case FRESH:
                return new FreshFilter(context);
            case FU_ORIGIN:
                return new FuOriginFilter(context);
            case GRASS:
                return new GrassFilter(context);
            case INKWELL:
                return new InkwellFilter(context);
            case LOLITA:
                return new LolitaFilter(context);
            case NATURE:
                return new NatureFilter(context);
            case PINK:
                return new PinkFilter(context);
            case ROCOCO:
                return new RococoFilter(context);
            case ROSY:
                return new RosyFilter(context);
            case SUNSET:
                return new SunsetFilter(context);
            case SWEETY:
                return new SweetyFilter(context);
            case URBAN:
                return new UrbanFilter(context);
            case VALENCIA:
                return new ValenciaFilter(context);
            case VINTAGE:
                return new VintageFilter(context);
            case VIVID:
                return new VividFilter(context);
            case WALDEN:
                return new WaldenFilter(context);
            case ASCII_ART:
                return new AsciiArtFilter(context);
            case BASIC_DEFORM:
                return new BasicDeformFilter(context);
            case BLUE_ORANGE:
                return new BlueOrangeFilter(context);
            case CONTRAST:
                return new ContrastFilter(context);
            case CROSSHATCH:
                return new CrosshatchFilter(context);
            case EDGE_DETECTION:
                return new EdgeDetectionFilter(context);
            case EM_INTERFERENCE:
                return new EmInterferenceFilter(context);
            case FAST_BLUR:
                return new FastBlurFilter(context);
            case LEGOFIED:
                return new LegofiedFilter(context);
            case LICHTENSTEIN_ESQUE:
                return new LichtensteinEsqueFilter(context);
            case MONEY:
                return new MoneyFilter(context);
            case PIXELIZE:
                return new PixelizeFilter(context);
            case REFRACTION:
                return new RefractionFilter(context);
            case TILE_MOSAIC:
                return new TileMosaicFilter(context);
            case TRIANGLES_MOSAIC:
                return new TrianglesMosaicFilter(context);
            case WHITE_BALANCE:
                return new WhiteBalanceFilter(context);
            // Reached by every constant without its own case above; a named case always wins over
            // the range test, even when its ordinal lies inside the city range.
            default:
                // Worked ranges: an ordinal from OSLO's up to 94 gives a lookup filter named by
                // displayName, while 95 and above, and anything before OSLO without a case, fall
                // through to pass-through.
                if (type.ordinal() >= FilterType.OSLO.ordinal() && type.ordinal() < FilterHelper.STRIP_SIZE) {
                    // The factory does not check displayName; it is handed to XiuxiuFilter as it
                    // stands, null included.
                    return new XiuxiuFilter(context, type.displayName);
                }
                // Also the result for the store and Original entries, which therefore draw the
                // picture unchanged.
                return new PassThroughFilter(context);
        }
    }
}
