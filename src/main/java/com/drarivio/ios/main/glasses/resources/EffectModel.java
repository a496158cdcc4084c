/*
 * Holds the static catalogues of face effects and beauty presets that the resource code walks when
 * unpacking assets. initEffects and initBeautyEffects each replace their list with a fresh one.
 * Until they run the lists are null, so both must be called before EffectApplier.copyAssets
 * iterates them. Each item's constructor derives its archive path from its id, while EffectEntry
 * takes the path from its caller. The three item classes share the same public fields, and none of
 * them checks its arguments.
 */
package com.drarivio.ios.main.glasses.resources;

import java.util.ArrayList;
import java.util.List;

public final class EffectModel {
    /**
     * Null until initEffects runs; each call builds a new list, so references taken earlier keep
     * the old one.
     */
    public  static List<EffectItem> effects;
    /**
     * Null until initBeautyEffects runs, which likewise replaces the list on every call.
     */
    public  static List<BeautyItem> beautyEffects;
    /**
     * Created at class load, unlike the two lists above; nothing in this class adds to it.
     */
    public  static List<EffectEntry> stickers = new ArrayList<>();

    /**
     * Builds 15 items with types 0, 2 and 3, all non-negative, so copyAssets extracts each one.
     * Every id doubles as its resourceName, while labels such as mojing repeat.
     */
    public static void initEffects()
    {
        effects = new ArrayList<>();

        // For example this item gets zipPath effects/res/10012_2.zip, and copyAsset's existence
        // check looks for 10012_2 in the local effect directory.
        effects.add( new EffectItem( "10012_2", 0, "10012_2", "rainbow" ) );
        effects.add( new EffectItem( "50109_2", 3, "50109_2", "weisuo / xieyan" ) );
        effects.add( new EffectItem( "170009_2", 2, "170009_2", "slim face" ) );
        effects.add( new EffectItem( "170010_1", 2, "170010_1", "mirrorface" ) );

        effects.add( new EffectItem( "50109_11", 3, "50109_11", "mojing" ) );

        effects.add( new EffectItem( "50109_3", 3, "50109_3", "mojing" ) );
        effects.add( new EffectItem( "50109_8", 3, "50109_8", "mojing" ) );
        effects.add( new EffectItem( "50109_9", 3, "50109_9", "mojing" ) );
        effects.add( new EffectItem( "50109_5", 3, "50109_5", "mojing" ) );

        effects.add( new EffectItem( "50109_4", 3, "50109_4", "mojing" ) );
        effects.add( new EffectItem( "50109_7", 3, "50109_7", "mojing" ) );

        effects.add( new EffectItem( "900317_1_tiger", 3, "900317_1_tiger", "tiger" ) );

        effects.add( new EffectItem( "50109_6", 3, "50109_6", "mojing" ) );

        effects.add( new EffectItem( "50109_10", 3, "50109_10", "mojing" ) );

        effects.add( new EffectItem( "20088_1_b", 3, "20088_1_b", "animal_catfoot_b" ) );
    }

    /**
     * Builds 37 items: one pass-through entry, then a 6 by 6 grid named eyesNfaceM with N and M
     * from 0 to 5, eyes varying slowest. So eyesNfaceM sits at index 1 + 6N + M; eyes2face3 is at
     * 1 + 12 + 3 = 16.
     */
    public static void initBeautyEffects() {
        beautyEffects = new ArrayList<>();

        // Type -1 makes copyAssets skip this item, so its derived path beauty/res/none.zip is
        // never opened.
        beautyEffects.add( new BeautyItem( "none", -1, "none", "passthrough" ) );

        beautyEffects.add( new BeautyItem( "eyes0face0", 3, "eyes0face0", "bigeyes" ) );
        beautyEffects.add( new BeautyItem( "eyes0face1", 3, "eyes0face1", "bigeyes" ) );
        beautyEffects.add( new BeautyItem( "eyes0face2", 3, "eyes0face2", "bigeyes" ) );
        beautyEffects.add( new BeautyItem( "eyes0face3", 3, "eyes0face3", "bigeyes" ) );
        beautyEffects.add( new BeautyItem( "eyes0face4", 3, "eyes0face4", "bigeyes" ) );
        beautyEffects.add( new BeautyItem( "eyes0face5", 3, "eyes0face5", "bigeyes" ) );

        beautyEffects.add( new BeautyItem( "eyes1face0", 3, "eyes1face0", "bigeyes" ) );
        beautyEffects.add( new BeautyItem( "eyes1face1", 3, "eyes1face1", "bigeyes" ) );
        beautyEffects.add( new BeautyItem( "eyes1face2", 3, "eyes1face2", "bigeyes" ) );
        beautyEffects.add( new BeautyItem( "eyes1face3", 3, "eyes1face3", "bigeyes" ) );
        beautyEffects.add( new BeautyItem( "eyes1face4", 3, "eyes1face4", "bigeyes" ) );
        beautyEffects.add( new BeautyItem( "eyes1face5", 3, "eyes1face5", "bigeyes" ) );

        beautyEffects.add( new BeautyItem( "eyes2face0", 3, "eyes2face0", "bigeyes" ) );
        beautyEffects.add( new BeautyItem( "eyes2face1", 3, "eyes2face1", "bigeyes" ) );
        beautyEffects.add( new BeautyItem( "eyes2face2", 3, "eyes2face2", "bigeyes" ) );
        beautyEffects.add( new BeautyItem( "eyes2face3", 3, "eyes2face3", "bigeyes" ) );
        beautyEffects.add( new BeautyItem( "eyes2face4", 3, "eyes2face4", "bigeyes" ) );
        beautyEffects.add( new BeautyItem( "eyes2face5", 3, "eyes2face5", "bigeyes" ) );

        beautyEffects.add( new BeautyItem( "eyes3face0", 3, "eyes3face0", "bigeyes" ) );
        beautyEffects.add( new BeautyItem( "eyes3face1", 3, "eyes3face1", "bigeyes" ) );
        beautyEffects.add( new BeautyItem( "eyes3face2", 3, "eyes3face2", "bigeyes" ) );
        beautyEffects.add( new BeautyItem( "eyes3face3", 3, "eyes3face3", "bigeyes" ) );
        beautyEffects.add( new BeautyItem( "eyes3face4", 3, "eyes3face4", "bigeyes" ) );
        beautyEffects.add( new BeautyItem( "eyes3face5", 3, "eyes3face5", "bigeyes" ) );

        beautyEffects.add( new BeautyItem( "eyes4face0", 3, "eyes4face0", "bigeyes" ) );
        beautyEffects.add( new BeautyItem( "eyes4face1", 3, "eyes4face1", "bigeyes" ) );
        beautyEffects.add( new BeautyItem( "eyes4face2", 3, "eyes4face2", "bigeyes" ) );
        beautyEffects.add( new BeautyItem( "eyes4face3", 3, "eyes4face3", "bigeyes" ) );
        beautyEffects.add( new BeautyItem( "eyes4face4", 3, "eyes4face4", "bigeyes" ) );
        beautyEffects.add( new BeautyItem( "eyes4face5", 3, "eyes4face5", "bigeyes" ) );

        beautyEffects.add( new BeautyItem( "eyes5face0", 3, "eyes5face0", "bigeyes" ) );
        beautyEffects.add( new BeautyItem( "eyes5face1", 3, "eyes5face1", "bigeyes" ) );
        beautyEffects.add( new BeautyItem( "eyes5face2", 3, "eyes5face2", "bigeyes" ) );
        beautyEffects.add( new BeautyItem( "eyes5face3", 3, "eyes5face3", "bigeyes" ) );
        beautyEffects.add( new BeautyItem( "eyes5face4", 3, "eyes5face4", "bigeyes" ) );
        beautyEffects.add( new BeautyItem( "eyes5face5", 3, "eyes5face5", "bigeyes" ) );
    }

    /**
     * Unlike the other two item classes, the archive path is stored as passed in and the type is
     * always 3.
     */
    public static final class EffectEntry {
        public String id;
        public String zipPath;
        public int type;
        public String resourceName;
        public String label;

        public EffectEntry(String id, String zipPath, String resourceName,
                           String label)
        {
            this.id = id;
            this.zipPath = zipPath;
            this.type = 3;
            this.resourceName = resourceName;
            this.label = label;
        }
    }

    /**
     * Archive path is beauty/res/<id>.zip, so id eyes1face4 gives beauty/res/eyes1face4.zip.
     */
    public static final class BeautyItem {
        public String id;
        public String zipPath;
        public int type;
        public String resourceName;
        public String label;

        public BeautyItem(String id, int type, String resourceName,
                          String label)
        {
            this.id = id;
            this.zipPath = "beauty/" + "res" + "/" + id + ".zip";
            this.type = type;
            this.resourceName = resourceName;
            this.label = label;
        }
    }

    /**
     * Archive path is effects/res/<id>.zip, fixed at construction; changing id afterwards does not
     * update it.
     */
    public static final class EffectItem {
        public String id;
        public String zipPath;
        public int type;
        public String resourceName;
        public String label;

        public EffectItem(String id, int type, String resourceName,
                          String label)
        {
            this.id = id;
            this.zipPath = "effects/" + "res" + "/" + id + ".zip";
            this.type = type;
            this.resourceName = resourceName;
            this.label = label;
        }
    }
}
